package consentimpl;

/**
 * Stand-in for the consent SDK's internals: checks before a form load (none are needed here).
 */
public final class FormLoadChecks {
    private FormLoadChecks() {
    }

    public static void verify() {
    }
}
