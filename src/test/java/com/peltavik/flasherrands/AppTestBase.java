package com.peltavik.flasherrands;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.peltavik.flasherrands.utils.CacheUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the stub server in process, reset to its seed before each test, and small waits for the
 * app's background requests (their answers arrive on the paused main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String SEED_MOBILE = "13800138000";
    protected static final String SEED_PASSWD = "abc123";

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 400; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(25);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until a toast with this text shows, then forgets the toasts so that a later wait needs a new one. */
    protected static void waitToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** Waits until the activity starts another one, and returns its intent. */
    protected static Intent waitNext(final Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil("next activity", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Logs the seed user in as LoginActivity leaves it: token and login state cached. */
    protected static void loginSeed() {
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "token", StubServer.login(SEED_MOBILE));
        CacheUtils.putString(RuntimeEnvironment.getApplication(), "islogin", "true");
    }

    protected static State.Runner runner(String id) {
        for (State.Runner r : StubServer.state().runners) if (r.id.equals(id)) return r;
        return null;
    }

    /** The activity's next start dials this number. */
    protected static void assertDials(Activity a, String phone) {
        Intent dial = waitNext(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    /** A phone app on the device that takes ACTION_DIAL, so that the screens' resolveActivity finds one. */
    protected static void installDialer() {
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        pm.addIntentFilterForActivity(dialer, filter);
    }

    /** Starts the screen an intent names, checking that it names this one. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    /** The same, with its controller, so that a test can leave the screen. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** a finger drags the list up */
    protected static void scrollUp(ListView lv) {
        long t = SystemClock.uptimeMillis();
        int y = lv.getHeight() - 5;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y - 50, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, 5, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 5, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 510, MotionEvent.ACTION_UP, 10, 5, 0));
    }

    /** Starts the screen that an activity starts next, once it has. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        return start(type, waitNext(from));
    }

    /** Clicks a view and starts the screen it opens. */
    protected static <T extends Activity> T open(Activity from, View click, Class<T> type) {
        click.performClick();
        return next(from, type);
    }

    protected static <T extends Activity> T open(Activity from, int click, Class<T> type) {
        return open(from, from.findViewById(click), type);
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    protected static void back(Activity caller, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Waits until a view shows this text. */
    protected static void waitText(Activity a, int id, String expected) {
        waitUntil(expected, () -> expected.equals(text(a, id)));
    }

    /** Waits until a view's text holds this part. */
    protected static void waitTextHolding(Activity a, int id, String part) {
        waitUntil(part, () -> text(a, id).contains(part));
    }
}
