package com.garsarix.android.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garsarix.android.fragment.activitys.EmerAcitivity;
import com.garsarix.android.fragment.activitys.LoadingActivity;
import com.garsarix.android.fragment.activitys.LoginAcitivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;
import com.garsarix.android.util.update.SessionUpdate;
import com.garsarix.android.util.update.VersionUpdate;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.data.AppConstants;
import app.data.Preferences;
import app.ui.ConfirmDialog;
import stub.api.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-9: session and version check when Main opens, rate update, user info update. */
public class ServiceJobsTest extends AppTestBase {
    static final String PWD = "secret77";

    static Context ctx() { return RuntimeEnvironment.getApplication(); }

    /** A registered user: a stand-in account logged in through the app's own login screen. */
    static ApiServer.Account register(String id) throws Exception {
        ApiServer.Account a = api().addAccount(id, PWD);
        Activity l = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
        ((EditText) l.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) l.findViewById(R.id.et_login_pwd_1)).setText(PWD);
        click(l, R.id.btn_next);
        waitFor(() -> a.session != null && a.session.equals(Preferences.getSessionId(ctx())));
        assertEquals(a.session, Preferences.getSessionId(ctx()));
        while (started() != null) ;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) ;
        return a;
    }

    static Intent started() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

    /** Waits for the next started activity of that class (others are skipped). */
    static Intent started(Class<?> c) throws Exception {
        Intent[] f = {null};
        waitFor(() -> {
            for (Intent i; f[0] == null && (i = started()) != null; )
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) f[0] = i;
            return f[0] != null;
        });
        return f[0];
    }

    /** Runs the started service of that class, as the system would. */
    static void runService(Class<? extends Service> c) throws Exception {
        Intent[] f = {null};
        waitFor(() -> {
            for (Intent i; f[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
                if (c.getName().equals(i.getComponent().getClassName())) f[0] = i;
            return f[0] != null;
        });
        assertNotNull(c.getSimpleName() + " not started", f[0]);
        Robolectric.buildService(c, f[0]).create().startCommand(0, 1);
    }

    static Dialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() throws Exception {
        Dialog d = dialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.tv_content)).getText().toString();
    }

    static void dialogOk() throws Exception {
        dialog().findViewById(R.id.btn_ok).performClick();
        idle(10);
    }

    static String str(int id) { return ctx().getString(id); }

    /** Opens Main and runs its session check and version check. */
    static ActivityController<MainActivity> openMainAndCheck() throws Exception {
        ActivityController<MainActivity> m = Robolectric.buildActivity(MainActivity.class).setup();
        runService(SessionUpdate.class);
        runService(VersionUpdate.class);
        return m;
    }

    @After
    public void resetServer() throws Exception {
        api().setAppVersion("1.0.0", false);
        api().setEmergency(null, null);
        api().setMaintenance(false);
    }

    @Test
    public void mainChecksSessionThenVersionAndForcesUpdate() throws Exception {
        register("j7force@ex.com");
        api().setAppVersion("9.0.0", true);
        MainActivity m = openMainAndCheck().get();
        assertEquals(str(R.string.update_p_necessary), dialogText());
        assertEquals("9.0.0", Preferences.getServerVersion(ctx()));
        dialogOk();
        assertEquals(AppConstants.marketUrl, started().getDataString());
        assertTrue(m.isFinishing());
        // the flag holds the next start at the same dialog
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(str(R.string.update_p_necessary), dialogText());
    }

    @Test
    public void serviceEmergencyClosesApp() throws Exception {
        register("j7service@ex.com");
        api().setEmergency("service", "Closed for maintenance");
        MainActivity m = openMainAndCheck().get();
        assertEquals("Closed for maintenance", dialogText());
        dialogOk();
        assertTrue(m.isFinishing());
    }

    @Test
    public void emergencyNoticeOpensEmerScreenOnce() throws Exception {
        register("j7emer@ex.com");
        api().setEmergency("emergency", "Earthquake warning");
        openMainAndCheck();
        Intent emer = started(EmerAcitivity.class);
        assertNotNull(emer);
        EmerAcitivity e = Robolectric.buildActivity(EmerAcitivity.class, emer).setup().get();
        idle(200);
        assertTrue(shadowOf((android.webkit.WebView) e.findViewById(R.id.wv)).getLastLoadedUrl().contains("/sbusd/view/emer"));
        assertFalse(Preferences.isEmerAlertActive(ctx()));
    }

    @Test
    public void sessionErrorsStopTheChain() throws Exception {
        ApiServer.Account a = register("j7session@ex.com");
        a.session = "taken-by-other-device";
        Robolectric.buildActivity(MainActivity.class).setup();
        runService(SessionUpdate.class);
        assertEquals(str(R.string.anoter_device_login), dialogText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ShadowDialog.getLatestDialog().dismiss();

        api().setMaintenance(true);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        runService(SessionUpdate.class);
        assertEquals(str(R.string.eorror_system_check), dialogText());
        dialogOk();
        assertTrue(m.isFinishing());
    }

    @Test
    public void rateUpdateFillsTableAndAppReloads() throws Exception {
        api().setRate("ISL", 7, 11);
        Robolectric.buildActivity(LoadingActivity.class).setup();
        runService(RateUpdate.class);
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> app.getRateInfos().containsKey("ISL"));
        assertEquals(11.0, app.getRateInfos().get("ISL").getMobile_rate(), 0);
        assertTrue(app.getRateInfos().containsKey("JPN"));
        assertTrue(Preferences.getRateVersion(ctx()) > 1);
    }

    @Test
    public void userInfoStoresNumberAndStates() throws Exception {
        register("j9info@ex.com");
        String number = api().permit("j9info@ex.com");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(m, R.id.tv_050_number).contains(number));
        assertTrue(text(m, R.id.tv_050_number).contains(number));
        assertEquals(number, Preferences.getIpNumber(ctx(), 1));
        assertEquals("81", Preferences.getIpNumberCountryCode(ctx(), 1));
        assertEquals(1, Preferences.getPermitState(ctx()));
    }
}
