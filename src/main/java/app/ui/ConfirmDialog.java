package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garsarix.android.telink050data.R;

/**
 * Dialog with one OK button and an optional cancel button; every outcome reaches the listener with
 * the data passed to the constructor.
 */
public class ConfirmDialog
	extends Dialog
	implements View.OnClickListener {

	/**
	 * 클릭 통지자대리 객체
	 */
	public interface ConfirmListener {

		/**
		 * 취소버튼을 눌렀을때
		 */
		void onCancel(Object data);

		/**
		 * 확인버튼을 눌렀을때
		 */
		void onOk(Object data);

	}

	private ConfirmListener listener;

	private TextView contentText;

	private Button okButton;
	private Button cancelButton;

	private View centerView;

	private Object data = null;

	/**
	 * Private: 취소가 가능할때의 Listener
	 */
	private DialogInterface.OnCancelListener cancelListener
		= new OnCancelListener() {
		/**
		 * Private: 대화창취소통지기
		 */
		@Override
		public void onCancel(DialogInterface dialog) {
			if (null != listener) {
				listener.onCancel(data);
			}
		}
	};

	/**
	 * Custom Dialog 창
	 *
	 * @param context 컨텍스트
	 * @param data 통지자에게 넘겨주는 자료
	 */
	public ConfirmDialog(Context context, Object data) {
		super(context);

		// The title feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_default);
		this.data = data;

		initViews();
	}

	/**
	 * 각 UI컨트롤 초기화
	 *
	 */
	private void initViews() {
		contentText = (TextView) findViewById(R.id.tv_content);

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		// The cancel button and the center view stay hidden until setCancelText is called, so a
		// plain dialog shows only OK.
		cancelButton.setVisibility(View.GONE);

		centerView = findViewById(R.id.vw_center);
		centerView.setVisibility(View.GONE);

		// A back press, or an outside tap when allowed, cancels. cancel() calls dismiss before this
		// listener's posted message runs, and dismiss reports onCancel and clears the listener, so
		// this then finds none.
		setOnCancelListener(cancelListener);
	}

	/**
	 * 수동적으로 취소가능한지의 여부 결정
	 *
	 * @param cancel true 이면 가능하고 false면 불가능
	 */
	public void setCancellable(boolean cancel) {
		// Both flags take the same value, so the back key and outside taps are either both honored
		// or both ignored.
		setCancelable(cancel);
		setCanceledOnTouchOutside(cancel);
	}

	/**
	 * 대화창 소거
	 */
	@Override
	public void dismiss() {
		// Any dismissal, even one not caused by a button, reports onCancel once while a listener
		// is still set.
		super.dismiss();

		if (null != listener) {
			listener.onCancel(data);
			listener = null;
		}
	}

	public void setCancelText(String txt) {
		centerView.setVisibility(View.VISIBLE);
		cancelButton.setVisibility(View.VISIBLE);
		cancelButton.setText(txt);
	}

	/**
	 * 대화창의 클릭 통지자 대리객체 등록
	 *
	 * @param listener 통지자대라객체
	 */
	public void setListener(ConfirmListener listener) {
		this.listener = listener;
	}

	/**
	 * 대화창에서 표시되는 문자렬 등록
	 *
	 * @param content 대화창에서 표시되는 문자렬
	 * @param ok   Ok버튼에서 표시되는 문자렬
	 */
	public void setTexts(String content, String ok) {
		contentText.setText(content);
		okButton.setText(ok);
	}

	/**
	 * View.OnClickListener인터페이스의 메쏘드 구현
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.btn_ok:
				if (null != listener) {
					listener.onOk(data);
				}
				break;
			case R.id.btn_cancel:
				if (null != listener) {
					listener.onCancel(data);
				}
				break;
			default:
				// Clicks from other views neither notify nor close the dialog.
				return;
		}
		// Clearing the listener first keeps the dismiss below from sending onCancel after the
		// button's own notification.
		listener = null;
		dismiss();
	}

}
