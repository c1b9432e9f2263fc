/*
 * Follows incoming calls from push message to call log. push() hands an FCM data message to the
 * app's messaging service and then runs AppService. ring() carries on until the SIP server's
 * INVITE is ringing, the notification service is in the foreground and the chosen bell is playing,
 * then opens the ringing screen from the notification's full-screen intent. Each test ends the
 * call its own way (caller cancel, slide answer and hangup, caller BYE, reject broadcast, cancel
 * push, busy phone) and checks the server's call state, the endType the app reported and the
 * latest call log row. Fields a and cid are set by ring(), or directly in the busy test, and
 * push(), endType() and call() read them, so they must be set first.
 */
package com.garsarix.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.garsarix.android.fragment.activitys.inbound.InboundCalling;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.service.AppService;
import com.garsarix.android.service.InboundNotificationService;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.FirebaseMessagingService;
import com.garsarix.android.telink050data.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import app.data.AppConstants;
import app.data.Preferences;
import stub.api.ApiServer;
import stub.sip.SipServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class IncomingCallJobsTest extends AppTestBase {
    /**
     * Account and call id of the running test; push() and endType() need cid to be set before they
     * are used.
     */
    private ApiServer.Account a;
    private String cid;

    @After
    public void noSipErrors() throws Exception {
        assertEquals("[]", sip().errors().toString());
    }

    /** An FCM data message from the caller 82@1012345678, delivered to the app's messaging service. */
    private void push(String mt) throws Exception {
        // MT is the message type (21 starts a call and 22 cancels it in these tests), CI and CS
        // carry the call id and its start value, SI the caller.
        Intent i = new Intent(com.google.firebase.messaging.FirebaseMessagingService.ACTION).putExtra("MT", mt)
                .putExtra("CI", cid).putExtra("CS", "cs" + cid).putExtra("SI", "82@1012345678");
        Robolectric.buildService(FirebaseMessagingService.class, i).create().startCommand(0, 1);
        // AppService runs after the messaging service, so whatever work the push handed to it is
        // processed before the test goes on.
        runService(AppService.class);
    }

    private String endType() {
        String t = null;
        // Returns the last endType the app reported for this call id, or null while none has been
        // sent; tests wait on it becoming non-null.
        for (Map<String, String> p : api.requests("call/inboundcallend")) if (cid.equals(p.get("callId"))) t = p.get("endType");
        return t;
    }

    private MediaPlayer ringtone() throws Exception {
        // Reads sipClient's private player field; the tests expect null once ringing has stopped.
        return (MediaPlayer) CallJobsTest.field(((AppApplication) app()).sipClient, "player");
    }

    /** Push MT 21 until the stand-in's INVITE rings; returns the ringing screen as the full-screen notification opens it. */
    private ActivityController<InboundCalling> ring(String uid, int bell) throws Exception {
        a = registeredCallUser(uid);
        cid = "ci-" + uid;
        // The bell index picks both the stored preference and the sound URI, and Robolectric needs
        // media info for that URI (60000 ms long) before the player can prepare and play it.
        Preferences.setBellRing(app(), bell);
        Uri uri = Uri.parse(AppConstants.SoundResources.soundUris[bell]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        push("21");
        // Waits until the client is registered with the SIP server and has reported its
        // registration for this call id, then idles 200 ms before the server sends the INVITE.
        waitFor(() -> sip.isRegistered(a.webrtcId) && api.requests("call/inboundaccountregist").stream().anyMatch(p -> cid.equals(p.get("callId"))));
        idle(200);
        String sipId = sip.invite(a.webrtcId, "821012345678");
        assertNotNull(sipId);
        // Runs the notification service started for the ringing call, then reads its foreground
        // notification and the ringtone player.
        InboundNotificationService s = runService(InboundNotificationService.class);
        waitFor(() -> sip.call(sipId).state.equals("ringing"));
        assertEquals("ringing", sip.call(sipId).state);
        Notification n = shadowOf(s).getLastForegroundNotification();
        // Foreground id 8001029 and the chosen bell's URI playing are the checks that ringing has
        // begun.
        assertEquals(8001029, shadowOf(s).getLastForegroundNotificationId());
        MediaPlayer p = ringtone();
        assertEquals(DataSource.toDataSource(app(), uri), shadowOf(p).getDataSource());
        assertTrue(p.isPlaying());
        // The keyguard is locked before the screen is built, as when a full-screen intent fires on
        // a locked phone.
        shadowOf((KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
        // getSavedIntent gives the intent inside the PendingIntent, so the screen starts with the
        // same extras the notification carries.
        return Robolectric.buildActivity(InboundCalling.class, shadowOf(n.fullScreenIntent).getSavedIntent()).setup();
    }

    private SipServer.Call call() throws Exception { return CallJobsTest.callOf(a.webrtcId); }

    private static void slide(Activity act, int id) {
        View b = act.findViewById(id);
        // A down at x 0 followed by an up at x 5000 is a drag across the whole button, which the
        // answer tests use as a completed slide.
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 0, 0));
        idle(10);
    }

    private CallLogInfo lastRow() {
        return ((AppApplication) app()).getDataStore().getLatestCallLog(app());
    }

    @Test
    public void pushRingsWithChosenBellAndCallerCancelIsMissed() throws Exception {
        InboundCalling screen = ring("c26@ex.com", 2).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_mvoip_answer_layout).getVisibility());
        // The app must have requested the call from the server with the pushed call id and the
        // matching start value.
        assertTrue(api.requests("call/inboundaccountrequest").stream().anyMatch(p -> cid.equals(p.get("callId")) && ("cs" + cid).equals(p.get("callStart"))));

        SipServer.Call call = call();
        assertTrue(sip.cancel(call.callId));
        waitFor(() -> screen.isFinishing());
        // After the caller's cancel, ringing must have stopped (no player), the row must have
        // calling type 2 with country KOR, notification 8001027 must be posted and the launcher
        // badge must read 1.
        assertEquals("cancelled", call.state);
        assertTrue(screen.isFinishing());
        assertNull(ringtone());
        CallLogInfo row = lastRow();
        assertEquals(2, row.getCallingType());
        assertEquals("KOR", row.getNationUniqueId());
        assertNotNull(notification(8001027));
        assertEquals(1, launcherBadge());
    }

    @Test
    public void answerBySliderThenHangUpLogsDuration() throws Exception {
        ActivityController<InboundCalling> c = ring("c27answer@ex.com", 4);
        SipServer.Call call = call();
        slide(c.get(), R.id.btn_mvoip_answer_button);
        waitFor(() -> call.state.equals("confirmed"));
        assertEquals("confirmed", call.state);
        // Answering stops the ringtone, and notification 8001028 appears once the call is up.
        assertNull(ringtone());
        waitFor(() -> notification(8001028) != null);
        assertNotNull(notification(8001028));
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.ll_base).getVisibility());
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        c.pause();
        assertFalse(sensors.hasListener(c.get()));
        c.resume();
        assertTrue(sensors.hasListener(c.get()));
        // Sleeps over a second so the logged call time is at least 1.
        Thread.sleep(1100);
        click(c.get(), R.id.rl_mvoip_call_end);
        waitFor(() -> call.state.equals("ended") && c.get().isFinishing() && endType() != null);
        assertEquals("app", call.endedBy);
        assertTrue(c.get().isFinishing());
        // A hangup of the answered call reports endType 0, logs calling type 1 and clears both
        // notifications 8001028 and 8001027.
        assertEquals("0", endType());
        CallLogInfo row = lastRow();
        assertEquals(1, row.getCallingType());
        assertTrue(row.getCallTime() >= 1);
        assertNull(notification(8001028));
        assertNull(notification(8001027));
    }

    @Test
    public void callerByeEndsAnsweredCall() throws Exception {
        ActivityController<InboundCalling> c = ring("c27bye@ex.com", 1);
        SipServer.Call call = call();
        slide(c.get(), R.id.btn_mvoip_answer_button);
        waitFor(() -> call.state.equals("confirmed"));
        assertTrue(sip.bye(call.callId));
        waitFor(() -> call.state.equals("ended") && c.get().isFinishing());
        // endedBy server means the BYE came from the SIP server's side, i.e. the caller.
        assertEquals("server", call.endedBy);
        assertTrue(c.get().isFinishing());
        assertEquals(1, lastRow().getCallingType());
    }

    @Test
    public void rejectFromNotificationReportsEndType1() throws Exception {
        ActivityController<InboundCalling> c = ring("c27reject@ex.com", 0);
        SipServer.Call call = call();
        // The reject action is a broadcast limited to the app's package, with the package name as
        // its prefix.
        app().sendBroadcast(new Intent(app().getPackageName() + ".INBOUND_REJECT").setPackage(app().getPackageName()));
        waitFor(() -> call.state.equals("declined") && c.get().isFinishing() && endType() != null);
        assertEquals("declined", call.state);
        assertTrue(c.get().isFinishing());
        // Rejecting reports endType 1, logs calling type 2 and leaves notification 8001027 absent.
        assertEquals("1", endType());
        assertEquals(2, lastRow().getCallingType());
        assertNull(notification(8001027));
    }

    @Test
    public void cancelByPushEndsRingingCall() throws Exception {
        ActivityController<InboundCalling> c = ring("c27push@ex.com", 0);
        SipServer.Call call = call();
        // MT 22 ends the ringing call: the server sees it declined and the app reports endType 3.
        push("22");
        waitFor(() -> !call.state.equals("ringing") && c.get().isFinishing() && endType() != null);
        assertEquals("declined", call.state);
        assertEquals("3", endType());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void pushWhileBusyReportsBusyAndLogsMissedCall() throws Exception {
        a = registeredCallUser("c27busy@ex.com");
        cid = "ci-busy";
        // An off-hook phone call makes the app busy for the push below: it must report endType 2
        // without registering on SIP, log an unread row of calling type 2 and post notification
        // 8001027.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        push("21");
        // Waits until the server's inbound state for this call id reads calling:Y, the state the
        // busy path leaves behind.
        waitFor(() -> "calling:Y".equals(api.inboundState(cid)));
        assertEquals("2", endType());
        assertFalse(sip.isRegistered(a.webrtcId));
        CallLogInfo row = lastRow();
        assertEquals(2, row.getCallingType());
        assertEquals(0, row.getIsReadCheck());
        assertNotNull(notification(8001027));
    }
}
