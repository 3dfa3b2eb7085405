package storage;

import java.util.function.Consumer;

/**
 * Stand-in part of the push notifications SDK: a continuation told the answer of a request.
 */
public interface AccessCallback {
    void resumeWith(AccessResult result);

    static AccessCallback from(Consumer<AccessResult> consumer) {
        return consumer::accept;
    }
}
