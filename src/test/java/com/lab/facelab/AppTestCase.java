/*
 * A base for Robolectric tests. open starts an activity through setup and remembers its
 * controller. recreate restarts one of those screens, and waitFor polls a condition while the main
 * looper and background threads run. After each test, every remembered screen is destroyed.
 */
package com.lab.facelab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Screens started here are destroyed after each test, so their EventBus subscriptions end with it
 * (the default bus outlives the test's application).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Controllers in the order their screens were started; both recreate and destroyScreens rely
     * on this list.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The screen after a configuration change, as a restored instance. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate(T screen) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == screen) {
                // recreate goes through saved instance state, as a rotation would, and returns the
                // new activity object.
                return (T) controller.recreate().get();
            }
        }
        // Only screens started through open can be recreated.
        throw new AssertionError("not started here");
    }

    /** Runs the main looper until the condition holds, letting background threads work meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        // At most 400 rounds of 25 ms, about 10 seconds, before giving up.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            // Runs queued main-thread tasks so results that background work posts back get
            // delivered between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition that becomes true during the last sleep
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The error dialog a screen shows, once it is up. */
    protected static AlertDialog errorDialog() {
        // Waits until the newest dialog is an AlertDialog and is showing, not just created.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        // Runs anything the destroy callbacks posted, so nothing spills into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
