package com.garsarix.android.app;

import android.content.Intent;

import com.garsarix.android.fragment.activitys.EmptyActivity;
import com.garsarix.android.fragment.activitys.LoadingActivity;
import com.garsarix.android.fragment.activitys.TermsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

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
}
