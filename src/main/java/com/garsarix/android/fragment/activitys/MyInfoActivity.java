/*
 * Shows the user's phone number, corporation name, admin approval state and first IP number, all
 * read from DeviceInfo and Preferences, and lets the user request withdrawal of the account. The
 * leave button opens a confirm dialog. Confirming sends login parameters to the secede URL through
 * HttpSendTask, and the response comes back to messageHandler under request code 10000017, where
 * it is parsed into ParseAuthBase to choose a result dialog. On each resume the activity registers
 * updateListener with app and calls checkUpdate. When that update finishes, code 100007 is posted
 * to the same handler, which redraws the IP number.
 */
package com.garsarix.android.fragment.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsarix.android.socket.parse.auth.ParseAuthBase;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.update.UserInfoUpdater;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Map;

import app.data.Preferences;
import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.util.DeviceInfo;

public class MyInfoActivity extends BaseFragmentActivity {
	
	/**
	 * Only the leave button is wired to this listener. Confirming its dialog goes to
	 * leaveDialogListener, and cancelling does nothing.
	 */
	private View.OnClickListener leaveClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_leave:
				//탈퇴 다이얼로그 표시
				DialogUtils.show(MyInfoActivity.this, getString(R.string.corporation_leave_dialog), getString(R.string.cm_btn_confirm), getString(R.string.cm_btn_cancel), true, leaveDialogListener, null);
				break;
			}
		}
	};
	
	//탈퇴 처리 다이얼로그
	private ConfirmDialog.ConfirmListener leaveDialogListener = new ConfirmDialog.ConfirmListener() {
		
		@Override
		public void onOk(Object params) {
			//서버로 전송
			Map<String, String> defParams = RequestParams.buildLoginParams(MyInfoActivity.this, null, null);
			// The what code 10000017 passed here must match the case in messageHandler, since that
			// is where the response Bundle is delivered. The loading dialog is handed to the task.
			HttpSendTask task = new HttpSendTask(getLoadingDialog(), messageHandler, 10000017, MyInfoActivity.this, defParams);
			task.executeTask(RequestParams.ApiUrls.getSecedeRequestUrl());	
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
	 * Bound to the main looper, so result dialogs and view updates run on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler messageHandler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000017:	//탈퇴 요청 결과
				Bundle b = (Bundle)msg.obj;
				// Each failure step (no bundle, no body key, empty body, a body that is not JSON, null
				// parse result) shows the same cancelable retry dialog.
				if(b != null && b.containsKey("MSG_BODY_DATA")) {
					String result = b.getString("MSG_BODY_DATA");
					if(!TextUtils.isEmpty(result)) {
						Gson gson = new Gson();
						ParseAuthBase data = null;
						try { data = gson.fromJson(result, ParseAuthBase.class); } catch (JsonParseException e) { }
						if(data!=null) {
							// retCode 1 and -530/-531 show non-cancelable dialogs that call
							// exitListener. -501 and -900 show non-cancelable dialogs with no
							// listener. Any other code falls back to the cancelable retry dialog.
							if(data.getRetCode()==1) {
								DialogUtils.show(MyInfoActivity.this, getString(R.string.corporation_leave_dialog_1), getString(R.string.cm_btn_confirm), null, false, exitListener, null);
							} else if(data.getRetCode()==-530
									|| data.getRetCode()==-531) {
								DialogUtils.show(MyInfoActivity.this, getString(R.string.eorror_withdrawal_account), getString(R.string.cm_btn_confirm), null, false, exitListener, null);
							} else if(data.getRetCode()==-501)
							{
								DialogUtils.show(MyInfoActivity.this, getString(R.string.membership_leave_p_password_wrong_msg), getString(R.string.cm_btn_confirm), null, false, null, null);
							} else if(data.getRetCode()==-900) 
							{
								DialogUtils.show(MyInfoActivity.this, getString(R.string.eorror_system_check), getString(R.string.cm_btn_confirm), null, false, null, null);
							}
							else
							{
								DialogUtils.show(MyInfoActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);							
							}
						} else {
							DialogUtils.show(MyInfoActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
						}
					} else {
						DialogUtils.show(MyInfoActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
					}
				} else {
					DialogUtils.show(MyInfoActivity.this, getString(R.string.dial_p_error_retry), getString(R.string.cm_btn_confirm), null, true, null, null);
				}
				break;
				
				/**
				 * UI 업데이트 요청
				 */
			case 100007:
				updateIpNumber();
				break;
			}
		}
	};
	
	//업데이트 이후에 콜백을 통해서 전달 받는다.
	private UserInfoUpdater.UpdateListener updateListener = new UserInfoUpdater.UpdateListener() {
		
		@Override
		public void onFinished() {
			// Posting through messageHandler moves the redraw onto the main looper, whatever
			// thread onFinished runs on.
			messageHandler.sendEmptyMessage(100007);		
		}
	};
	
	/**
	 * 화면 초기화
	 */
	private void initViews() {
		TextView authNumber = (TextView)findViewById(R.id.tv_phone_number);
		// Reads as "<label> : (+1) 5551234" when the country code is "1" and the number is
		// "5551234".
		authNumber.setText(String.format("%s : (+%s) %s", getResources().getString(R.string.my_info_auth_number), DeviceInfo.getCountryCode(this), DeviceInfo.getPhoneNumber(this)));
		updateIpNumber();
			
		View leaveBtn = findViewById(R.id.btn_leave);
		leaveBtn.setOnClickListener(leaveClickListener);
		
		updateAccountInfo();
	}
			
	
	/**
	 * 기업명의 업데이트를 위해서 별도로 정의
	 */
	private void updateAccountInfo() {
		TextView accountTV1 = (TextView)findViewById(R.id.tv_account_1);
		TextView accountTV2 = (TextView)findViewById(R.id.tv_account_2);
		
		String cp = Preferences.getCpName(this);
		accountTV1.setText(String.format("%s : %s", getResources().getString(R.string.corporation_name), cp));
		
		//관리자 승인 상태를 보여준다,
		int secedeState = Preferences.getSecedeState(MyInfoActivity.this);
		int permitState = Preferences.getPermitState(this);
		
		String desc = "";
		// Secede state 1 wins regardless of permit state. Otherwise, permit state 0 shows the wait
		// text and any other value shows the success text.
		if(secedeState == 1)
			 desc = String.format("%s : %s", getResources().getString(R.string.admin_state), getString(R.string.cm_050_number_block));
		else {
			if(permitState == 0) {
				desc = String.format("%s : %s", getResources().getString(R.string.admin_state), getString(R.string.admin_state_wait));
			} else {
				desc = String.format("%s : %s", getResources().getString(R.string.admin_state), getString(R.string.admin_state_success));
			}	
		}
		accountTV2.setText(desc);
	}
	
	/**
	 * 나의 ipnumber 정보를 업데이트 한다.
	 */
	private void updateIpNumber() {
		LinearLayout ipNumberLL = (LinearLayout)findViewById(R.id.ll_ip_number_2_1);
		LinearLayout ipNumberLL2 = (LinearLayout)findViewById(R.id.ll_ip_number_2_2);
		TextView ipNumber = (TextView)findViewById(R.id.tv_ip_number_1);
		
		// Index 1 selects the first stored number, the only one this screen displays.
		String ipNum = Preferences.getIpNumber(this, 1);
		String ipNumCountryCode = Preferences.getIpNumberCountryCode(this, 1);
		String ipNumBlockYn = Preferences.getIpNumberBlockYn(this, 1);	//아이피 넘버의 blockyn 정보

		// The second number's rows are hidden on every refresh; only the first number shows.
		ipNumberLL.setVisibility(View.GONE);
		ipNumberLL2.setVisibility(View.GONE);
		String desc = "";
		
		int secedeState = Preferences.getSecedeState(MyInfoActivity.this);//탈퇴처리중인지
		int permitState = Preferences.getPermitState(this);

		if(secedeState == 1)
		{
			desc = getString(R.string.cm_050_number_block);
		} else {
			// A permit state of 0 or an empty number both give the cm_050_number_not text before
			// the block flag is looked at.
			if(permitState == 0 || TextUtils.isEmpty(ipNum)) {
				desc = getString(R.string.cm_050_number_not);
			} else {
				// A missing flag counts as unblocked. Example: number "5551234", country "1", flag
				// null or "N" gives "(+1) 5551234"; any other flag such as "Y" shows the block
				// text.
				if(TextUtils.isEmpty(ipNumBlockYn)
					|| ipNumBlockYn.equals("N"))
					desc = String.format("(+%s) %s", ipNumCountryCode, ipNum);
				else 
					desc = getString(R.string.cm_050_number_block);
			}
		}
		ipNumber.setText(desc);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState, true);
		setContentView(R.layout.activity_my_info);
		
		final String title = getResources().getString(R.string.more_my_info);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, null, title, finishListener);
		
		// Must run after setContentView, because initViews finds its views by id in the inflated
		// layout.
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The listener is set again on every resume so the finished update posts to this
		// activity's handler. updateAccountInfo reruns so that corporation and approval values
		// changed while the screen was away are shown.
		app.setUpdateListener(updateListener);
		app.checkUpdate();
		updateAccountInfo();
	}
}
