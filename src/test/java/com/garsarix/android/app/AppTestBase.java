/*
 * Gives every job test the same Robolectric setup and helpers: servers started lazily and kept in
 * static fields for the whole JVM, a counter around AsyncTask work, and helpers that launch
 * screens, type, click, wait and read dialogs. Waiting works by advancing the paused main looper
 * in small steps while real background threads finish. Helpers that read started activities,
 * services or dialogs consume or remember what they saw, so tests must read them in the order the
 * app produces them.
 */
package com.garsarix.android.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garsarix.android.telink050data.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.data.Preferences;
import app.ui.ConfirmDialog;
import stub.api.ApiServer;
import stub.sip.SipServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared start for the job tests: the stand-in API server (once per JVM) and looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by all tests and subclasses; created on the first api() call and never stopped here.
     */
    protected static ApiServer api;

    /**
     * synchronized so two callers cannot both start a server.
     */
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
        // Passes the SIP port to the API server on every call, not only when SIP first starts.
        api().setSipPort(sip.getPort());
        return sip;
    }

    /**
     * The password registeredUser gives every account.
     */
    protected static final String PWD = "secret77";

    /**
     * Number of AsyncTasks submitted and not yet finished.
     */
    private static final AtomicInteger tasks = new AtomicInteger();

    /** AsyncTasks still run on the real pool, but are counted so idle() can let them finish. */
    @Before
    public void countAsyncTasks() {
        // Each task is counted before it is queued and uncounted in finally, so a task that throws
        // still lowers the count.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            tasks.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> { try { r.run(); } finally { tasks.decrementAndGet(); } });
        });
    }

    /** A registered user: a stand-in account with the session, flag and id a login stores. */
    protected static ApiServer.Account registeredUser(String id) throws Exception {
        // Writes the session from a server login straight into Preferences, skipping the login
        // screen.
        ApiServer.Account a = api().addAccount(id, PWD);
        Preferences.setSessionId(app(), api.login(id));
        Preferences.setRegistered(app(), true);
        Preferences.setAccount(app(), id);
        return a;
    }

    /** A registered user whose call account the SIP stand-in knows. */
    protected static ApiServer.Account registeredCallUser(String id) throws Exception {
        ApiServer.Account a = registeredUser(id);
        // Registers the account's webrtcId with the SIP server, using the password the API server
        // reports for it.
        sip().addUser(a.webrtcId, api.webrtcPassword(a.webrtcId));
        return a;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Formats the resource string with the given arguments, as the app does.
     */
    protected static String str(int id, Object... args) {
        return app().getString(id, args);
    }

    /** Runs the main looper (and its clock) while background work finishes, until the condition holds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 50 ms looper time plus 20 ms real sleep, about 20 s of looper time
        // and 8 s of wall time. It gives up silently, leaving the caller's assertion to fail, and
        // the final idle runs whatever the last step posted.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock), then until the app's AsyncTasks are done and their results handled. */
    protected static void idle(long ms) {
        // Advances the clock by ms, then while counted tasks remain sleeps 10 ms and drains the
        // looper so their results are handled, for at most 500 rounds (about 5 s); idle(0) only
        // drains what is due and waits for tasks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        for (int i = 0; i < 500 && tasks.get() > 0; i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pops the next started activity recorded on the application.
     */
    protected static Intent nextActivity() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the next started activity of that class (others are skipped). */
    protected static Intent startedActivity(Class<?> c) throws InterruptedException {
        // Each poll pops intents until a match; skipped intents are gone for later callers, and
        // the array lets the lambda hand the match out.
        Intent[] f = {null};
        waitFor(() -> {
            for (Intent i; f[0] == null && (i = nextActivity()) != null; )
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) f[0] = i;
            return f[0] != null;
        });
        assertNotNull(c.getSimpleName() + " not started", f[0]);
        return f[0];
    }

    /** Runs the next started service of that class, as the system would; returns it. */
    protected static <T extends Service> T runService(Class<T> c) throws InterruptedException {
        Intent[] f = {null};
        waitFor(() -> {
            // The same popping scan over started services; the match is then built, created and
            // given one start command with flags 0 and start id 1.
            for (Intent i; f[0] == null && (i = shadowOf(app()).getNextStartedService()) != null; )
                if (c.getName().equals(i.getComponent().getClassName())) f[0] = i;
            return f[0] != null;
        });
        assertNotNull(c.getSimpleName() + " not started", f[0]);
        return Robolectric.buildService(c, f[0]).create().startCommand(0, 1).get();
    }

    protected static <T extends Activity> T launch(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        // idle(0) after the click runs the looper and waits for counted tasks, so work started by
        // the click has usually finished before the next step.
        View v = a.findViewById(id);
        v.performClick();
        idle(0);
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * The dialog dialogText last returned, so the same dialog is never read twice.
     */
    private static Dialog shownDialog;

    /** Waits for a confirm dialog not read before to show; returns its text. */
    protected static String dialogText() throws InterruptedException {
        // Waits for the latest dialog to be a showing ConfirmDialog other than the one last read;
        // if none comes in time, the assert fails with no new dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != shownDialog);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no new dialog", d instanceof ConfirmDialog && d != shownDialog);
        shownDialog = d;
        return ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    /** Presses OK on the latest dialog. */
    protected static void dialogOk() {
        // Acts on whichever dialog is latest, read or not, then idles 300 ms for the app's
        // reaction.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle(300);
    }

    protected static Notification notification(int id) {
        // Reads the notification posted under that id from the shadow NotificationManager.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The last count sent to the launcher badge, or -1. */
    protected static int launcherBadge() {
        // Scans broadcasts from newest to oldest and returns the badge_count extra of the first
        // BADGE_COUNT_UPDATE found.
        List<Intent> b = shadowOf(app()).getBroadcastIntents();
        for (int i = b.size() - 1; i >= 0; i--)
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(b.get(i).getAction())) return b.get(i).getIntExtra("badge_count", -1);
        return -1;
    }

    /** A web view that loads what postUrl is given from the (stand-in) server, as the real one would. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * The body of the last postUrl reply, the exception text if the request failed, or null if
         * postUrl was never called.
         */
        String page;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            // loadUrl records the URL, so getLastLoadedUrl reports it just as for a GET.
            loadUrl(url);
            try {
                // Enabling output and writing the data makes the request a POST with that body;
                // the reply is read whole as UTF-8.
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setDoOutput(true);
                c.getOutputStream().write(data);
                page = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (Exception e) {
                page = e.toString();
            }
        }
    }

    /** The page a PostingWebView got. */
    protected static String page(Activity a, int id) {
        // The cast fails unless the test runs with PostingWebView as the WebView shadow.
        return ((PostingWebView) Shadow.extract(a.findViewById(id))).page;
    }
}
