/*
 * Runs the app under Robolectric and reports the screen it settles on. main picks native or legacy
 * graphics from the CPU architecture and runs the matching nested test class through JUnitCore, so
 * Robolectric's runner sets up the environment. run() launches the manifest's launcher activity
 * and follows each explicit activity start for a fixed span of looper time. It then prints the
 * final activity's class and visible texts and saves a PNG of its decor view. The process exit
 * code is 0 only when the run succeeded.
 */
package com.zenroro.collage.photo.editor.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import contentserver.ContentServer;

/**
 * The start command (README): starts the app in Robolectric from the manifest's launcher
 * activity with the stand-in server running, follows it to the screen it reaches, prints that
 * activity and its visible texts and writes a screenshot (real pixels with native graphics, on
 * x86_64 only; elsewhere legacy graphics draw nothing, so the file is blank).
 */
public class StartApp {
    /**
     * Defaults to a path relative to the working directory; the first command-line argument
     * replaces it.
     */
    static String screenshot = "target/screenshot.png";

    public static void main(String[] args) {
        if (args.length > 0) {
            screenshot = args[0];
        }
        // The JVM reports 64-bit x86 as either "amd64" or "x86_64" depending on the OS, so both
        // names are matched.
        boolean x86 = System.getProperty("os.arch").matches("amd64|x86_64");
        Result result = new JUnitCore().run(x86 ? Native.class : Legacy.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void run() throws Exception {
        ContentServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by its name from the launcher Intent, so this works whichever
        // activity the manifest launches.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // follow each screen the app opens: the splash's 5 s countdown, then home
        for (int step = 0; step < 5; step++) {
            // Each hop gives about 1 s of real time for background threads and 10 s of looper
            // time, which is more than the splash countdown.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The run stops when nothing more opens, or when an implicit Intent with no component
            // is started, since there is no class to build for it. It also stops after 5 hops.
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap throws for a width or height of 0, so an unlaid-out view still gets
        // a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(screenshot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + new File(screenshot).getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Also matches TextView subclasses such as buttons and edit texts, printing their texts
        // depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Identical to Legacy except for the graphics mode. main runs only one of the two.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Native {
        @Test
        public void start() throws Exception {
            run();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class Legacy {
        @Test
        public void start() throws Exception {
            run();
        }
    }
}
