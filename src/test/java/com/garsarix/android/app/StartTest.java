package com.garsarix.android.app;

import android.content.Intent;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.garsarix.android.fragment.activitys.EmptyActivity;
import com.garsarix.android.fragment.activitys.LoadingActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.TermsActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;

import app.data.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherRoutesFreshInstallThroughLoadingToTerms() throws Exception {
        api();
        Robolectric.buildActivity(EmptyActivity.class).setup();
        Intent loading = nextActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        launch(LoadingActivity.class, loading);
        waitFor(() -> false);
        Intent terms = nextActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
    }

    @Test
    public void launcherRoutesRegisteredUserWithPermissionsToMain() throws Exception {
        Preferences.setRegistered(app(), true);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE);
        Robolectric.buildActivity(EmptyActivity.class).setup();
        LoadingActivity loading = launch(LoadingActivity.class, nextActivity());
        assertEquals(RateUpdate.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void registeredWithoutPermissionsOrForcedUpdateStopsAtItsDialog() throws Exception {
        Preferences.setRegistered(app(), true);
        LoadingActivity loading = launch(LoadingActivity.class, null);
        idle(1000);
        assertDialog(R.string.reject_permission);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextActivity().getAction());
        assertTrue(loading.isFinishing());

        Preferences.setComplusionUpdateYn(app(), "Y");
        loading = launch(LoadingActivity.class, null);
        idle(1000);
        assertDialog(R.string.update_p_necessary);
        assertEquals(android.content.Intent.ACTION_VIEW, nextActivity().getAction());
        assertTrue(loading.isFinishing());
    }

    /** Checks the latest dialog's text, presses OK and checks nothing else was started before it. */
    private void assertDialog(int msg) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(msg), ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        d.findViewById(R.id.btn_ok).performClick();
    }
}
