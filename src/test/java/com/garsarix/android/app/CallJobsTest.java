/*
 * Drives outgoing calls end to end under Robolectric. dial() waits for the rate service to load
 * the KOR rate, then types the number on Main's dial pad. connect() grants credit, places the
 * call, waits for it to ring on the SIP server and answers it there, so every test starts from a
 * confirmed call with a running timer. The tests then check the call screen, the engine's audio
 * state, the server's call record and the stored call log row. The app, api and sip servers come
 * from AppTestBase and are shared by all steps, and noSipErrors() fails any test after which the
 * SIP server recorded an error.
 */
package com.garsarix.android.app;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.mvoip.MvoipAcitivity;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Field;

import app.data.Preferences;
import app.ui.fragment.DialFragment;
import stub.api.ApiServer;
import stub.sip.SipServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CallJobsTest extends AppTestBase {
    /**
     * Pad button ids indexed by digit, so KEYS[d - '0'] maps a character '0'..'9' to its button;
     * any other character gives an index outside 0..9 and throws.
     */
    static final int[] KEYS = {R.id.rl_number_0, R.id.rl_number_1, R.id.rl_number_2, R.id.rl_number_3, R.id.rl_number_4,
            R.id.rl_number_5, R.id.rl_number_6, R.id.rl_number_7, R.id.rl_number_8, R.id.rl_number_9};

    @After
    public void noSipErrors() throws Exception {
        // Runs after every test, so a protocol error the SIP server recorded fails the test even
        // when its own asserts passed; an empty error list prints as [].
        assertEquals("[]", sip().errors().toString());
    }

    /**
     * Returns the most recent call the SIP server saw for the user, because each later match
     * overwrites last; null when that user has no call at all.
     */
    static SipServer.Call callOf(String user) throws Exception {
        SipServer.Call last = null;
        for (SipServer.Call c : sip().calls()) if (c.user.equals(user)) last = c;
        return last;
    }

    /** Types the number on Main's dial pad (country KOR chosen before) and presses call. */
    private MainActivity dial(String number) throws Exception {
        // Runs the rate download once and waits until KOR is in the app's rate table, since the
        // dialed call is checked against that country's rate.
        Robolectric.buildService(RateUpdate.class, new Intent(app(), RateUpdate.class)).create().startCommand(0, 1);
        waitFor(() -> ((AppApplication) app()).getRateInfos().containsKey("KOR"));
        // Written before Main is built, so both preferences are already stored when its setup
        // runs.
        Preferences.setMainLastTapPosition(app(), 3);
        Preferences.setDialLastSelectedCountry(app(), "KOR");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (nextActivity() != null) ;
        View pad = null;
        // Takes the view of the DialFragment among Main's fragments; pad stays null and the next
        // line throws if no DialFragment is attached.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) if (f instanceof DialFragment) pad = f.getView();
        // Each digit clicks its own button, e.g. "10" clicks KEYS[1] and then KEYS[0].
        for (char d : number.toCharArray()) pad.findViewById(KEYS[d - '0']).performClick();
        pad.findViewById(R.id.rl_call).performClick();
        return m;
    }

    /**
     * Reads a private field by reflection; only fields declared on the object's own class are
     * found, not inherited ones, and an unknown name throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The engine's local microphone track: enabled unless muted. */
    static boolean micOn(Context app) throws Exception {
        // Reaches the engine through sipClient, then provider, then webrtcClient, each read by
        // field name.
        Object rtc = field(field(((AppApplication) app).sipClient, "provider"), "webrtcClient");
        ((java.util.concurrent.ExecutorService) field(rtc, "executor")).submit(() -> { }).get();
        return ((org.webrtc.AudioTrack) field(rtc, "localAudioTrack")).enabled();
    }

    private ActivityController<MvoipAcitivity> connect(ApiServer.Account a) throws Exception {
        // Credit is granted first; without it the dial press shows the credit dialog and starts no
        // call, as dialWithoutCreditShowsCreditDialogAndStartsNoCall checks.
        api.grantCredit(a.userId, 600);
        // A negative answer delay keeps the server from answering by itself, so the call stays
        // ringing until sip.answer below.
        sip().setAnswerDelay(-1);
        dial("1012345678");
        // Builds the call screen from the intent the dial press started, because Robolectric only
        // records started activities and does not create them.
        ActivityController<MvoipAcitivity> c = Robolectric.buildActivity(MvoipAcitivity.class, startedActivity(MvoipAcitivity.class)).setup();
        // Polls until the server holds a ringing call for the account's WebRTC id; an exception in
        // the lookup counts as not yet.
        waitFor(() -> { try { return callOf(a.webrtcId) != null && callOf(a.webrtcId).state.equals("ringing"); } catch (Exception e) { return false; } });
        SipServer.Call call = callOf(a.webrtcId);
        assertEquals("1012345678", call.peer);
        // Gives the screen 200 ms to show the hold message while the call is still ringing.
        idle(200);
        assertTrue(text(c.get(), R.id.tv_call_state).startsWith(app().getString(R.string.call_hold_msg)));
        assertTrue(sip.answer(call.callId));
        // Done once the server has confirmed and the screen's state text has become a timer
        // starting with 00:, i.e. under one minute.
        waitFor(() -> call.state.equals("confirmed") && text(c.get(), R.id.tv_call_state).startsWith("00:"));
        return c;
    }

    @Test
    public void outgoingCallFromDialPadRingsConnectsAndLogsItsDuration() throws Exception {
        ApiServer.Account a = registeredCallUser("c24@ex.com");
        long t0 = System.currentTimeMillis();
        ActivityController<MvoipAcitivity> c = connect(a);
        SipServer.Call call = callOf(a.webrtcId);
        // The server's log must hold a 401 response it sent, so the client's request was
        // challenged for credentials before the call went through.
        assertTrue(sip.log().stream().anyMatch(l -> l.startsWith("-> SIP/2.0 401")));
        // Notification 8001026 must be present while the call is up and gone once it has ended.
        assertNotNull(notification(8001026));
        // Sleeps past one second so the timer can show at least 1.
        Thread.sleep(1100);
        idle(100);
        // Removing the colon turns mm:ss into a number equal to the seconds below one minute, e.g.
        // 00:02 becomes 2, which must lie between 1 and the wall-clock seconds since t0.
        int shown = Integer.parseInt(text(c.get(), R.id.tv_call_state).replace(":", ""));
        assertTrue(shown + "s", shown >= 1 && shown <= (System.currentTimeMillis() - t0) / 1000);

        click(c.get(), R.id.rl_mvoip_call_end);
        waitFor(() -> call.state.equals("ended") && c.get().isFinishing());
        // endedBy app means the hangup came from the client and not from the server.
        assertEquals("app", call.endedBy);
        assertTrue(c.get().isFinishing());
        assertNull(notification(8001026));
        CallLogInfo row = ((AppApplication) app()).getDataStore().getLatestCallLog(app());
        // The row must record calling type 0 together with country KOR, the dialed digits and a
        // duration within the same bounds as the timer.
        assertEquals(0, row.getCallingType());
        assertEquals("KOR", row.getNationUniqueId());
        assertEquals("1012345678", row.getPhoneNumber());
        assertTrue(row.getCallTime() >= 1 && row.getCallTime() <= (System.currentTimeMillis() - t0) / 1000);
        // Keeps the last matching broadcast; it must be limited to the app's own package, and a
        // missing one fails with a NullPointerException on the line after the loop.
        Intent update = null;
        for (Intent i : shadowOf(app()).getBroadcastIntents())
            if (MainActivity.ACTION_UPDATE_CALL_LOG.equals(i.getAction()) && i.hasExtra("EXTRA_UPDATE_CALL_LOG_NUMBER")) update = i;
        assertEquals(app().getPackageName(), update.getPackage());
    }

    @Test
    public void callScreenWithoutCredentialsFinishesWithoutLoggingOrCalling() throws Exception {
        // Only number and country are passed, with no call credentials, so the screen must close
        // at once without logging anything or leaving the call manager busy.
        Intent i = new Intent(app(), MvoipAcitivity.class).putExtra("PHONE_NUMBER", "1012345678").putExtra("NATION_UNIQUE_ID", "KOR");
        MvoipAcitivity m = Robolectric.buildActivity(MvoipAcitivity.class, i).setup().get();
        assertTrue(m.isFinishing());
        assertEquals(0, ((AppApplication) app()).getDataStore().getCallLogs(app(), false).size());
        assertFalse(((AppApplication) app()).mvoipManager.isBusy());
    }

    @Test
    public void dialWithoutCreditShowsCreditDialogAndStartsNoCall() throws Exception {
        ApiServer.Account a = registeredCallUser("c24nocredit@ex.com");
        dial("1012345678");
        assertEquals(str(R.string.error_dial_credit), dialogText());
        // Neither dialog case may start an activity or create a call on the SIP server.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNull(callOf(a.webrtcId));
    }

    @Test
    public void dialReplyThatIsNotJsonShowsRetryDialog() throws Exception {
        ApiServer.Account a = registeredCallUser("c24html@ex.com");
        // Replaces the outbound request reply with an HTML page, so the app gets a body that is
        // not JSON and must show the retry dialog.
        api.setRawReply("call/outboundrequest", "<html>Bad Gateway</html>");
        dial("1012345678");
        assertEquals(str(R.string.dial_p_error_retry), dialogText());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertNull(callOf(a.webrtcId));
    }

    @Test
    public void inCallMuteSpeakerAndDtmfReachEngineAndServer() throws Exception {
        ApiServer.Account a = registeredCallUser("c25@ex.com");
        ActivityController<MvoipAcitivity> c = connect(a);
        MvoipAcitivity m = c.get();
        // Pausing must unregister the screen's sensor listener and resuming must register it
        // again.
        ShadowSensorManager sensors = shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE));
        c.pause();
        assertFalse(sensors.hasListener(m));
        c.resume();
        assertTrue(sensors.hasListener(m));
        AudioManager am = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Each mute click flips the engine's local track and each speaker click flips the audio
        // manager's speakerphone; two clicks restore the start state.
        assertTrue(micOn(app()));
        click(m, R.id.rl_mvoip_mute);
        assertFalse(micOn(app()));
        click(m, R.id.rl_mvoip_mute);
        assertTrue(micOn(app()));
        click(m, R.id.rl_mvoip_speaker);
        assertTrue(am.isSpeakerphoneOn());
        click(m, R.id.rl_mvoip_speaker);
        assertFalse(am.isSpeakerphoneOn());

        // Opens the DTMF pad; the typed keys show in the field and must reach the server as the
        // same two digits in order.
        click(m, R.id.rl_mvoip_dtmf_on);
        click(m, R.id.rl_number_5);
        click(m, R.id.rl_sharp);
        assertEquals("5#", text(m, R.id.et_mvoip_dtmf_number));
        SipServer.Call call = callOf(a.webrtcId);
        // Digits reach the server asynchronously, so the test waits for both before comparing.
        waitFor(() -> call.digits.length() == 2);
        assertEquals("5#", call.digits.toString());

        // This time the server hangs up, and the screen must finish by itself.
        assertTrue(sip.bye(call.callId));
        waitFor(() -> call.state.equals("ended") && m.isFinishing());
        assertTrue(m.isFinishing());
    }
}
