package consent;

/**
 * Stand-in part of the consent SDK: the privacy options form's callback, the same as a form's
 * dismissal.
 */
public final class ConsentDialog {
    private ConsentDialog() {
    }

    public interface ErrorCallback extends ConsentForm.OnDismissedListener {
    }
}
