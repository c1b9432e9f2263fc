/*
 * Tests of launch routing. EmptyActivity always forwards to LoadingActivity. Loading then sends a
 * fresh install to the terms screen and a registered user holding all five runtime permissions to
 * Main. A registered user without those permissions is stopped at a dialog that leads to the app's
 * settings page.
 */
package com.garsarix.android.app;

import android.content.Intent;

import android.Manifest;

import com.garsarix.android.fragment.activitys.EmptyActivity;
import com.garsarix.android.fragment.activitys.LoadingActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.TermsActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.RateUpdate;

import app.data.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void launcherRoutesFreshInstallThroughLoadingToTerms() throws Exception {
        // api() is called only for its setup. No preference is set, so the install counts as
        // fresh.
        api();
        Robolectric.buildActivity(EmptyActivity.class).setup();
        Intent loading = nextActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        launch(LoadingActivity.class, loading);
        // Loading decides its target asynchronously, so the test waits until some activity start
        // has been recorded.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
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
        // For a registered user, Loading starts RateUpdate before it routes onward.
        assertEquals(RateUpdate.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void registeredWithoutPermissionsStopsAtSettingsDialog() throws Exception {
        Preferences.setRegistered(app(), true);
        // No permissions are granted here. Loading shows the reject dialog and starts no activity
        // until OK, which opens the app's details settings and finishes Loading.
        LoadingActivity loading = launch(LoadingActivity.class, null);
        assertEquals(str(R.string.reject_permission), dialogText());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        dialogOk();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", nextActivity().getAction());
        assertTrue(loading.isFinishing());
    }
}
