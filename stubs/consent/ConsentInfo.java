package consent;

/**
 * Stand-in part of the consent SDK: the consent state an update loaded.
 */
public class ConsentInfo {
}
