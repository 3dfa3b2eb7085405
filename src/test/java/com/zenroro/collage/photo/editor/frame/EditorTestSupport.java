package com.zenroro.collage.photo.editor.frame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** What the screen tests share: photos, waiting for the app's background work, taps, drag events and drawn text. */
public final class EditorTestSupport {
    /** Lets the main looper run until the condition holds, at most about 6 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A JPEG photo in the app's cache: its top row red on the left half, blue on the right. */
    public static File photo(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            image.setRGB(x, 0, x < width / 2 ? 0xff0000 : 0x0000ff);
        }
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** The photo area keeps a height above zero and the tab bar lies inside the window. */
    public static void assertPhotosAndTabsInView(Activity activity, int photoAreaId) {
        View tabs = activity.findViewById(R.id.tablayout);
        int[] at = new int[2];
        tabs.getLocationInWindow(at);
        assertTrue("photo area shown", activity.findViewById(photoAreaId).getHeight() > 0);
        assertTrue("tab bar in the window", at[1] + tabs.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    /** A finger tap on row position of a list, scrolled into view, as the touch reaches the list. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }

    /** A finger tap at x, y of the view. */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text the view draws, with the paint it draws it in. */
    public static ShadowCanvas.TextHistoryEvent drawnText(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0);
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
