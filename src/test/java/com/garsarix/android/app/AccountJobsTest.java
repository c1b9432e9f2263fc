/*
 * Drives the account screens end to end under Robolectric against the shared ApiServer: terms
 * acceptance with its permission request, login, sign-up, two-step phone registration and the
 * tutorial pager. Each test launches its activity through the AppTestBase helpers, types into
 * fields and clicks buttons. It then reads the next confirm dialog or the next started activity.
 * State lives in the COMMON shared preferences, the Preferences store and one ApiServer kept for
 * the whole JVM, so each test uses its own account ids to avoid accounts left by earlier tests.
 * The phone registration tests start from regist, which leaves the screen on its code entry step.
 */
package com.garsarix.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garsarix.android.fragment.activitys.LoginAcitivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.RegistActivity;
import com.garsarix.android.fragment.activitys.SignupAcitivity;
import com.garsarix.android.fragment.activitys.TermsActivity;
import com.garsarix.android.fragment.activitys.TutorialActivity;
import com.garsarix.android.telink050data.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.data.Preferences;
import app.util.DeviceInfo;
import stub.api.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2-6: terms, login, sign-up, phone registration, tutorial, with their error dialogs. */
public class AccountJobsTest extends AppTestBase {
    /**
     * Opens the COMMON preferences in private mode (0), where the tests read the IS_TERMS and
     * IS_TUTORIAL flags.
     */
    private SharedPreferences common() {
        return app().getSharedPreferences("COMMON", 0);
    }

    /**
     * Peeks rather than pops, so a later call still sees the same intent; returns null when
     * nothing was started, otherwise the started component's class name.
     */
    private static String started(Activity a) {
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    // ---- job 2 ----
    @Test
    @Config(shadows = PostingWebView.class)
    public void termsShowsServerPagesAndNextAsksPermissionsThenOpensLogin() throws Exception {
        // Makes sure the server is running, because the two terms pages are fetched from it
        // through PostingWebView.
        api();
        TermsActivity t = launch(TermsActivity.class, new Intent().putExtra("IS_AGREE", true));
        // Advances the looper and waits for counted tasks so both web views have their pages
        // before they are read.
        idle(600);
        assertTrue(page(t, R.id.wv_terms_terms).contains("Terms of service"));
        assertTrue(page(t, R.id.wv_terms_conditions).contains("Privacy policy"));
        click(t, R.id.btn_terms_next);
        // Pressing next raises a permission request instead of moving on; the test checks the
        // request code and that record audio is among the permissions asked.
        ShadowActivity.PermissionsRequest req = shadowOf(t).getLastRequestedPermission();
        assertEquals(10001, req.requestCode);
        assertTrue(java.util.Arrays.asList(req.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        // Robolectric does not answer the request by itself, so the permissions are granted in the
        // shadow and the result is delivered by hand; a new int array is all zeros, which equals
        // PERMISSION_GRANTED for every entry.
        shadowOf(app()).grantPermissions(req.requestedPermissions);
        int[] granted = new int[req.requestedPermissions.length];
        t.onRequestPermissionsResult(10001, req.requestedPermissions, granted);
        // Only after the granted result is the agreement flag stored and login opened, with the
        // terms screen finishing.
        assertTrue(common().getBoolean("IS_TERMS", false));
        assertEquals(LoginAcitivity.class.getName(), started(t));
        assertTrue(t.isFinishing());
    }

    @Test
    public void termsDeniedPermissionShowsSettingsDialogAndViewModeHasNoNext() throws Exception {
        TermsActivity t = launch(TermsActivity.class, null);
        click(t, R.id.btn_terms_next);
        // A single denied permission is enough for the refusal path: the settings dialog shows,
        // the flag stays false, and OK opens the app details settings screen, popped from the
        // activity's started list.
        t.onRequestPermissionsResult(10001, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(str(R.string.reject_permission), dialogText());
        assertFalse(common().getBoolean("IS_TERMS", false));
        dialogOk();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(t).getNextStartedActivity().getAction());
        // IS_AGREE false opens the screen for reading only, so the next button is hidden.
        TermsActivity view = launch(TermsActivity.class, new Intent().putExtra("IS_AGREE", false));
        assertEquals(View.GONE, view.findViewById(R.id.btn_terms_next).getVisibility());
    }

    // ---- job 3 ----
    @Test
    public void loginStoresSessionThenPhoneRegistrationResultOpensMain() throws Exception {
        // The account must exist on the server before login; on success login stores the session,
        // the registered flag and the account id, then opens RegistActivity for a result.
        api().addAccount("login1@example.com", "secret1");
        LoginAcitivity l = launch(LoginAcitivity.class, null);
        type(l, R.id.et_login_id, "login1@example.com");
        type(l, R.id.et_login_pwd_1, "secret1");
        click(l, R.id.btn_next);
        // Login finishes on a background task, so the looper runs until an activity start is
        // recorded.
        waitFor(() -> shadowOf(l).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult regist = shadowOf(l).getNextStartedActivityForResult();
        assertEquals(RegistActivity.class.getName(), regist.intent.getComponent().getClassName());
        assertEquals(api.account("login1@example.com").session, Preferences.getSessionId(app()));
        assertTrue(Preferences.isRegistered(app()));
        assertEquals("login1@example.com", Preferences.getAccount(app()));
        // Feeding RESULT_OK back to the login screen, as RegistActivity does on success, is what
        // makes it open MainActivity.
        shadowOf(l).receiveResult(regist.intent, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), started(l));
    }

    @Test
    public void loginErrorsShowTheirDialogs() throws Exception {
        // One screen takes three failures in a row: wrong password, unknown id, then maintenance.
        // dialogText only accepts a dialog not read before, so each failure must raise a fresh
        // dialog.
        api().addAccount("login2@example.com", "secret2");
        LoginAcitivity l = launch(LoginAcitivity.class, null);
        type(l, R.id.et_login_id, "login2@example.com");
        type(l, R.id.et_login_pwd_1, "wrong22");
        click(l, R.id.btn_next);
        assertEquals(str(R.string.login_p_not_matching), dialogText());
        // Only the id changes; the wrong password stays in its field.
        type(l, R.id.et_login_id, "nobody2@example.com");
        click(l, R.id.btn_next);
        assertEquals(str(R.string.find_password_p_no_id), dialogText());
        // Maintenance is global to the shared server, so it is switched off in finally, keeping
        // later tests working even when the assertion fails.
        api.setMaintenance(true);
        try {
            type(l, R.id.et_login_id, "login2@example.com");
            type(l, R.id.et_login_pwd_1, "secret2");
            click(l, R.id.btn_next);
            assertEquals(str(R.string.eorror_system_check), dialogText());
        } finally {
            api.setMaintenance(false);
        }
        // After all three failures nothing was stored and no screen was started.
        assertFalse(Preferences.isRegistered(app()));
        assertNull(started(l));
    }

    // ---- job 4 ----
    @Test
    public void signupCreatesAccountAndConfirmsThenExistingIdIsRefused() throws Exception {
        // Starts the server if needed; the account itself is created by the sign-up.
        api();
        SignupAcitivity s = launch(SignupAcitivity.class, null);
        type(s, R.id.et_login_id, "new4@example.com");
        type(s, R.id.et_login_pwd_1, "secret4");
        type(s, R.id.et_login_pwd_2, "secret4");
        click(s, R.id.btn_next);
        // The confirmation names the email, and the server already holds the chosen password
        // before OK is pressed.
        assertEquals(str(R.string.signup_email_alter_desc, "new4@example.com"), dialogText());
        assertEquals("secret4", api.account("new4@example.com").pwd);
        // OK on the confirmation closes the sign-up screen.
        dialogOk();
        assertTrue(s.isFinishing());

        // A second sign-up with the same id and another password must be refused, keep the screen
        // open and leave the stored password unchanged.
        SignupAcitivity again = launch(SignupAcitivity.class, null);
        type(again, R.id.et_login_id, "new4@example.com");
        type(again, R.id.et_login_pwd_1, "other44");
        type(again, R.id.et_login_pwd_2, "other44");
        click(again, R.id.btn_next);
        assertEquals(str(R.string.signup_p_already_created_id_msg), dialogText());
        dialogOk();
        assertFalse(again.isFinishing());
        assertEquals("secret4", api.account("new4@example.com").pwd);
    }

    // ---- job 5 ----
    private RegistActivity regist(String user, String phone) throws Exception {
        // Creates the account and its stored id, then walks step one: the confirm dialog must
        // quote the phone number, and OK sends the code request. Returns the screen once it shows
        // step two.
        api().addAccount(user, "secret5");
        Preferences.setAccount(app(), user);
        RegistActivity r = launch(RegistActivity.class, null);
        type(r, R.id.et_step1_phonenumber, phone);
        click(r, R.id.btn_step1_send);
        assertTrue(dialogText().contains(phone));
        dialogOk();
        // The code request is answered asynchronously, so the looper runs until step two becomes
        // visible.
        waitFor(() -> r.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_step2).getVisibility());
        return r;
    }

    /**
     * click idles the looper once, so a resulting dialog may still need dialogText to wait for it.
     */
    private void enterCode(RegistActivity r, String code) {
        type(r, R.id.et_step2_authnumber, code);
        click(r, R.id.btn_step2_confirm);
    }

    @Test
    public void phoneRegistrationByCodeStoresSessionAndPhone() throws Exception {
        // The server reports the code it issued for this number, so the right code is entered on
        // the first try.
        RegistActivity r = regist("reg5@example.com", "2025550105");
        enterCode(r, api.codeFor("2025550105"));
        // Success shows the not_regist_alert text; by then the session, the phone bound to the
        // account (ending in @ plus the number) and the device phone number are already stored.
        assertEquals(str(R.string.not_regist_alert), dialogText());
        ApiServer.Account a = api.account("reg5@example.com");
        assertEquals(a.session, Preferences.getSessionId(app()));
        assertTrue(a.phone.endsWith("@2025550105"));
        assertEquals("2025550105", DeviceInfo.getPhoneNumber(app()));
        assertTrue(Preferences.isRegistered(app()));
        // OK returns RESULT_OK to the caller and finishes the screen, which the login test relies
        // on.
        dialogOk();
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
    }

    @Test
    public void wrongCodesCountUpToTheLimitThenBackToStepOne() throws Exception {
        RegistActivity r = regist("reg6@example.com", "2025550106");
        // Picks a code that cannot match: 0000, or 1111 when the real code happens to be 0000.
        String wrong = api.codeFor("2025550106").equals("0000") ? "1111" : "0000";
        enterCode(r, wrong);
        // The first miss shows the wrong-code text filled in with the certify_error_p_wrong_1
        // string.
        assertEquals(str(R.string.certify_error_p_wrong, str(R.string.certify_error_p_wrong_1)), dialogText());
        dialogOk();
        // Three more misses make four in all; their dialogs are read only to consume them before
        // pressing OK.
        for (int i = 0; i < 3; i++) { enterCode(r, wrong); dialogText(); dialogOk(); }
        // The fifth miss hits the limit: the screen drops back to step one and the stored session
        // is empty.
        enterCode(r, wrong);
        assertEquals(str(R.string.certify_error_p_limit), dialogText());
        dialogOk();
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_step1).getVisibility());
        assertEquals("", Preferences.getSessionId(app()));
    }

    /** The lock reads the wall clock, which the looper does not move: the send is made 61 s older. */
    private static void ageResendLock(RegistActivity r) throws Exception {
        // authStartTime must be a long field on RegistActivity or this throws; idle(200) then lets
        // the screen's looper work notice the older start and attach the resend listener again.
        java.lang.reflect.Field f = RegistActivity.class.getDeclaredField("authStartTime");
        f.setAccessible(true);
        f.setLong(r, f.getLong(r) - 61000);
        idle(200);
    }

    @Test
    public void resendIsLockedForAMinuteAndLimitedToThreeSends() throws Exception {
        // Right after the first send the resend button has no listener, so the lock is detected
        // through the listener, not through the view being disabled.
        RegistActivity r = regist("reg7@example.com", "2025550107");
        View resend = r.findViewById(R.id.btn_step2_resend);
        assertFalse(resend.hasOnClickListeners());
        ageResendLock(r);
        assertTrue(resend.hasOnClickListeners());
        click(r, R.id.btn_step2_resend);
        dialogText();
        dialogOk();
        // Two code requests must reach the server, and the title must show the second-send count
        // before the test goes on.
        waitFor(() -> api.requests("user/arsrequest").size() >= 2 && text(r, R.id.tv_title_content).contains(str(R.string.certify_title_count_2)));
        assertTrue(text(r, R.id.tv_title_content).contains(str(R.string.certify_title_count_2)));
        // The second send locks resend again until the start time is aged once more.
        assertFalse(resend.hasOnClickListeners());
        ageResendLock(r);
        click(r, R.id.btn_step2_resend);
        dialogText();
        dialogOk();
        // The third send is the last allowed: resend disappears and the description switches to
        // the limit text.
        waitFor(() -> resend.getVisibility() == View.GONE);
        assertEquals(str(R.string.certify_limit_info), text(r, R.id.tv_step2_desc));
        // Going back to step one and sending again shows the usual confirmation first; after its
        // OK the limit message appears.
        click(r, R.id.ll_title_btn_left);
        click(r, R.id.btn_step1_send);
        dialogText();
        dialogOk();
        assertEquals(str(R.string.certify_limit_p_msg), dialogText());
    }

    // ---- job 6 ----
    @Test
    public void tutorialPagesWithDotsThenNextStoresFlagAndOpensLogin() throws Exception {
        // Four pages; dot one starts enabled and the next button stays hidden away from the last
        // page.
        TutorialActivity t = launch(TutorialActivity.class, null);
        ViewPager pager = t.findViewById(R.id.vp_tutorial_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(R.drawable.s_tutorial_circle_enable, shadowOf(t.findViewById(R.id.v_circle_1).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, t.findViewById(R.id.btn_intro_next).getVisibility());
        // Tapping the fourth dot jumps the pager to index 3 and swaps which dot uses the enabled
        // drawable.
        click(t, R.id.rl_circle_4);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.s_tutorial_circle_enable, shadowOf(t.findViewById(R.id.v_circle_4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.s_tutorial_circle_disable, shadowOf(t.findViewById(R.id.v_circle_1).getBackground()).getCreatedFromResId());
        // Next on the last page stores IS_TUTORIAL in COMMON, opens login and finishes the
        // tutorial.
        click(t, R.id.btn_intro_next);
        assertTrue(common().getBoolean("IS_TUTORIAL", false));
        assertEquals(LoginAcitivity.class.getName(), started(t));
        assertTrue(t.isFinishing());
    }
}
