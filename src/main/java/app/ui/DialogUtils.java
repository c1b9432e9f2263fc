package app.ui;

import android.content.Context;
import android.text.TextUtils;

/**
 * 대화창 창출용 유틸리티 
 *
 */
public class DialogUtils {

	/**
	 * 기정값을 지정하여 대화창창출
	 * @param context 컨텍스트
	 * @param content 대화창문자렬
	 * @param ok OK버튼문자렬
	 * @param cancel Cancel버튼문자렬
	 * @param cancelable 외부영역 Tap시 닫을것인가 여부
	 * @param listener 눌러통지기
	 * @param data 통지기에 넘겨주는 자료
	 */
	public static void show(
			Context context, String content, 
			String ok, String cancel, boolean cancelable, 
			ConfirmDialog.ConfirmListener listener, Object data) {
		ConfirmDialog dialog = new ConfirmDialog(context, data);
		
		dialog.setTexts(content, ok);
		// An empty or null cancel text leaves the dialog with only the OK button.
		if(!TextUtils.isEmpty(cancel)) {
			dialog.setCancelText(cancel);
		}
		if (null != listener) {
			dialog.setListener(listener);
		}
		
		// Controls both the back key and outside taps.
		dialog.setCancellable(cancelable);
		
		dialog.show();
	}
}
