/*
 * Runs the app off-device to capture its first real screen. main runs JUnit on the nested Run
 * class, whose one test starts the stub server and builds the launcher activity that the package
 * manager names. It then waits until that launcher starts another activity and builds that one
 * too. Finally it draws that screen's decor view into a PNG and prints the texts of its visible
 * views. main prints each failure's trace and exits 1 on any failure, 0 otherwise.
 */
package com.peltavik.flasherrands;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: the stub server, then the manifest's launcher activity under Robolectric, run on to the screen
 * it leads to; writes a PNG of that screen (target/start-screen.png) and prints its texts.
 */
public class StartApp {

    public static void main(String[] args) {
        // The property is set only when none was given, so a value passed on the command line
        // wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status lets a calling script tell a passed run from a failed one.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            System.out.println("stub server: " + StubServer.start());
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // setup() takes the activity through creation and resume before get() returns it.
            Activity launcher = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            System.out.println("launcher: " + launcher.getClass().getSimpleName());
            Intent next = null;
            // Polls at most 200 times, 50 ms apart, so about 10 s of real time. Each round runs
            // the main looper's queued work, so delayed starts posted by the launcher can fire,
            // then asks whether the launcher started an activity.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(launcher).getNextStartedActivity();
            }
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Runs work the new screen posted while starting, so the drawing includes it.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream("target/start-screen.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("PNG: target/start-screen.png");
            printTexts(decor);
        }

        /**
         * Walks the view tree depth first, printing one indented line per visible text. A view
         * that is not VISIBLE is skipped together with all its children.
         */
        private void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                // An EditText with no text shows its hint instead; any other TextView shows its
                // text. An empty EditText with hint "phone" prints "phone", while an empty
                // TextView prints nothing because of the length check.
                CharSequence text = textView.getText().length() > 0 || !(view instanceof EditText)
                        ? textView.getText() : textView.getHint();
                if (text != null && text.length() > 0) {
                    System.out.println("  " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
