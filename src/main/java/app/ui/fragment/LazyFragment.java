package app.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.data.Preferences;
import com.garsarix.android.fragment.activitys.MainActivity;

/**
 * 
 * 지연로딩기능을 가진 Fragment
 *
 */
public class LazyFragment extends Fragment {
	
	protected MainActivity activity = null;
	protected View rootView = null;

	public interface VisibilityListener {
		/**
		 * 보임상태가 변경되였을때 
		 * @param visible 보임/보임않음
		 * @param loaded 처음 로드상태
		 */
		public void onVisibilityChanged(boolean visible, boolean loaded);
	}

	/**
	 * 보임상태변경 통지기
	 */
	private VisibilityListener visibilityListener = null;
	/**
	 * Flag: 처음 생성되였는가 판정
	 */
	private boolean loaded = false;
	/**
	 * 변수: Fragment상태(탭의 보임 및 숨김시 구분값)
	 */
	private int lastState = 0;
	/**
	 * 대기요구수를 카운트
	 */
	private int pendingCount = 0;

	public LazyFragment() {
	}

	/**
	 * 보임상태가 변경되였을때 통지
	 * @param visible
	 */
	private void notifyVisibility(boolean visible) {
		
		// 처음 로드상태를 교시
        if (visibilityListener != null) {
        	// Notifies only on the first delivery or after requestVisible queued a request, so
        	// repeated resumes stay silent.
        	if (!loaded || pendingCount > 0) {
	        	boolean wasLoaded = loaded;
	        	loaded = true;
	        	// All queued requests collapse into this single notification.
	        	pendingCount = 0;
	        	
        		// Passes the state before this call: false on the first notification, true
        		// afterward.
        		visibilityListener.onVisibilityChanged(visible, wasLoaded);
        	}
        }
	}
	
	/**
	 * 보임성변경 통지기를 등록
	 * @param listener
	 */
    public void setVisibilityListener(VisibilityListener listener) {
        visibilityListener = listener;
    }

    /**
     * 변수: Fragment의 Index설정
     * @param state
     */
    protected void setState(int state) {
    	lastState = state;
    }
    
    /**
     * 상태값의 변경요구 
     * @param visible 보임/비보임상태값
     */
    public void requestVisible(boolean visible) {
    	// Counted even with no activity attached, so the next onResume still delivers it.
    	pendingCount++;
    	
    	if (null == activity) {
    		return;
    	}
    	
    	// Delivered at once only while resumed; otherwise it waits for onResume.
    	if (activity.isActivityResumed()){
    		notifyVisibility(visible);
    	}
    }


	/**
	 * Activity생성시
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Requires the host to be MainActivity; any other host makes this cast throw.
		activity = (MainActivity)getActivity();

	}

	/**
	 * 소거시 
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Resume시 보임성을 갱신
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		int index = Preferences.getMainLastTapPosition(getActivity());
		
		// 현재 Tap위치가 자기의 state와 다르면 true를 통지
		if (lastState != index) {
			notifyVisibility(true);
		} else {
			notifyVisibility(false);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
