package com.caldavio.cadrumkit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.caldavio.cadrumkit.core.AppGlobal;
import com.caldavio.cadrumkit.core.Constants;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.List;

/**
 * Starts the app as the system does, from its launcher, on the 800 x 480 landscape screen that
 * robolectric.properties sets, and gives the tests their common steps.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    AppGlobal appGlobal;

    /**
     * Runs the launcher, checks which screen it opens and returns that screen, resumed.
     */
    <T extends Activity> T launch(Class<T> expected) {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        appGlobal = (AppGlobal) splash.getApplication();
        Intent next = started(splash);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Opens a screen once the launcher has readied AppGlobal.
     */
    <T extends Activity> ActivityController<T> open(Class<T> screen) {
        appGlobal = (AppGlobal) Robolectric.buildActivity(SplashActivity.class).setup().get().getApplication();
        return Robolectric.buildActivity(screen).setup();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    List<ShadowSoundPool.Playback> played(int rawId) {
        return shadowOf(appGlobal.getSoundPool()).getResourcePlaybacks(rawId);
    }

    /**
     * Sends a touch with one pointer for each x, y pair, the first pair being pointer 0.
     */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
