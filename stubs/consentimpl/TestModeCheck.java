package consentimpl;

/**
 * Stand-in for the consent SDK's internals: whether debug mode is forced (never here).
 */
public final class TestModeCheck {
    private TestModeCheck() {
    }

    public static boolean isEnabled(boolean defaultValue) {
        return false;
    }
}
