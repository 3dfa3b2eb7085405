package effects;

/**
 * Stand-in for the GPU image library's plain filter (GPUImage needs GL, which the Robolectric
 * host lacks): the "Original" effect, which leaves a photo as it is.
 */
public class BaseEffect {
}
