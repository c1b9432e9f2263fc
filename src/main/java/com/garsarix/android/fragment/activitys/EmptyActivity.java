/*
 * Has no UI; because it finishes at once, Back from the next screen never returns here.
 */
package com.garsarix.android.fragment.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Launcher entry without a screen: opens LoadingActivity and finishes.
 */
public class EmptyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, LoadingActivity.class));
		finish();
	}
}
