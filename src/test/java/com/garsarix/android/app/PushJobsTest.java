/*
 * Checks how push events reach the app. Token refresh, a MiPush register result and package
 * replacement must store the token and upload it through change/pushtoken for the session, while
 * data messages must post notifications or start AppService. For a user who is not registered,
 * tokens are kept locally but nothing is uploaded or shown. deliver() resolves an FCM intent to
 * the app's own service the way the push SDK does, miPassThrough() and broadcast() go through the
 * app's receivers, and tap() follows a notification into the activity it starts. Uploads are read
 * back from the api server's request log, filtered by session id.
 */
package com.garsarix.android.app;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.WebViewAcitivity;
import com.garsarix.android.service.AppService;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.data.Preferences;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushJobsTest extends AppTestBase {
    /**
     * Action strings the FCM and MiPush SDKs deliver with; the app's manifest maps them to its own
     * service or receiver.
     */
    static final String FCM = "com.google.firebase.MESSAGING_EVENT", MI = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    /** Delivers the intent to the app service its action resolves to, as the push SDK does. */
    @SuppressWarnings("unchecked")
    private void deliver(Intent i) throws Exception {
        // Limiting the intent to the app's package makes resolveService pick the app's own
        // handler; when none is declared the result is null and the next line throws.
        i.setPackage(app().getPackageName());
        ResolveInfo r = app().getPackageManager().resolveService(i, 0);
        // The resolved class is loaded by name, so the test starts whatever service the manifest
        // declares for the action.
        Robolectric.buildService((Class<Service>) Class.forName(r.serviceInfo.name), i).create().startCommand(0, 1);
    }

    private void fcm(String... kv) throws Exception {
        Intent i = new Intent(FCM);
        // Arguments are key/value pairs, e.g. fcm("MT", "21", "CI", "c0") puts MT=21 and CI=c0; an
        // odd count throws on the last key.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        deliver(i);
    }

    private void miPassThrough(String... kv) {
        Bundle b = new Bundle();
        for (int k = 0; k < kv.length; k += 2) b.putString(kv[k], kv[k + 1]);
        // passThrough 1 with the bundle under extra is the shape of a MiPush pass-through message.
        broadcast(new Intent(MI).putExtra("passThrough", 1).putExtra("extra", b));
    }

    private void broadcast(Intent i) {
        app().sendBroadcast(i);
        // Idles 10 ms so the receivers have run before the caller checks results.
        idle(10);
    }

    /**
     * Waits until an upload for the session exists, then returns the newest one.
     */
    private Map<String, String> lastUpload(String sid) throws InterruptedException {
        waitFor(() -> upload(sid) != null);
        return upload(sid);
    }

    private static Map<String, String> upload(String sid) {
        Map<String, String> last = null;
        // The newest upload wins because each later match overwrites last.
        for (Map<String, String> p : api.requests("change/pushtoken")) if (sid.equals(p.get("sessionId"))) last = p;
        return last;
    }

    /** Taps the notification and opens the activity of that class it starts. */
    private <T extends android.app.Activity> T tap(Notification n, Class<T> c) throws Exception {
        // Sending the content intent records the activity start, which startedActivity picks up
        // and launch then creates.
        n.contentIntent.send();
        return launch(c, startedActivity(c));
    }

    // job 28: FCM token refresh
    @Test
    public void tokenRefreshStoresAndUploadsTheIssuedToken() throws Exception {
        String sid = registeredUser("push-refresh@example.com").session;
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        // The token read back from the library must equal the stored preference, the uploaded
        // pushToken and the token saved on the server account.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, Preferences.getPushToken(app()));
        assertEquals(token, lastUpload(sid).get("pushToken"));
        assertEquals(token, api.account("push-refresh@example.com").pushToken);
    }

    // job 28: MiPush register result (a failed one keeps the old token)
    @Test
    public void miPushRegisterResultStoresAndUploadsRegId() throws Exception {
        String sid = registeredUser("push-mi@example.com").session;
        // A non-zero resultCode must leave the MiPush token empty; only the zero result stores the
        // regId held in the SDK's mipush preferences and uploads it as pushKitToken.
        broadcast(new Intent(MI).putExtra("command", "register").putExtra("resultCode", 70000001L));
        assertEquals("", Preferences.getMiPushToken(app()));
        broadcast(new Intent(MI).putExtra("command", "register").putExtra("resultCode", 0L));
        String regId = app().getSharedPreferences("mipush", Context.MODE_PRIVATE).getString("regId", null);
        assertNotNull(regId);
        assertEquals(regId, Preferences.getMiPushToken(app()));
        assertEquals(regId, lastUpload(sid).get("pushKitToken"));
    }

    // job 28: app replaced
    @Test
    public void appReplacedUploadsCurrentToken() throws Exception {
        String sid = registeredUser("push-replace@example.com").session;
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, lastUpload(sid).get("pushToken"));
        assertEquals(token, Preferences.getPushToken(app()));
    }

    // job 28 branch: not registered → tokens kept locally, nothing uploaded; pushes are dropped
    @Test
    public void notRegisteredStoresTokensButUploadsAndShowsNothing() throws Exception {
        // Starts the api server only, with no registered user.
        api();
        // Upload count before the events, compared at the end to show nothing was uploaded.
        int before = api.requests("change/pushtoken").size();
        deliver(new Intent("com.google.firebase.INSTANCE_ID_EVENT"));
        broadcast(new Intent(MI).putExtra("command", "register").putExtra("resultCode", 0L));
        broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        fcm("MT", "21", "CI", "c0", "CS", "cs-c0", "SI", "81@0312345678");
        miPassThrough("MT", "31", "SI", "05000000001", "CI", "JPN");
        fcm("N", "News", "C", "Hello", "T", "2", "U", "https://app1.service.example:8444/sbusd/view/notice");
        // A real sleep plus idling gives any background upload or service start time to happen
        // before the checks that nothing did.
        Thread.sleep(500);
        idle(100);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Preferences.getPushToken(app()));
        assertFalse(Preferences.getMiPushToken(app()).isEmpty());
        assertEquals(before, api.requests("change/pushtoken").size());
        // No service may have been started and neither notification 8001030 nor 8001024 posted, so
        // the call, registration and notice pushes were all dropped.
        assertNull(shadowOf(app()).getNextStartedService());
        assertNull(notification(8001030));
        assertNull(notification(8001024));
    }

    // job 29: MT 31 → notification → Main shows the success dialog
    @Test
    public void registrationDonePushOpensMainWithSuccessDialog() throws Exception {
        registeredUser("push-regdone@example.com");
        // MT 31 with number SI and country CI posts notification 8001030; tapping it opens Main,
        // which shows regist_success filled with JPN and the number and removes the notification.
        fcm("MT", "31", "SI", "05011112222", "CI", "JPN");
        Notification n = notification(8001030);
        assertEquals(app().getString(R.string.noti_user_regist), n.extras.getString(Notification.EXTRA_TEXT));
        tap(n, MainActivity.class);
        assertEquals(str(R.string.regist_success, "JPN", "05011112222"), dialogText());
        assertNull(notification(8001030));
    }

    // job 29: plain notice → notification → its web page
    @Test
    public void noticePushOpensItsWebPage() throws Exception {
        registeredUser("push-notice@example.com");
        String url = "https://app1.service.example:8444/sbusd/view/notice";
        // N and C become the notification's title and text, and U is the page the web view must
        // load; the tap goes through Main, which then starts the web view activity.
        fcm("N", "News", "C", "New rates", "T", "2", "U", url, "TL", "Notice");
        Notification n = notification(8001024);
        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New rates", n.extras.getString(Notification.EXTRA_TEXT));
        tap(n, MainActivity.class);
        WebViewAcitivity w = launch(WebViewAcitivity.class, startedActivity(WebViewAcitivity.class));
        // Idles 200 ms so the web view has loaded the URL before it is read back.
        idle(200);
        assertEquals(url, shadowOf((WebView) w.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    // jobs 26-27 by MiPush: pass-through MT 21 starts AppService with the call extras, MT 23 ends the call
    @Test
    public void miPushCallAndCancelReachAppService() throws Exception {
        registeredUser("push-call@example.com");
        // The pass-through MT 21 must start AppService with PUSH_MESSAGE true and the CI, CS, SI
        // and MT values copied to CALL_ID, CALL_START, SENDER_ID and MSG_TYPE.
        miPassThrough("MT", "21", "CI", "m21", "CS", "cs-m21", "SI", "81@0312345678");
        Intent s = shadowOf(app()).getNextStartedService();
        assertEquals(AppService.class.getName(), s.getComponent().getClassName());
        assertTrue(s.getBooleanExtra("PUSH_MESSAGE", false));
        assertEquals(Arrays.asList("m21", "cs-m21", "81@0312345678", "21"), Arrays.asList(s.getStringExtra("CALL_ID"),
                s.getStringExtra("CALL_START"), s.getStringExtra("SENDER_ID"), s.getStringExtra("MSG_TYPE")));
        // MT 23 carrying only a call id must, once AppService has run, broadcast ACTION_CALL_END
        // exactly once, for m23.
        miPassThrough("MT", "23", "CI", "m23");
        runService(AppService.class);
        idle(10);
        List<String> ended = new ArrayList<>();
        for (Intent b : shadowOf(app()).getBroadcastIntents())
            if (AppApplication.ACTION_CALL_END.equals(b.getAction())) ended.add(b.getStringExtra("CALL_ID"));
        assertEquals(Arrays.asList("m23"), ended);
    }

    // job 30: BOOT_COMPLETED and the restart action start AppService
    @Test
    public void bootAndRestartActionStartAppService() throws Exception {
        // Each action must start AppService; the started intent is also used to create and start
        // the service, so it must be accepted without an exception.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, "com.garsarix.android.telink050data.ACTION.RESTART"}) {
            broadcast(new Intent(action));
            Intent s = shadowOf(app()).getNextStartedService();
            assertEquals(action, AppService.class.getName(), s.getComponent().getClassName());
            Robolectric.buildService(AppService.class, s).create().startCommand(0, 1);
        }
    }
}
