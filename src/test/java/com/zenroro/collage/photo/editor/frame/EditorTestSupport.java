package com.zenroro.collage.photo.editor.frame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.DragEvent;

import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/** What the screen tests share: waiting for the app's background work, and drag events. */
public final class EditorTestSupport {
    /** Lets the main looper run until the condition holds, at most about 6 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A drag event as the system sends it to the view under the finger (DragEvent.obtain is hidden). */
    public static DragEvent drop(Object localState) throws Exception {
        return obtain(DragEvent.ACTION_DROP, localState);
    }

    private static DragEvent obtain(int action, Object localState) throws Exception {
        for (Method obtain : DragEvent.class.getDeclaredMethods()) {
            Class<?>[] types = obtain.getParameterTypes();
            if (!obtain.getName().equals("obtain") || types.length < 8) {
                continue;
            }
            Object[] args = new Object[types.length];
            boolean actionSet = false, stateSet = false;
            for (int i = 0; i < types.length; i++) {
                if (types[i] == int.class) {
                    args[i] = actionSet ? 0 : action;
                    actionSet = true;
                } else if (types[i] == float.class) {
                    args[i] = 5f;
                } else if (types[i] == boolean.class) {
                    args[i] = false;
                } else if (types[i] == Object.class && !stateSet) {
                    args[i] = localState;
                    stateSet = true;
                }
            }
            obtain.setAccessible(true);
            return (DragEvent) obtain.invoke(null, args);
        }
        throw new AssertionError("no DragEvent.obtain");
    }
}
