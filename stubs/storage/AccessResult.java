package storage;

/**
 * Stand-in part of the push notifications SDK: the answer to a permission request.
 */
public class AccessResult {
    private final boolean success;
    private final Object value;

    public AccessResult(boolean success, Object value) {
        this.success = success;
        this.value = value;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getValue() {
        return value;
    }
}
