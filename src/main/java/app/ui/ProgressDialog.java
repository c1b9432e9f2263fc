/*
 * Shows a modal dialog with no title and a transparent window, whose image spins while it is open.
 * Back presses and outside taps are turned off in the constructor, so only a call to dismiss or
 * cancel closes it. The spinning is set up in show each time, using the context kept from the
 * constructor, before the window appears.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarix.android.telink050data.R;

public class ProgressDialog
	extends Dialog {

	private Context context;
			// 컨텍스트
	private ImageView spinnerView;
			// 회전보기
	private TextView infoView;
			// 정보보기

	public ProgressDialog(Context context) {
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_progress);
		// 취소가능여부
		setCancelable(false);
		// 외부영역클릭시 취소가능 여부
		setCanceledOnTouchOutside(false);

		this.context = context;
		initViews(context);

	}
	/**
	 * 각 UI컨트롤 초기화
	 */
	private void initViews(Context context) {
		spinnerView = (ImageView) findViewById(R.id.iv_turn);
		infoView = (TextView) findViewById(R.id.tv_info);
		infoView.setVisibility(View.GONE);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		// The animation is loaded again on every show. Fill-after keeps the final transformation
		// in place when it ends.
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_turning);
		anim.setFillAfter(true);

		spinnerView.setAnimation(anim);
		spinnerView.startAnimation(anim);

		super.show();
	}

}
