package consent;

/**
 * Stand-in part of the consent SDK (a renamed copy of Google's): an error of the consent flow, its
 * code and message.
 */
public class ConsentError {
    private final int errorCode;
    private final String message;

    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
