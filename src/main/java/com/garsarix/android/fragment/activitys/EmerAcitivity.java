/*
 * Reuses the web view screen by writing the notice title and the stored link into its intent
 * before it is created.
 */
package com.garsarix.android.fragment.activitys;

import android.os.Bundle;

import com.garsarix.android.telink050data.R;

import app.data.Preferences;

/**
 * Emergency notice: shows the stored alert's link page in the web view screen and marks the
 * alert read, so Main does not open it again.
 */
public class EmerAcitivity extends WebViewAcitivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("TITLE_STR", getString(R.string.more_notice));
		getIntent().putExtra("INTENT_URL", Preferences.getEmerData(this).getLink_url());
		Preferences.setReadYn(this, 1);
		// Runs last, so the extras are already in the intent when the superclass's onCreate runs.
		super.onCreate(savedInstanceState);
	}
}
