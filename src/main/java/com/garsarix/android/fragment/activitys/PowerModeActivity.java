/*
 * Lets the user exempt the app from battery optimization on API 23 and above, shown as an on/off
 * toggle image. Tapping the toggle when the app is not exempt opens the system request for this
 * package. When it is exempt, a confirm dialog leads instead to the general battery optimization
 * settings list. The image is refreshed in onResume, so returning from either system screen shows
 * the current state. Below API 23 tapping does nothing and the image is left as laid out.
 */
package com.garsarix.android.fragment.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;

import app.ui.ConfirmDialog;
import app.ui.DialogUtils;

public class PowerModeActivity extends BaseFragmentActivity {
	
	/**
	 * Assigned in initViews during onCreate; updateToggleState relies on it being set by then.
	 */
	private ImageView toggleView = null;

	/**
	 * 배터리 최적화 예외 설정 토글
	 */
	private View.OnClickListener toggleClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_settings_toggle:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		            // 23 버전 이상일 때 
					PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
					boolean isWhiteListing = pm.isIgnoringBatteryOptimizations(getPackageName());
					if ( isWhiteListing ) {
						DialogUtils.show(PowerModeActivity.this, getString(R.string.service_safe_off_desc), getString(R.string.cm_btn_confirm), getString(R.string.cm_btn_cancel), true, batteryDialogListener, null);
		            } else {
		            	Intent intent = new Intent();
					    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
					    // The data URI must be "package:" followed by this app's package name so
					    // that the system prompt targets this app.
					    intent.setData(Uri.parse("package:" + getPackageName()));
					    startActivity(intent);
		            }
				}
				break;
			}
		}
	};
	
	protected ConfirmDialog.ConfirmListener batteryDialogListener = new ConfirmDialog.ConfirmListener() {
		
		@Override
		public void onOk(Object params) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
                // The exemption is checked again at confirm time because it may have changed while
                // the dialog was open. The settings list opens only if the app is still exempt.
                if ( pm.isIgnoringBatteryOptimizations(getPackageName()) ) {
                	Intent intent = new Intent();
        		    intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        		    startActivity(intent);
                }
			}  
		}
		
		@Override
		public void onCancel(Object params) {
			
		}
	};
	
	private TitleBarListener finishListener = new TitleBarListener() {
		
		@Override
		public void onRightClick() {
			
		}
		
		@Override
		public void onLeftClick() {
			finish();
		}
	};
	
	/**
	 * 화면 초기화
	 */
	private void initViews() {
		toggleView = (ImageView)findViewById(R.id.iv_settings_toggle);
		toggleView.setOnClickListener(toggleClickListener);
	}
	
	/**
	 * Run from onResume so that changes made in the system screens appear when the user returns.
	 * onCreate has already assigned toggleView by that point.
	 */
	private void updateToggleState() {
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 23 버전 이상일 때 
			PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
			boolean isWhiteListing = pm.isIgnoringBatteryOptimizations(getPackageName());
			
			if (isWhiteListing) {
				// ignoring battery optimizations
				toggleView.setImageResource(R.drawable.setting_btn_on); 
			} else {
				// not ignoring battery optimizations
				toggleView.setImageResource(R.drawable.setting_btn_off); 
			 
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, true);
		setContentView(R.layout.activity_power_mode);
		
		final String title = getResources().getString(R.string.service_safe_title);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, null, title, finishListener);
		
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		updateToggleState();
	}

}
