package com.garsarix.android.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;
import stub.sip.SipServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared start for the job tests: the stand-in API server (once per JVM) and looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiServer api;

    protected static synchronized ApiServer api() throws Exception {
        if (api == null) {
            api = new ApiServer();
            api.start();
        }
        return api;
    }

    protected static SipServer sip;

    /** The stand-in SIP server (once per JVM), its port handed out by the API stand-in. */
    protected static synchronized SipServer sip() throws Exception {
        if (sip == null) {
            sip = new SipServer();
            sip.start();
        }
        api().setSipPort(sip.getPort());
        return sip;
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and its clock) while background work finishes, until the condition holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected <T extends Activity> T launch(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
