/*
 * Robolectric tests for the checks MainActivity triggers when it opens (session, version,
 * emergency notice, maintenance), for the rate table reload and for the user's number and permit
 * state. Each test first sets what the stub API server will answer, then builds the activity. It
 * runs the update services by hand and asserts on the dialog shown, the stored preferences and the
 * intents the app started. The rate test borrows TabJobsTest's static helpers, so it inherits
 * their shared static application field. The @After hook puts the server back to a version 1.0.0
 * that is not forced, no emergency and no maintenance.
 */
package com.garsarix.android.app;

import android.content.Intent;

import com.garsarix.android.fragment.activitys.EmerAcitivity;
import com.garsarix.android.fragment.activitys.LoadingActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;
import com.garsarix.android.util.update.SessionUpdate;
import com.garsarix.android.util.update.VersionUpdate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppConstants;
import app.data.Preferences;
import stub.api.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-9: session and version check when Main opens, rate update, user info update. */
public class ServiceJobsTest extends AppTestBase {
    /** Opens Main and runs its session check and version check. */
    static ActivityController<MainActivity> openMainAndCheck() throws Exception {
        // setup() takes Main through create, start and resume before any check runs. The two
        // services are then run in a fixed order, session before version, because
        // sessionErrorsStopTheChain expects a failed session check to start no further service.
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
        runService(SessionUpdate.class);
        runService(VersionUpdate.class);
        return m;
    }

    @After
    public void resetServer() throws Exception {
        // These are the defaults every test expects. A leftover forced version, emergency or
        // maintenance flag would put an unexpected dialog in front of the next test.
        api().setAppVersion("1.0.0", false);
        api().setEmergency(null, null);
        api().setMaintenance(false);
    }

    @Test
    public void mainChecksSessionThenVersionAndForcesUpdate() throws Exception {
        registeredUser("j7force@ex.com");
        // The server now reports 9.0.0 with the forced flag set. The expected result is the
        // mandatory-update dialog, with "9.0.0" stored as the server version.
        api().setAppVersion("9.0.0", true);
        MainActivity m = openMainAndCheck().get();
        assertEquals(str(R.string.update_p_necessary), dialogText());
        assertEquals("9.0.0", Preferences.getServerVersion(app()));
        dialogOk();
        // OK on the forced dialog opens the market URL and finishes Main, so the user cannot
        // continue past it.
        assertEquals(AppConstants.marketUrl, nextActivity().getDataString());
        assertTrue(m.isFinishing());
        // the flag holds the next start at the same dialog
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(str(R.string.update_p_necessary), dialogText());
    }

    @Test
    public void serviceEmergencyClosesApp() throws Exception {
        registeredUser("j7service@ex.com");
        // Emergency type "service" shows the server's message word for word, and OK on it closes
        // Main.
        api().setEmergency("service", "Closed for maintenance");
        MainActivity m = openMainAndCheck().get();
        assertEquals("Closed for maintenance", dialogText());
        dialogOk();
        assertTrue(m.isFinishing());
    }

    @Test
    public void emergencyNoticeOpensEmerScreenOnce() throws Exception {
        registeredUser("j7emer@ex.com");
        // Type "emergency" does not block the app. It starts EmerAcitivity instead, which this
        // test builds from the intent Main started.
        api().setEmergency("emergency", "Earthquake warning");
        openMainAndCheck();
        Intent emer = startedActivity(EmerAcitivity.class);
        EmerAcitivity e = Robolectric.buildActivity(EmerAcitivity.class, emer).setup().get();
        // Gives the WebView time to be asked for its page before the URL is read. The alert flag
        // must be cleared by then, which keeps the notice from opening a second time.
        idle(200);
        assertTrue(shadowOf((android.webkit.WebView) e.findViewById(R.id.wv)).getLastLoadedUrl().contains("/sbusd/view/emer"));
        assertFalse(Preferences.isEmerAlertActive(app()));
    }

    @Test
    public void sessionErrorsStopTheChain() throws Exception {
        ApiServer.Account a = registeredUser("j7session@ex.com");
        // The server's session for this account no longer matches, so the session check must
        // report a login from another device.
        a.session = "taken-by-other-device";
        Robolectric.buildActivity(MainActivity.class).setup();
        runService(SessionUpdate.class);
        assertEquals(str(R.string.anoter_device_login), dialogText());
        // No service was started after the session error, which shows the version check was never
        // reached.
        assertNull(shadowOf(app()).getNextStartedService());
        // Dismissed so that the next dialogText() reads the maintenance dialog and not this one.
        ShadowDialog.getLatestDialog().dismiss();

        // Second case: with maintenance on, the same session check shows the system-check dialog,
        // and its OK finishes the new Main.
        api().setMaintenance(true);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        runService(SessionUpdate.class);
        assertEquals(str(R.string.eorror_system_check), dialogText());
        dialogOk();
        assertTrue(m.isFinishing());
    }

    @Test
    public void rateUpdateReloadsTableSoDialPadTakesTheNewCountry() throws Exception {
        // Synced user with Main on tab 3, the dial pad.
        AppApplication app = TabJobsTest.syncedUser();
        MainActivity m = TabJobsTest.main(3).get();
        TabJobsTest.key(m, "354");
        // Before the update, "354" matches no entry in the rate table, so the country label stays
        // hidden and country() returns "".
        assertEquals("", TabJobsTest.country(m));
        // Adds ISL to the server's rates; its mobile rate must arrive as 11.0.
        api().setRate("ISL", 7, 11);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        runService(RateUpdate.class);
        // The reload finishes asynchronously, so the test waits until ISL is in the in-memory
        // table.
        waitFor(() -> app.getRateInfos().containsKey("ISL"));
        assertEquals(11.0, app.getRateInfos().get("ISL").getMobile_rate(), 0);
        // The stored rate version must have advanced past 1, so the new table is recorded as
        // newer.
        assertTrue(Preferences.getRateVersion(app) > 1);
        // The pad is cleared with a long press and then retyped, so country detection runs again
        // against the reloaded table.
        m.findViewById(R.id.iv_delete_number).performLongClick();
        TabJobsTest.key(m, "3541");
        // "3541" now resolves to ISL, shows ISL's name in the label and saves ISL as the last
        // selected dial country.
        assertEquals(app.getCountryManager().countriesByAlpha3.get("ISL").name, TabJobsTest.country(m));
        assertEquals("ISL", Preferences.getDialLastSelectedCountry(m));
    }

    @Test
    public void userInfoStoresNumberAndStates() throws Exception {
        registeredUser("j9info@ex.com");
        // permit() gives back the number the server assigned to this account.
        String number = api().permit("j9info@ex.com");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Main fetches user info asynchronously, so the test waits for the number to appear. It
        // then checks that slot 1 stores the number with country code "81", and that the permit
        // state is 1.
        waitFor(() -> text(m, R.id.tv_050_number).contains(number));
        assertTrue(text(m, R.id.tv_050_number).contains(number));
        assertEquals(number, Preferences.getIpNumber(app(), 1));
        assertEquals("81", Preferences.getIpNumberCountryCode(app(), 1));
        assertEquals(1, Preferences.getPermitState(app()));
    }
}
