/*
 * Exercises the signed-in account screens under Robolectric: my info with company leave, password
 * change, withdrawal, monthly call history, the More tab rows, ring selection, power mode, version
 * and the in-app web page. Most tests first create a registered user through AppTestBase and seed
 * the shared ApiServer with what the screen will fetch. They then build the activity and wait for
 * its asynchronous results to show. Server failures come from maintenance mode or a raw reply, and
 * resetServer turns maintenance off after every test because one server serves the whole JVM.
 * Screens that end the process are checked through okExits.
 */
package com.garsarix.android.app;

import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsarix.android.fragment.activitys.BellSelectActivity;
import com.garsarix.android.fragment.activitys.ChangePwdActivity;
import com.garsarix.android.fragment.activitys.ChargeHistoryActivity;
import com.garsarix.android.fragment.activitys.EmptyActivity;
import com.garsarix.android.fragment.activitys.LeaveActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.MyInfoActivity;
import com.garsarix.android.fragment.activitys.PowerModeActivity;
import com.garsarix.android.fragment.activitys.VersionActivity;
import com.garsarix.android.fragment.activitys.WebViewAcitivity;
import com.garsarix.android.fragment.activitys.TermsActivity;
import com.garsarix.android.telink050data.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.data.AppConstants;
import app.data.Preferences;
import stub.api.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 10-18: My info, password change, leave, use history, the More tab and its screens. */
public class AccountScreensTest extends AppTestBase {

    /** Presses OK on the latest dialog; true when that tried to end the process (System.exit is refused meanwhile). */
    static boolean okExits() {
        // Allows every other permission check so only exit is refused; the SecurityException
        // thrown by checkExit propagates out of performClick and is caught below. The manager is
        // removed in finally so the rest of the run goes on without it.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkPermission(Permission p, Object c) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit"); }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * Runs after every test, failing ones included, so a test that switched maintenance on cannot
     * break the next.
     */
    @After
    public void resetServer() throws Exception {
        api().setMaintenance(false);
    }

    @Test
    public void myInfoShowsNumberAndSendsCompanyLeaveRequest() throws Exception {
        // The value api().permit returns is what the screen must show, with the (+81) prefix.
        ApiServer.Account a = registeredUser("j10@ex.com");
        String number = api().permit("j10@ex.com");
        ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity m = c.get();
        waitFor(() -> text(m, R.id.tv_ip_number_1).contains(number));
        assertEquals("(+81) " + number, text(m, R.id.tv_ip_number_1));
        assertTrue(m.findViewById(R.id.tv_ip_number_1).isShown());
        // The admin state line is checked only after a pause and resume cycle.
        c.pause().resume();
        assertTrue(text(m, R.id.tv_account_2).endsWith(str(R.string.admin_state_success)));

        // An HTML error page in place of the normal reply makes the first leave request fail,
        // giving the retry error dialog; the second press then gets a normal reply.
        api().setRawReply("user/secederequest", "<html><body>502 Bad Gateway</body></html>");
        click(m, R.id.btn_leave);
        dialogText();
        dialogOk();
        assertEquals(str(R.string.dial_p_error_retry), dialogText());
        dialogOk();
        click(m, R.id.btn_leave);
        assertEquals(str(R.string.corporation_leave_dialog), dialogText());
        dialogOk();
        // The server's secedeState for the account turns 1 once the request is accepted.
        waitFor(() -> a.secedeState == 1);
        assertEquals(str(R.string.corporation_leave_dialog_1), dialogText());
        // OK on the done dialog tries to exit; by then the registered flag is cleared and
        // EmptyActivity has been started.
        assertTrue(okExits());
        assertFalse(Preferences.isRegistered(app()));
        startedActivity(EmptyActivity.class);
    }

    @Test
    public void changePasswordWithOldPassword() throws Exception {
        ApiServer.Account a = registeredUser("j11@ex.com");
        // The old password travels in the intent extra; a wrong one is rejected with a dialog, and
        // the server password stays PWD.
        Intent i = new Intent(app(), ChangePwdActivity.class).putExtra("INTENT_EXTRA_OLD_PASSWORD", "wrongpw1");
        ChangePwdActivity w = Robolectric.buildActivity(ChangePwdActivity.class, i).setup().get();
        type(w, R.id.et_login_pwd_1, "newpass9");
        type(w, R.id.et_login_pwd_2, "newpass9");
        click(w, R.id.btn_change);
        assertEquals(str(R.string.membership_leave_p_password_wrong_msg), dialogText());
        assertEquals(PWD, a.pwd);

        // The same intent is reused with the right old password for a fresh screen.
        i.putExtra("INTENT_EXTRA_OLD_PASSWORD", PWD);
        ChangePwdActivity p = Robolectric.buildActivity(ChangePwdActivity.class, i).setup().get();
        type(p, R.id.et_login_pwd_1, "newpass9");
        type(p, R.id.et_login_pwd_2, "newpass8");
        // While the two new passwords differ, the change button has no click listener at all.
        assertFalse(p.findViewById(R.id.btn_change).hasOnClickListeners());
        type(p, R.id.et_login_pwd_2, "newpass9");
        click(p, R.id.btn_change);
        // Success finishes the screen, updates the server password and shows the changed-password
        // toast.
        waitFor(p::isFinishing);
        assertEquals("newpass9", a.pwd);
        assertEquals(str(R.string.mpage_p_changed_pw), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveWithPasswordClearsDataAndRestarts() throws Exception {
        ApiServer.Account a = registeredUser("j12@ex.com");
        LeaveActivity l = Robolectric.buildActivity(LeaveActivity.class).setup().get();
        type(l, R.id.et_leave_pwd, "badpass1");
        click(l, R.id.btn_leave);
        assertEquals(str(R.string.membership_leave_p_password_wrong_msg), dialogText());
        // The wrong-password dialog is dismissed directly rather than through OK, and nothing is
        // withdrawn.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(a.withdrawn);

        type(l, R.id.et_leave_pwd, PWD);
        click(l, R.id.btn_leave);
        assertEquals(str(R.string.leave_complete), dialogText());
        assertTrue(a.withdrawn);
        // OK after leave_complete tries to exit; the session and flag are cleared and
        // EmptyActivity restarts with FLAG_ACTIVITY_CLEAR_TASK set.
        assertTrue(okExits());
        assertFalse(Preferences.isRegistered(app()));
        // Treats a null and an empty session alike.
        assertEquals("", Preferences.getSessionId(app()) == null ? "" : Preferences.getSessionId(app()));
        Intent restart = startedActivity(EmptyActivity.class);
        assertNotEquals(0, restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void useHistoryPagesCallsByMonth() throws Exception {
        // Months are formatted as yyyyMM from the device clock, the same form the screen sends as
        // searchMonth.
        registeredUser("j13@ex.com");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMM");
        String now = f.format(cal.getTime());
        cal.add(Calendar.MONTH, -1);
        String prev = f.format(cal.getTime());
        // Twelve 60 s calls this month, on day 01 at hours 10 to 21, total 12 × 60 = 720 s, shown
        // as 00:12:00; last month gets 125 s and 5 s, total 130 s, shown as 00:02:10.
        for (int i = 0; i < 12; i++) api().addOutboundCall("j13@ex.com", "USA", "20255501" + (10 + i), now + "01" + (10 + i) + "0000", 60);
        api().addOutboundCall("j13@ex.com", "JPN", "312345678", prev + "15120000", 125);
        api().addOutboundCall("j13@ex.com", "JPN", "312345679", prev + "16120000", 5);

        ChargeHistoryActivity h = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
        ListView list = h.findViewById(R.id.lv_charge_history);
        // The first page holds 10 rows, yet the total already counts all twelve calls, so it comes
        // from the reply and not from the rows shown.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("00:12:00", text(h, R.id.tv_total_payment));
        // Selecting the last row loads the next page, bringing the count to 12; rl_next stays
        // hidden while the current month is shown.
        list.setSelection(9);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals(View.GONE, h.findViewById(R.id.rl_next).getVisibility());

        // The previous month lists two rows totalling 130 s, and the last history request carries
        // that month as searchMonth.
        click(h, R.id.rl_previous);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("00:02:10", text(h, R.id.tv_total_payment));
        java.util.List<java.util.Map<String, String>> r = api().requests("history/outboundcall");
        assertEquals(prev, r.get(r.size() - 1).get("searchMonth"));
    }

    @Test
    public void useHistoryErrorOffersRetry() throws Exception {
        registeredUser("j13r@ex.com");
        // One 30 s call stamped now; maintenance is on before the screen is built, so the first
        // load fails and shows the retry text and button.
        api().addOutboundCall("j13r@ex.com", "USA", "2025550199", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()), 30);
        api().setMaintenance(true);
        ChargeHistoryActivity h = Robolectric.buildActivity(ChargeHistoryActivity.class).setup().get();
        View retry = h.findViewById(R.id.btn_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.dial_p_error_retry), text(h, R.id.tv_no_item));
        // With maintenance off, retry reloads: one row, a visible list and 30 s shown as 00:00:30.
        api().setMaintenance(false);
        click(h, R.id.btn_retry);
        ListView list = h.findViewById(R.id.lv_charge_history);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("00:00:30", text(h, R.id.tv_total_payment));
    }

    @Test
    public void moreTabRowsOpenTheirScreens() throws Exception {
        registeredUser("j14@ex.com");
        // postNotice gives the server a notice to offer; the test waits until the stored notice
        // server version is no longer "0".
        api().postNotice();
        ActivityController<MainActivity> c = ServiceJobsTest.openMainAndCheck();
        waitFor(() -> !Preferences.getNoticeServerVersion(app()).equals("0"));
        idle(100);
        // After a pause and resume the More tab shows its N badge for the unread notice.
        c.pause().resume();
        MainActivity m = c.get();
        View moreBadge = m.findViewById(R.id.rl_main_menu_more).findViewById(R.id.tv_badge);
        View notice = m.findViewById(R.id.rl_notice);
        assertEquals(View.VISIBLE, moreBadge.getVisibility());
        assertEquals("N", ((TextView) moreBadge).getText().toString());
        // Opening the notice starts WebViewAcitivity with the notice URL and a POST body holding
        // app_cd=ACT0005 and hides the tab badge; after another resume the row's own badge is gone
        // too.
        notice.performClick();
        idle(10);
        Intent web = startedActivity(WebViewAcitivity.class);
        assertTrue(web.getStringExtra("INTENT_URL").endsWith("/sbusd/view/notice"));
        assertTrue(web.getStringExtra("INTENT_POST").contains("app_cd=ACT0005"));
        assertEquals(View.GONE, moreBadge.getVisibility());
        c.pause().resume();
        assertEquals(View.GONE, notice.findViewById(R.id.tv_badge).getVisibility());

        // Terms open here in read-only mode, so IS_AGREE must be false.
        m.findViewById(R.id.rl_terms).performClick();
        assertFalse(startedActivity(TermsActivity.class).getBooleanExtra("IS_AGREE", true));
        m.findViewById(R.id.rl_select_bell).performClick();
        startedActivity(BellSelectActivity.class);
        m.findViewById(R.id.rl_version).performClick();
        startedActivity(VersionActivity.class);
        // The row reads ON only once the shadow PowerManager reports this package as ignoring
        // battery optimizations and the screen resumes.
        View power = m.findViewById(R.id.rl_power_mode);
        assertEquals("OFF", ((TextView) power.findViewById(R.id.tv_right)).getText().toString());
        power.performClick();
        startedActivity(PowerModeActivity.class);
        shadowOf((PowerManager) app().getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app().getPackageName(), true);
        c.pause().resume();
        assertEquals("ON", ((TextView) power.findViewById(R.id.tv_right)).getText().toString());
    }

    @Test
    public void bellSelectPreviewsAndAppliesRing() throws Exception {
        // Every player gets media info with a 1000 ms duration, so previews can be prepared under
        // the shadow.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<BellSelectActivity> bc = Robolectric.buildActivity(BellSelectActivity.class).setup();
        BellSelectActivity b = bc.get();
        ListView list = b.findViewById(R.id.lv_bell);
        // One list row per entry in soundResIds.
        assertEquals(AppConstants.SoundResources.soundResIds.length, list.getAdapter().getCount());
        java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Records each player shadow as it is created, so the test can check which previews were
        // ended.
        ShadowMediaPlayer.setCreateListener((p, sp) -> players.add(sp));
        shadowOf(list).performItemClick(0);
        idle(1500);
        // Picking row 2 ends the first preview; applying with the title button stores 2 as the
        // bell ring and finishes, and pausing ends the second player.
        shadowOf(list).performItemClick(2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        idle(1500);
        click(b, R.id.ll_title_btn_right_text);
        assertEquals(2, Preferences.getBellRing(app()));
        assertTrue(b.isFinishing());
        bc.pause();
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void powerModeOpensBatterySettings() throws Exception {
        // The toggle shows off while the package is not exempt; tapping it asks for the exemption
        // with a package: URI naming this app.
        ActivityController<PowerModeActivity> c = Robolectric.buildActivity(PowerModeActivity.class).setup();
        PowerModeActivity p = c.get();
        ImageView toggle = p.findViewById(R.id.iv_settings_toggle);
        assertEquals(R.drawable.setting_btn_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(p, R.id.iv_settings_toggle);
        Intent ask = nextActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:" + p.getPackageName(), ask.getDataString());

        // Once exempt, resume shows on; tapping then asks to confirm with service_safe_off_desc,
        // and OK opens the general battery optimization settings.
        shadowOf((PowerManager) p.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(p.getPackageName(), true);
        c.pause().resume();
        assertEquals(R.drawable.setting_btn_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        click(p, R.id.iv_settings_toggle);
        assertEquals(str(R.string.service_safe_off_desc), dialogText());
        dialogOk();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, nextActivity().getAction());
    }

    @Test
    public void versionScreenOffersUpdateOnlyWhenServerIsNewer() throws Exception {
        // The installed version reads 1.0.0 here; a server version of 2.0.0 is newer, so the
        // button opens the market URL.
        Preferences.setServerVersion(app(), "2.0.0");
        VersionActivity v = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("1.0.0", text(v, R.id.tv_old_version));
        assertEquals("2.0.0", text(v, R.id.tv_new_version));
        click(v, R.id.btn_update);
        assertEquals(AppConstants.marketUrl, nextActivity().getDataString());

        // A two-digit major version must also count as newer and keep the update label.
        Preferences.setServerVersion(app(), "10.0.0");
        VersionActivity ten = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals(str(R.string.cm_btn_update), text(ten, R.id.btn_update));

        // An equal version shows the no-update text, and clicking starts nothing.
        Preferences.setServerVersion(app(), "1.0.0");
        VersionActivity same = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals(str(R.string.more_version_no_update_msg), text(same, R.id.btn_update));
        click(same, R.id.btn_update);
        assertNull(nextActivity());
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void webPageLoadsGetOrPostAndClosesOnCloseUrl() throws Exception {
        // The base points at the ApiServer port; with no INTENT_POST the page is loaded as a plain
        // GET.
        String base = "https://app1.service.example:" + ApiServer.PORT + "/sbusd/view/";
        Intent i = new Intent(app(), WebViewAcitivity.class).putExtra("TITLE_STR", "T").putExtra("INTENT_URL", base + "notice");
        WebViewAcitivity w = Robolectric.buildActivity(WebViewAcitivity.class, i).setup().get();
        idle(200);
        WebView wv = w.findViewById(R.id.wv);
        assertEquals(base + "notice", shadowOf(wv).getLastLoadedUrl());
        assertEquals("T", text(w, R.id.tv_title_content));
        // The test calls onPageFinished itself: a URL ending in close finishes the screen, any
        // other URL does not.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, base + "notice");
        assertFalse(w.isFinishing());
        shadowOf(wv).getWebViewClient().onPageFinished(wv, base + "close");
        assertTrue(w.isFinishing());

        // With INTENT_POST the screen posts the body, which PostingWebView sends to the server;
        // the last recorded view/notice request carries ltcd=LT0003.
        i.putExtra("INTENT_POST", "ltcd=LT0003");
        WebViewAcitivity p = Robolectric.buildActivity(WebViewAcitivity.class, i).setup().get();
        idle(200);
        assertEquals(base + "notice", shadowOf((WebView) p.findViewById(R.id.wv)).getLastLoadedUrl());
        assertTrue(page(p, R.id.wv).contains("Notice"));
        java.util.List<java.util.Map<String, String>> posts = api.requests("view/notice");
        assertEquals("LT0003", posts.get(posts.size() - 1).get("ltcd"));
    }
}
