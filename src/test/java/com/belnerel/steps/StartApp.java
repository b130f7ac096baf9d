/*
 * Starts the app under Robolectric the way a launcher would, then reports the screen it lands on.
 * start() gets the manifest's launch intent and builds that activity through open(). It then polls
 * for a next started activity and, if one is found, builds that activity too. It prints the final
 * screen's class name and the visible texts that collectTexts gathers depth-first. It draws the
 * decor view into a bitmap and saves it as target/start.png, at the size the class-level
 * qualifiers give the window.
 */
package com.belnerel.steps;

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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, with Robolectric as the host: the manifest's Application, then
 * its launcher activity, whose routing runs after 500 ms; reports the screen that results and saves
 * a screenshot as target/start.png. Not part of the test suite: run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric creates this Application from the manifest before the test runs.
        Application app = RuntimeEnvironment.getApplication();
        // If the manifest has no launcher activity this is null, and open() then fails on
        // getComponent().
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        Intent next = null;
        // Stops at the first recorded start. After 50 rounds of 50 ms with none, next stays null
        // and the launch screen itself is reported.
        for (int i = 0; i < 50 && next == null; i++) {
            // The real sleep lets work on other threads progress, and idle() then runs whatever
            // they posted to the main thread.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the next started activity also removes it from the queue.
            next = shadowOf(app).getNextStartedActivity();
        }
        // Only one hop is followed, so a screen that routes again is not chased.
        if (next != null) screen = open(next);
        // Runs what the new screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Texts:" + texts);
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative, so it resolves against the process's working directory, and the target folder
        // must already exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Uses the intent's explicit component. The cast is unchecked, so a non-Activity class
        // would fail only when it is built.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and making it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view stops the recursion, so texts inside a hidden parent are never reported.
        if (view.getVisibility() != View.VISIBLE) return;
        // Subclasses such as buttons and edit fields count; empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited in index order, which gives the printed order.
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
