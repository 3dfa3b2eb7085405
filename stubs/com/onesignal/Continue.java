package com.onesignal;

import java.util.function.Consumer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * Stand-in part of the OneSignal SDK: a continuation, for Java callers, that hands the answer of a
 * request to a Consumer (at once, on the answering thread).
 */
public final class Continue {
    private Continue() {
    }

    @SuppressWarnings("unchecked")
    public static <R> Continuation<R> with(Consumer<ContinueResult<R>> onFinished) {
        return new Continuation<R>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                onFinished.accept(new ContinueResult<>(true, (R) result));
            }
        };
    }
}
