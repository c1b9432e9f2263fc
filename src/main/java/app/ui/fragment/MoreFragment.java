package app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.Preferences;
import app.data.RequestParams;
import app.util.DeviceInfo;
import app.util.LanguageUtils;

import com.garsarix.android.fragment.activitys.BellSelectActivity;
import com.garsarix.android.fragment.activitys.ChargeHistoryActivity;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.fragment.activitys.PowerModeActivity;
import com.garsarix.android.fragment.activitys.TermsActivity;
import com.garsarix.android.fragment.activitys.VersionActivity;
import com.garsarix.android.fragment.activitys.WebViewAcitivity;
import com.garsarix.android.telink050data.R;

/**
 * "More" tab: a fixed set of rows filled by bindItem. Each row's tag string selects the screen
 * opened on click.
 */
public class MoreFragment extends LazyFragment {

    /**
     * 설   명 : 자연 스크롤시 상태 변경 리스너
     */
    private VisibilityListener defaultVisibilityListener = new VisibilityListener() {

        @Override
        public void onVisibilityChanged(boolean visible, boolean loaded) {

        }
    };

    /**
     * 설   명 : 아이템 클릭 리스너
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 초기화 상태 체크
            if(activity == null) return;
            // The tag is set by bindItem, which is the only place this listener is attached, so
            // each tag compared below must match the one passed there.
            String tag	= (String) v.getTag();

            if(tag.equals("TAG_POWER_MODE")) {
                // 전원 모드 설정
                startActivity(new Intent(getActivity(), PowerModeActivity.class));
            } else if(tag.equals("TAG_CHARGE_HISTORY")) {
                // 충전 이력 화면으로 이동
                Intent intent = new Intent(getActivity(), ChargeHistoryActivity.class);
                startActivity(intent);
            }
            else if(tag.equals("TAG_SELECT_BELL")) {
                // 벨소리 선택
                startActivity(new Intent(getActivity(), BellSelectActivity.class));
            }
            else if(tag.equals("TAG_VERSION")) {
                // 버전 정보
                startActivity(new Intent(getActivity(), VersionActivity.class));
            }
            else if(tag.equals("TAG_TERMS")) {
                // 약관 정보
                Intent intent = new Intent(getActivity(), TermsActivity.class);
                intent.putExtra("IS_AGREE", false);
                startActivity(intent);
            }
            else if(tag.equals("TAG_NOTICE")) {
                // 서버 측 버전 정보를 클라이언트 버전으로 저장
                Preferences.setNoticeClientVersion(activity, Preferences.getNoticeServerVersion(activity));
                // 뱃지 초기화 처리 진행
                MainActivity.sendBadgeUpdate(activity);
                WebViewAcitivity.launch(activity, activity.getString(R.string.more_notice), RequestParams.ApiUrls.getNoticeUrl(), RequestParams.buildLocationQuery(activity));
            }
        }

    };

    /**
     * 설   명 : 설정 텝 스위치 클릭 리스너
     */
    private View.OnClickListener switchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 옵션 스위치 클릭 처리
            if(id == R.id.iv_switch)	{
                // 초기화 상태 체크
                if(activity == null) return;
            }
        }

    };

    /**
     * State 4 is passed to the base class, where FavoriteFragment passes 0.
     */
    public MoreFragment()	{
        super.setVisibilityListener(defaultVisibilityListener);
        setState(4);
    }

    /**
     * 설   명 : 아이템 공통 처리
     *
     * @param viewId 대상 뷰 아이디
     * @param enabled 활성 상태
     * @param tag 상태 저장 용
     * @param name 아이템 명
     * @param val 값
     * @param icon 좌측 아이콘 리소스
     * @param showMore 화살표 표시 상태
     * @param showNew [N] 뱃지 표시 상태
     * @param switchState 스위치 상태 (1: ON, 2: OFF, 그 외: 숨김)
     * @param showDivider 하단 라인 사용 상태
     */
    private void bindItem(int viewId, boolean enabled, String tag, String name,
                          String val, int icon, boolean showMore, boolean showNew, int switchState, boolean showDivider) {
        // 대상 뷰 접근
        RelativeLayout item = (RelativeLayout) rootView.findViewById(viewId);
        // 태그 저장
        item.setTag(tag);

        // 클릭 리스너 생성
        if(enabled) {
            // A disabled row is only made non-clickable. No listener is set on it here.
            item.setOnClickListener(itemClickListener);
            item.setClickable(enabled);
        } else {
            item.setClickable(false);
        }

        // 아이콘 적용
        ImageView img = (ImageView) item.findViewById(R.id.iv_ico);
        img.setImageResource(icon);

        // 아이템 및 값 제어
        TextView tv = (TextView) item.findViewById(R.id.tv_name);
        tv.setText(name);
        tv = (TextView) item.findViewById(R.id.tv_right);
        // A null or empty value hides the right-hand text.
        if(!TextUtils.isEmpty(val)) {
            tv.setText(val);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        // 화살표 표시 등 제어
        img = (ImageView) item.findViewById(R.id.iv_arrow);
        if(showMore) {
            img.setVisibility(View.VISIBLE);
        }else{
            img.setVisibility(View.GONE);
        }

        // 스위치 상태 제어
        img = (ImageView) item.findViewById(R.id.iv_switch);
        // Only 1 and 2 show the switch and attach switchClickListener. Every call in initItems
        // passes -1, so the switch stays hidden.
        if(switchState == 1) {
            img.setImageResource(R.drawable.cm_btn_switch_on);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(switchClickListener);
        }else if(switchState == 2) {
            img.setImageResource(R.drawable.cm_btn_switch_off);
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(switchClickListener);
        }else{
            img.setVisibility(View.GONE);
        }
        // [N] 표시 상태
        tv = (TextView) item.findViewById(R.id.tv_badge);
        if(showNew) {
            tv.setVisibility(View.VISIBLE);
        }else{
            tv.setVisibility(View.GONE);
        }
        // 라인 표시 처리
        View view = item.findViewById(R.id.v_divider);
        if(showDivider) {
            view.setVisibility(View.VISIBLE);
        }else{
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 설   명 : 아이템 정보 설정
     */
    private void initItems() {
        // 액티비티 접근 처리
        if(activity == null) return;
        // 01: 충전 이력
        bindItem(R.id.rl_charge_history, true, "TAG_CHARGE_HISTORY",
                activity.getResources().getString(R.string.more_use_history_title), null,
                R.drawable.more_ico_billing, true, false, -1, true);
        // 02: 공지사항 처리
        boolean showNew = LanguageUtils.isNewerVersion(Preferences.getNoticeServerVersion(activity),
                Preferences.getNoticeClientVersion(activity));
        bindItem(R.id.rl_notice, true, "TAG_NOTICE", activity.getResources().getString(R.string.more_notice), null,
                R.drawable.more_ico_notice, true, showNew, -1, true);
        // 03: 이용약관
        bindItem(R.id.rl_terms, true, "TAG_TERMS",
                activity.getResources().getString(R.string.more_terms_of_use), null,
                R.drawable.more_ico_terms, true, false, -1, true);

        bindItem(R.id.rl_select_bell, true, "TAG_SELECT_BELL", activity.getResources().getString(R.string.more_select_bell), null,
                R.drawable.more_ico_bell, true, false, -1, true);

        // 전원 모드 확인
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean isOn = pm.isIgnoringBatteryOptimizations(packageName);

            // ON means the app is exempt from battery optimizations.
            String onOff = "ON";
            if(!isOn){
                onOff = "OFF";
            }
            bindItem(R.id.rl_power_mode, true, "TAG_POWER_MODE", activity.getResources().getString(R.string.service_safe), onOff,
                    R.drawable.more_ico_power, true, false, -1, true);
        } else {
            View v = rootView.findViewById(R.id.rl_power_mode);
            v.setVisibility(View.GONE);
        }

        // 버전 처리
        String version = DeviceInfo.getAppVersion(getActivity());
        // 04: 버전 처리 - 마지막 아이템으로 처리
        boolean isUpdate = LanguageUtils.isNewerMajorVersion(Preferences.getServerVersion(getActivity()), version);
        if(isUpdate) version = activity.getResources().getString(R.string.cm_btn_update);
        // Last row, so it is bound without a divider.
        bindItem(R.id.rl_version, true, "TAG_VERSION", activity.getResources().getString(R.string.more_version), version,
                R.drawable.more_ico_version, true, false, -1, false);

        // 업데이트 상태 색상
        if(isUpdate) {
            RelativeLayout item = (RelativeLayout) rootView.findViewById(R.id.rl_version);
            TextView tv = (TextView) item.findViewById(R.id.tv_right);
            tv.setTextColor(activity.getResources().getColor(R.color.color_003));
        }
    }

    /**
     * 설   명 : 공지사항 뱃지 표시 처리
     */
    private void refreshNoticeBadge() {
        // 뱃지 제어 처리
        RelativeLayout item = (RelativeLayout) rootView.findViewById(R.id.rl_notice);
        // 공지사항 표시 처리
        boolean showNew = LanguageUtils.isNewerVersion(Preferences.getNoticeServerVersion(activity),
                Preferences.getNoticeClientVersion(activity));
        TextView tv = (TextView) item.findViewById(R.id.tv_badge);
        if(showNew) {
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 설   명 : 전원 모드 상태 표시 처리
     */
    private void refreshPowerMode() {
        RelativeLayout item = (RelativeLayout) rootView.findViewById(R.id.rl_power_mode);
        // 전원 모드 설정의 경우
        String onOff = "ON";
        // Below M the text stays "ON", though initItems has already hidden this row.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            boolean isOn = pm.isIgnoringBatteryOptimizations(packageName);

            if(!isOn){
                onOff = "OFF";
            }
        }

        TextView tv = (TextView) item.findViewById(R.id.tv_right);
        tv.setText(onOff);
        tv.setVisibility(View.VISIBLE);

    }

    //region 4.기본 화면 생명 주기
    @Override
    public void onActivityCreated(Bundle savedInstance) {
        // initItems needs both activity and rootView, so it runs after the base class setup.
        super.onActivityCreated(savedInstance);
        // 초기화
        initItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_more, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        // Re-read on every resume, because the notice versions and the battery optimization
        // setting can change while another screen is in front.
        super.onResume();
        // 뱃지 갱신 처리
        refreshNoticeBadge();
        refreshPowerMode();
    }

    //endregion
}
