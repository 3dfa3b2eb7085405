/*
 * Pairs a Throwable with another coroutine context and forwards all four CoroutineContext
 * operations unchanged to that context. Lookups and folding therefore behave exactly as they do
 * for the wrapped context.
 */
package continuation;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class ThrowableContext implements CoroutineContext {
    public final Throwable exception;
    private final CoroutineContext context;

    public ThrowableContext(
            Throwable exception, CoroutineContext context) {
        this.exception = exception;
        this.context = context;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return this.context.minusKey(key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return this.context.get(key);
    }

    /**
     * plus and minusKey return the wrapped context's results, so the exception field is not
     * carried into the new context.
     */
    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return this.context.plus(context);
    }
}
