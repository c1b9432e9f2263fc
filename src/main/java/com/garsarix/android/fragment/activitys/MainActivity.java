/*
 * Runs the app's main five-tab screen: a pager holding favorites, call log, contacts, dial and
 * more fragments, a tab strip with badges, and a title bar whose buttons follow the tab and the
 * fragments' edit modes. The selected tab is saved in Preferences, and the title bar, back key and
 * title-bar click handlers read that saved position as the current tab. Other components signal
 * this screen through the static broadcast helpers, and the registered receiver turns each one
 * into a fragment refresh, a badge update or a message on the main-thread handler. On create it
 * starts the session update service. The session-finish broadcast makes the handler check the
 * stored session result and then start the version update, and the version-finish broadcast leads
 * to the version, notice and emergency checks.
 */
package com.garsarix.android.fragment.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garsarix.android.socket.parse.auth.ParseAuthBase;
import com.garsarix.android.socket.parse.web.ParseWebDataEmer;
import com.garsarix.android.socket.parse.web.ParseWebServiceCheck;
import com.garsarix.android.telink050data.AppApplication;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.noti.DefaultNotification;
import com.garsarix.android.util.noti.UserRegistNotification;
import com.garsarix.android.util.update.SessionUpdate;
import com.garsarix.android.util.update.UserInfoUpdater;
import com.garsarix.android.util.update.VersionUpdate;
import com.garsarix.android.widget.BadgeLayout;
import com.garsarix.android.widget.MainViewPager;
import com.garsarix.android.widget.viewpagerindicator.UnderlinePageIndicator;
import com.google.gson.Gson;

import app.data.AppConstants;
import app.data.Preferences;
import app.ui.ConfirmDialog;
import app.ui.DialogUtils;
import app.ui.fragment.CallLogFragment;
import app.ui.fragment.ContactFragment;
import app.ui.fragment.DialFragment;
import app.ui.fragment.FavoriteFragment;
import app.ui.fragment.MoreFragment;
import app.util.DeviceInfo;
import app.util.LanguageUtils;
import app.util.Logger;
import app.badge.BadgeCounter;

public class MainActivity extends BaseFragmentActivity {
    /**
     * Each action is this package's name with a suffix added directly, with no separator.
     * actionReceiver matches actions by exact string equality, so senders must use these constants
     * and not retype the strings.
     */
    public static final String ACTION_UPDATE_CALL_LOG = MainActivity.class.getPackage().getName() + "ACTION_UPDATE_CALL_LOG";
    public static final String ACTION_UPDATE_BADGE = MainActivity.class.getPackage().getName() + "ACTION_UPDATE_BADGE";
    public static final String ACTION_UPDATE_DIAL = MainActivity.class.getPackage().getName() + "ACTION_UPDATE_DIAL";
    public static final String ACTION_UPDATE_CALL_LOG_BADGE = MainActivity.class.getPackage().getName() + "ACTION_UPDATE_UPDATE_CALL_LOG_BADGE";
    public static final String ACTION_UPDATE_FAVORITE = MainActivity.class.getPackage().getName() + "ACTION_UPDATE_FAVORITE";
    /**
     * These two finish actions are built from AppApplication's package, not this class's package;
     * the receiver filter uses the same constants, so the two still match.
     */
    public static final String ACTION_VERSION_UPDATE_FINISH = AppApplication.class.getPackage().getName() + "ACTION_VERSION_UPDATE_FINISH";
    public static final String ACTION_SESSION_UPDATE_FINISH = AppApplication.class.getPackage().getName() + "ACTION_SESSION_UPDATE_FINISH";

    /**
     * The adapter fills these fragment fields in getItem or instantiateItem, so each one stays
     * null until the pager first creates or restores that page.
     */
    private FavoriteFragment favoriteFragment;
    private DialFragment dialFragment;
    private CallLogFragment callLogFragment;
    private ContactFragment contactFragment;
    private MoreFragment moreFragment;
    /**
     * Built once in initViews and reused by handleBackPress, so cancel() can hide the same toast
     * that show() displayed.
     */
    private Toast toast;
    /**
     * Time of the last back press in milliseconds; 0 means no back press yet, so the first one
     * always counts as outside the 2-second window.
     */
    private long lastBackPressTime = 0;
    /**
     * Stays -1 until the first page selection, except that initViews seeds it with 3 when the
     * stored tab is the dial tab. onPageSelected reads it before overwriting it, so during that
     * call it still holds the previous tab.
     */
    private int currentTab = -1;

    private MainViewPager viewPager = null;
    private TabPagerAdapter pagerAdapter = null;
    private UnderlinePageIndicator tabIndicator = null;
    private BadgeLayout favoriteTab = null;
    private BadgeLayout dialTab = null;
    private BadgeLayout callLogTab = null;
    private BadgeLayout contactsTab = null;
    private BadgeLayout moreTab = null;
    /**
     * Last badge text computed by updateBadgesNow. getItem passes it to a newly created
     * CallLogFragment, so a page created after a count still shows the current value.
     */
    private String callLogBadgeText = "";

    /**
     * Pass -1 or an empty string to leave an extra out. Receivers read these keys as written,
     * including the index stored under the TIME key. The number stays inside this app.
     */
    public static final void sendUpdateCallLog(Context context, int updateIndex, String updateNationUniqueId, String updateNumber) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_CALL_LOG);
        intent.setPackage(context.getPackageName());
        if (updateIndex != -1)
            intent.putExtra("EXTRA_UPDATE_CALL_LOG_TIME", updateIndex);
        if (!TextUtils.isEmpty(updateNationUniqueId))
            intent.putExtra("EXTRA_UPDATE_CALL_LOG_NATION", updateNationUniqueId);
        if (!TextUtils.isEmpty(updateNumber))
            intent.putExtra("EXTRA_UPDATE_CALL_LOG_NUMBER", updateNumber);
        context.sendBroadcast(intent);
    }

    /**
     * Makes actionReceiver call requestVisible(false) on the favorites fragment.
     */
    public static final void sendFavoriteUpdate(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_FAVORITE);
        context.sendBroadcast(intent);
    }

    /**
     * Makes the receiver recompute only the More tab badge; the call log badge is not touched.
     */
    public static final void sendBadgeUpdate(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_BADGE);
        context.sendBroadcast(intent);
    }

    /**
     * Makes the receiver post HANDLE_WHAT_HANDLE_SESSION_UPDATE, which checks the stored session
     * result before the version update may start.
     */
    public static final void sendSessionUpdateFinished(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_SESSION_UPDATE_FINISH);
        context.sendBroadcast(intent);
    }

    /**
     * Makes the receiver post HANDLE_WHAT_HANDLE_VERSION_UPDATE, which reads the stored version
     * data and may show update or emergency dialogs.
     */
    public static final void sendVersionUpdateFinished(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_VERSION_UPDATE_FINISH);
        context.sendBroadcast(intent);
    }

    /**
     * Called once from onCreate. The handler chain continues only when
     * ACTION_SESSION_UPDATE_FINISH is received.
     */
    private void startSessionUpdate() {
        Intent intent = new Intent(this, SessionUpdate.class);
        startService(intent);
    }

    /**
     * Tab indexes match the adapter positions: 0 favorites, 1 call log, 2 contacts, 3 dial, 4
     * more. Any other value changes nothing, not even the title.
     */
    private void configureTitleBar(int tab) {
        switch (tab) {
            case 0:
                setTitle(getString(R.string.contact_index_favorite));
                // If the fragment does not exist yet, only the title changes, and the buttons keep
                // whatever the previous tab set.
                if (favoriteFragment == null)
                    break;
                // An empty list hides the left button but still falls through to the add icon on
                // the right. Edit mode returns early so that the add icon does not replace the
                // Done button.
                if (favoriteFragment.getFavorites().size() <= 0) {
                    hideLeftButtons();
                } else {
                    if (favoriteFragment.isEditMode()) {
                        setRightText(getString(R.string.cm_btn_done), titleBarListener);
                        setLeftText(getString(R.string.cm_btn_del), titleBarListener);
                        return;
                    }
                    setLeftText(getString(R.string.cm_btn_edit), titleBarListener);
                }
                setRightImage(R.drawable.contacts_ico_navi_add, titleBarListener);
                break;
            case 1:
                setTitle(getString(R.string.cm_menu_2_history));
                if (callLogFragment == null)
                    break;
                // Three states: no logs hides both sides, edit mode shows Done and Delete, and
                // otherwise only the delete icon appears on the right.
                if (callLogFragment.getAllLogs().size() <= 0) {
                    hideLeftButtons();
                    hideRightButtons();
                } else if (callLogFragment.isEditMode()) {
                    setRightText(getString(R.string.cm_btn_done), titleBarListener);
                    setLeftText(getString(R.string.cm_btn_del), titleBarListener);
                } else {
                    hideLeftButtons();
                    setRightImage(R.drawable.call_log_ico_navi_delete, titleBarListener);
                }
                break;
            case 2:
                setTitle(getString(R.string.cm_menu_3_contact));
                hideLeftButtons();
                setRightImage(R.drawable.contacts_ico_navi_add, titleBarListener);
                break;
            case 3:
                setTitle(getString(R.string.cm_menu_1_dial));
                hideLeftButtons();
                hideRightButtons();
                break;
            case 4:
                setTitle(getString(R.string.cm_menu_4_more));// MORE
                hideLeftButtons();
                hideRightButtons();
                break;
        }
    }

    /**
     * Shows "N" on the More tab when the stored server app version is a newer major version than
     * the installed one, or when the stored notice server version is newer than the client's. The
     * version handler writes both server values.
     */
    private void updateMoreBadge() {
        String appVersion = DeviceInfo.getAppVersion(this);
        boolean hasAppUpdate = LanguageUtils.isNewerMajorVersion(Preferences.getServerVersion(this), appVersion);
        boolean hasNoticeUpdate = LanguageUtils.isNewerVersion(Preferences.getNoticeServerVersion(this), Preferences.getNoticeClientVersion(this));
        if (hasAppUpdate || hasNoticeUpdate)
            moreTab.setBadge("N");
        else
            moreTab.setBadge("");
    }

    /**
     * Started only from the session-update handler case, after none of the blocking return codes
     * matched.
     */
    private void startVersionUpdate() {
        Intent intent = new Intent(this, VersionUpdate.class);
        startService(intent);
    }

    /**
     * Page positions are fixed and must stay in step with configureTitleBar, tabClickListener and
     * pageChangeListener: 0 favorites, 1 call log, 2 contacts, 3 dial, 4 more.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and replaces the activity's field with it. The call
            // log page also gets the current badge text, because updateBadgesNow may have run
            // before this page existed.
            switch (position) {
                case 0:
                    favoriteFragment = new FavoriteFragment();
                    return favoriteFragment;
                case 1:
                    callLogFragment = new CallLogFragment();
                    callLogFragment.setBadge(callLogBadgeText);
                    return callLogFragment;
                case 2:
                    contactFragment = new ContactFragment();
                    return contactFragment;
                case 3:
                    dialFragment = new DialFragment();
                    return dialFragment;
                case 4:
                    moreFragment = new MoreFragment();
                    return moreFragment;
            }
            // Only reached for a position outside 0 to 4, which getCount keeps the pager from
            // asking for.
            return null;
        }

        /** A recreated activity gets the pager's restored fragments here, as getItem does not run. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof FavoriteFragment) favoriteFragment = (FavoriteFragment) fragment;
            else if (fragment instanceof CallLogFragment) callLogFragment = (CallLogFragment) fragment;
            else if (fragment instanceof ContactFragment) contactFragment = (ContactFragment) fragment;
            else if (fragment instanceof DialFragment) dialFragment = (DialFragment) fragment;
            else if (fragment instanceof MoreFragment) moreFragment = (MoreFragment) fragment;
            return fragment;
        }
    }

    /**
     * A second press within 2000 ms of the first finishes with RESULT_OK; any slower press
     * restarts the window. For example, a press at 10000 ms shows the toast and a press at 11500
     * ms (1500 ms later) exits, but a press at 12500 ms would only show the toast again.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime < 2000) {
            toast.cancel();
            setResult(RESULT_OK);
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            toast.show();
        }
    }

    /**
     * Passing -1 means use the stored main tab. The inherited session marks every call log read
     * only when the main tab is the call log and the call log's own stored tab is also 1.
     */
    private void refreshCallLogIfNeeded(int curIndex) {
        // 통화기록 탭이 선택된 경우 세션 갱신
        int currentIndex = curIndex == -1 ? Preferences.getMainLastTapPosition(this) : curIndex;
        if (currentIndex == 1 && Preferences.getCallLogLastTapPosition(this) == 1) {
            session.markAllCallLogsRead();
        }
    }

    /**
     * An offscreen limit of 5 with 5 pages keeps every page alive once created, so the fragment
     * fields are not dropped as the user switches tabs.
     */
    private void initViews() {
        viewPager = (MainViewPager) findViewById(R.id.vp_main_menu_pager);
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabIndicator = (UnderlinePageIndicator) findViewById(R.id.idc_main_menu);
        favoriteTab = (BadgeLayout) findViewById(R.id.rl_main_menu_favorites);
        dialTab = (BadgeLayout) findViewById(R.id.rl_main_menu_dial);
        callLogTab = (BadgeLayout) findViewById(R.id.rl_main_menu_calllog);
        contactsTab = (BadgeLayout) findViewById(R.id.rl_main_menu_contacts);
        moreTab = (BadgeLayout) findViewById(R.id.rl_main_menu_more);
        favoriteTab.setOnClickListener(tabClickListener);
        dialTab.setOnClickListener(tabClickListener);
        callLogTab.setOnClickListener(tabClickListener);
        contactsTab.setOnClickListener(tabClickListener);
        moreTab.setOnClickListener(tabClickListener);
        // The indicator is bound to the pager before its listener is set and before
        // setCurrentItem, because tab selection in this class goes through the indicator.
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(pageChangeListener);
        int mainTapIdex = Preferences.getMainLastTapPosition(this);
        // Only the dial tab seeds currentTab here. For any other stored tab it stays -1, so a
        // first selection of the call log page skips refreshCallLogIfNeeded.
        if (mainTapIdex == 3) {
            currentTab = 3;
        }
        tabIndicator.setCurrentItem(mainTapIdex);
        // Configures the title bar for the restored tab directly here, instead of leaving it to
        // the page-change callback.
        configureTitleBar(mainTapIdex);

        // onBackpressed toast
        toast = Toast.makeText(this, getString(R.string.cm_finish_toast), Toast.LENGTH_SHORT);
    }

    /**
     * Runs from onCreate and onNewIntent, and clears both notifications first. After that exactly
     * one branch runs, in priority order: MT "31" with both SI and CI shows the registration
     * dialog (nation first, then number), MT "999" opens the More tab and PowerModeActivity, a
     * non-empty U opens the web view, and otherwise the emergency screen opens if the stored alert
     * is active.
     */
    private void handleIntentExtras() {
        DefaultNotification.cancel(this);
        UserRegistNotification.cancel(this);
        // 등록 성공 후 메인 이동 시
        String msgType = getIntent().getStringExtra("MT");
        String phone050 = getIntent().getStringExtra("SI");
        String nation = getIntent().getStringExtra("CI");
        // meta 웹 화면
        String meta = getIntent().getStringExtra("U");

        if (!TextUtils.isEmpty(msgType) && msgType.equals("31") && phone050 != null && nation != null) {
            DialogUtils.show(this, String.format(getString(R.string.regist_success), nation, phone050), getString(R.string.cm_btn_confirm), null, true, null, null);
        } else if (!TextUtils.isEmpty(msgType) && msgType.equals("999")) {
            // In onCreate, initViews has already run, so the indicator is set by the time this
            // branch is reached.
            if (tabIndicator == null)
                return;
            tabIndicator.setCurrentItem(4);
            startActivity(new Intent(this, PowerModeActivity.class));
        } else if (!TextUtils.isEmpty(meta)) {
            String title = getIntent().getStringExtra("TL");
            String content = "";
            if (!TextUtils.isEmpty(title)) {
                content = title;
            }
            // The TL extra becomes the web view title when present; otherwise an empty title is
            // passed.
            WebViewAcitivity.launch(this, content, meta, "");
        } else {
            if (Preferences.isEmerAlertActive(this)) {
                startActivity(new Intent(this, EmerAcitivity.class));
            }
        }
    }

    /**
     * Makes the receiver post a call log badge recount on the main-thread handler.
     */
    public static final void sendCallLogBadgeUpdate(Context context) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATE_CALL_LOG_BADGE);
        context.sendBroadcast(intent);
    }

    /**
     * Counts from 1 to 99 are shown as is, 0 or less gives an empty badge, and 100 or more is
     * capped at "99". For example, 7 gives "7" and 150 gives "99". The launcher badge still
     * receives the raw count, e.g. "150".
     */
    public void updateBadgesNow() {
        int badgeCount = session.countUnreadCallLogs();
        if (badgeCount > 0 && badgeCount < 100) {
            callLogBadgeText = String.valueOf(badgeCount);
        } else if (badgeCount < 100) {
            callLogBadgeText = "";
        } else {
            callLogBadgeText = "99";
        }
        if (!TextUtils.isEmpty(callLogBadgeText) && badgeCount > 0) {
            callLogTab.setBadge(callLogBadgeText);
        } else {
            callLogTab.setBadge("");
        }
        BadgeCounter.sendBadgeCount(this, String.valueOf(badgeCount));
        // The text is always handed to the fragment, but updateBadge runs only while the fragment
        // is attached to an activity.
        if (callLogFragment != null) {
            callLogFragment.setBadge(callLogBadgeText);
            if (callLogFragment.getActivity() != null)
                callLogFragment.updateBadge();
        }
    }

    /**
     * With immediate, the update runs inline. Otherwise it is posted to the main-looper handler,
     * which lets the receiver's broadcasts defer the recount until the current message finishes.
     */
    public void updateBadges(boolean immediate) {
        if (immediate) {
            updateBadgesNow();
            return;
        }
        if (messageHandler != null) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateBadgesNow();
                }
            });
        }
    }

    /**
     * initViews must run before handleIntentExtras, which uses tabIndicator. The receiver is
     * registered before startSessionUpdate, so the service's finish broadcast has a listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState, true);
        setContentView(R.layout.activity_main);
        setupTitleBar(-1, -1, "", getString(R.string.certify_title), titleBarListener);
        setDividerVisibility(View.GONE);

        // 연락처 상태 처리
        app.setLoadListener(contactLoadListener);

        initViews();
        handleIntentExtras();

        // 리시버 등록
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_CALL_LOG);
        filter.addAction(ACTION_UPDATE_BADGE);
        filter.addAction(ACTION_UPDATE_DIAL);
        filter.addAction(ACTION_UPDATE_CALL_LOG_BADGE);
        filter.addAction(ACTION_UPDATE_FAVORITE);
        filter.addAction(ACTION_VERSION_UPDATE_FINISH);
        filter.addAction(ACTION_SESSION_UPDATE_FINISH);
        registerReceiver(actionReceiver, filter);

        startSessionUpdate();
    }

    /**
     * Any exception from unregistering, such as the receiver not being registered, is swallowed so
     * that destruction can continue.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(actionReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Back first leaves the favorites or call log edit mode of the stored tab and then
     * reconfigures the title bar. Only when neither edit mode is active does it go to the
     * double-press exit. Every back-key path returns false; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (favoriteFragment != null && Preferences.getMainLastTapPosition(this) == 0 && favoriteFragment.isEditMode()) {
                favoriteFragment.resetSelection();
            } else if (callLogFragment != null && Preferences.getMainLastTapPosition(this) == 1 && callLogFragment.isEditMode()) {
                callLogFragment.refreshEditMode();
            } else {
                handleBackPress();
                return false;
            }
            configureTitleBar(Preferences.getMainLastTapPosition(this));
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because handleIntentExtras reads extras through getIntent.
        setIntent(intent);
        handleIntentExtras();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The update listener is registered again on each resume before checkUpdate. On Android M and
     * later, the first resume without the stored battery flag handles the battery prompt and skips
     * the badge refresh; later resumes, and all resumes below M, refresh the badges and call log
     * read state.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 세션정보 업데이트 리스너 등록
        app.setUpdateListener(updateListener);
        app.checkUpdate();

        // 배터리 최적화 팝업 알림
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Preferences.isBatteryAlert(this)) {
                Intent intent = new Intent();
                String packageName = getPackageName();
                PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                // The settings request opens only when the app is not already exempt. The flag is
                // stored either way, so this branch runs only while the stored flag is unset.
                if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
                Preferences.setBatteryAlert(this, true);
            } else {
                updateMoreBadge();
                updateBadges(true);
                refreshCallLogIfNeeded(Preferences.getMainLastTapPosition(this));
            }
        } else {
            updateMoreBadge();
            updateBadges(true);
            refreshCallLogIfNeeded(Preferences.getMainLastTapPosition(this));
        }
    }

    /**
     * Both buttons act on the tab stored in Preferences, not on the pager's item, and then
     * reconfigure the title bar unless they returned early.
     */
    private BaseFragmentActivity.TitleBarListener titleBarListener = new BaseFragmentActivity.TitleBarListener() {

        @Override
        public void onLeftClick() {
            // On the call log tab, left ends edit mode; on favorites, it removes checked items.
            // Other tabs return without touching the title bar.
            int curIndex = Preferences.getMainLastTapPosition(MainActivity.this);
            if (curIndex == 1) {
                if (callLogFragment == null)
                    return;
                callLogFragment.finishEditMode();
            } else if (curIndex == 0) {
                if (favoriteFragment == null)
                    return;
                favoriteFragment.removeChecked();
            } else {
                return;
            }
            configureTitleBar(Preferences.getMainLastTapPosition(MainActivity.this));
        }

        @Override
        public void onRightClick() {
            Intent intent = null;
            int curIndex = Preferences.getMainLastTapPosition(MainActivity.this);
            if (curIndex == 0) {
                // Outside edit mode, the favorites add button opens contact selection with
                // ADD_FAVORITE and returns. In edit mode, it clears the selection and the title
                // bar is rebuilt.
                if (!favoriteFragment.isEditMode()) {
                    intent = new Intent(MainActivity.this, ContactsSelectActivity.class);
                    intent.putExtra("ADD_FAVORITE", true);
                    MainActivity.this.startActivity(intent);
                    return;
                } else
                    favoriteFragment.resetSelection();
            } else if (curIndex == 2) {
                // The contacts tab hands off to the system's insert-contact screen through the
                // contacts provider URI.
                intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                MainActivity.this.startActivity(intent);
                return;
            } else if (curIndex == 1) {
                if (callLogFragment == null)
                    return;
                callLogFragment.refreshEditMode();
            } else {
                return;
            }
            configureTitleBar(Preferences.getMainLastTapPosition(MainActivity.this));
        }
    };

    /**
     * Loaded and unavailable do the same thing: each of the four fragments that show contact data
     * is refreshed with requestVisible(true) only if it is added and attached. The More fragment
     * is not included.
     */
    private AppApplication.ContactLoadListener contactLoadListener = new AppApplication.ContactLoadListener() {

        @Override
        public void onContactsLoaded() {
            if (favoriteFragment != null && favoriteFragment.isAdded() && favoriteFragment.getActivity() != null)
                favoriteFragment.requestVisible(true);
            if (contactFragment != null && contactFragment.isAdded() && contactFragment.getActivity() != null)
                contactFragment.requestVisible(true);
            if (callLogFragment != null && callLogFragment.isAdded() && callLogFragment.getActivity() != null)
                callLogFragment.requestVisible(true);
            if (dialFragment != null && dialFragment.isAdded() && dialFragment.getActivity() != null)
                dialFragment.requestVisible(true);
        }

        @Override
        public void onContactsUnavailable() {
            if (favoriteFragment != null && favoriteFragment.isAdded() && favoriteFragment.getActivity() != null)
                favoriteFragment.requestVisible(true);
            if (contactFragment != null && contactFragment.isAdded() && contactFragment.getActivity() != null)
                contactFragment.requestVisible(true);
            if (callLogFragment != null && callLogFragment.isAdded() && callLogFragment.getActivity() != null)
                callLogFragment.requestVisible(true);
            if (dialFragment != null && dialFragment.isAdded() && dialFragment.getActivity() != null)
                dialFragment.requestVisible(true);
        }
    };

    /**
     * Maps each tab view's id to its pager position. Selection goes through the indicator, so
     * pageChangeListener does the icon, title and state work.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_main_menu_favorites:
                    tabIndicator.setCurrentItem(0);
                    break;
                case R.id.rl_main_menu_calllog:
                    tabIndicator.setCurrentItem(1);
                    break;
                case R.id.rl_main_menu_contacts:
                    tabIndicator.setCurrentItem(2);
                    break;
                case R.id.rl_main_menu_dial:
                    tabIndicator.setCurrentItem(3);
                    break;
                case R.id.rl_main_menu_more:
                    tabIndicator.setCurrentItem(4);
                    break;
            }
        }
    };
    /**
     * Saves the new position, resets all five icons to their normal images and then sets the
     * selected one. Because currentTab still holds the previous tab until the end, leaving the
     * call log tab triggers a badge recount.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (currentTab == 1)
                updateBadges(true);
            Preferences.setMainLastTapPosition(MainActivity.this, position);
            if (contactFragment != null) {
                contactFragment.hideKeyboard();
            }

            favoriteTab.setImageResource(R.drawable.cm_ico_tab_favorite_n);
            dialTab.setImageResource(R.drawable.cm_ico_tab_dial_n);
            callLogTab.setImageResource(R.drawable.cm_ico_tab_call_log_n);
            contactsTab.setImageResource(R.drawable.cm_ico_tab_contacts_n);
            moreTab.setImageResource(R.drawable.cm_ico_tab_more_n);

            configureTitleBar(position);
            switch (position) {
                case 0:
                    favoriteTab.setImageResource(R.drawable.cm_ico_tab_favorite_p);
                    break;
                case 1:
                    // For example, restoring straight onto the call log tab with currentTab -1
                    // skips marking logs read. Switching later from contacts (2) to the call log
                    // does mark them read, if the call log's own stored tab is 1.
                    if (currentTab != -1) {
                        refreshCallLogIfNeeded(position);
                    }
                    callLogTab.setImageResource(R.drawable.cm_ico_tab_call_log_p);
                    break;
                case 2:
                    contactsTab.setImageResource(R.drawable.cm_ico_tab_contacts_p);
                    break;
                case 3:
                    dialTab.setImageResource(R.drawable.cm_ico_tab_dial_p);
                    break;
                case 4:
                    moreTab.setImageResource(R.drawable.cm_ico_tab_more_p);
                    break;
            }
            currentTab = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Hands the finish signal to the main-looper handler, so the dial and contact fragments update
     * their number text on the UI thread.
     */
    private UserInfoUpdater.UpdateListener updateListener = new UserInfoUpdater.UpdateListener() {

        @Override
        public void onFinished() {
            messageHandler.sendEmptyMessage(HANDLE_WHAT_HANDLE_UPDATABLE);
        }
    };

    /**
     * Message codes for messageHandler; the public ones let other classes post to this activity's
     * handler.
     */
    private static final int HANDLE_WHAT_SHOW_CALL_LOG_TAB = 100001;
    public static final int HANDLE_WHAT_HANDLE_POSITION_BY_INTENT = 100002;
    public static final int HANDLE_WHAT_HANDLE_TITLEBAR_CONFIG = 100003;
    public static final int HANDLE_WHAT_HANDLE_PAGE_ENABLE = 100004;
    private static final int HANDLE_WHAT_SHOW_CONTACTS_TAB = 100005;
    public static final int HANDLE_WHAT_HANDLE_SESSION_REFRESH = 100006;
    public static final int HANDLE_WHAT_HANDLE_BADGE_UPDATE_FROM_NOTI = 100007;
    private static final int HANDLE_WHAT_HANDLE_UPDATABLE = 10008;
    private static final int HANDLE_WHAT_HANDLE_SESSION_UPDATE = 100009;
    private static final int HANDLE_WHAT_HANDLE_VERSION_UPDATE = 100010;

    /**
     * Bound to the main looper, so view and fragment work from broadcasts or listeners runs on the
     * UI thread.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_WHAT_SHOW_CALL_LOG_TAB:
                    Preferences.setMainLastTapPosition(MainActivity.this, 1);
                    tabIndicator.setCurrentItem(1);
                    break;
                // If the dial fragment does not exist yet, the message is dropped without changing
                // tabs. Otherwise the shortcut is applied before the dial tab is stored and
                // selected.
                case HANDLE_WHAT_HANDLE_POSITION_BY_INTENT:
                    Bundle bundle = msg.getData();
                    String nationUniqueId = bundle.getString("INTENT_NATION_UNIQUE_ID");
                    String phoneNumber = bundle.getString("INTENT_PHONE_NUMBER");
                    if (dialFragment != null) {
                        dialFragment.applyShortcut(nationUniqueId, phoneNumber);
                    } else {
                        return;
                    }
                    Preferences.setMainLastTapPosition(MainActivity.this, 3);
                    tabIndicator.setCurrentItem(3);
                    break;
                case HANDLE_WHAT_HANDLE_TITLEBAR_CONFIG:
                    configureTitleBar(Preferences.getMainLastTapPosition(MainActivity.this));
                    break;
                // arg1 equal to 1 disables swiping between pages; any other value enables it.
                case HANDLE_WHAT_HANDLE_PAGE_ENABLE:
                    if (viewPager != null) {
                        if (msg.arg1 == 1) {
                            viewPager.setPagingDisabled();
                        } else {
                            viewPager.setPagingEnabled();
                        }
                    }
                    break;
                case HANDLE_WHAT_SHOW_CONTACTS_TAB:
                    Preferences.setMainLastTapPosition(MainActivity.this, 2);
                    tabIndicator.setCurrentItem(2);
                    break;
                case HANDLE_WHAT_HANDLE_SESSION_REFRESH:
                    session.markAllCallLogsRead();
                    // 배지 갱신으로 이어짐
                case HANDLE_WHAT_HANDLE_BADGE_UPDATE_FROM_NOTI:
                    updateBadges(true);
                    break;
                case HANDLE_WHAT_HANDLE_UPDATABLE:
                    if (dialFragment != null) {
                        dialFragment.update050Number();
                    }
                    if (contactFragment != null) {
                        contactFragment.updateNumberText();
                    }
                    break;
                // Empty session data skips straight to the version update. Return code -515 shows
                // the other-device-login dialog, -530 or -531 shows the withdrawn-account dialog
                // (both with exitListener), and -900 shows the system-check dialog that finishes.
                // Each of these returns before startVersionUpdate; for example, -531 means no
                // version check runs.
                case HANDLE_WHAT_HANDLE_SESSION_UPDATE:
                    // 세션이 만료되었거나 로그인 된 다른 단말이 있을 경우 세션정보를 받는다.
                    String sessionErrorJson = Preferences.getSessionData(MainActivity.this);
                    ParseAuthBase sessionBase = null;
                    if (!TextUtils.isEmpty(sessionErrorJson)) {
                        Logger.d("TTTTTT", "session :: " + sessionErrorJson);
                        Gson gson = new Gson();
                        sessionBase = gson.fromJson(sessionErrorJson, ParseAuthBase.class);
                        if (sessionBase.getRetCode() == -515) {
                            // 다른 곳에서 로그인된 경우
                            DialogUtils.show(MainActivity.this, getString(R.string.anoter_device_login), getString(R.string.cm_btn_confirm), null, false, exitListener, null);
                            return;
                        } else if (sessionBase.getRetCode() == -530 || sessionBase.getRetCode() == -531) {
                            // 탈퇴 계정
                            DialogUtils.show(MainActivity.this, getString(R.string.eorror_withdrawal_account), getString(R.string.cm_btn_confirm), null, false, exitListener, null);
                            return;
                        } else if (sessionBase.getRetCode() == -900) {
                            DialogUtils.show(MainActivity.this, getString(R.string.eorror_system_check), getString(R.string.cm_btn_confirm), null, false, finishListener, null);
                            return;
                        }
                    }
                    startVersionUpdate();
                    break;
                // Runs only when the stored data parses and its result is "succ". A "service"
                // event with contents shows a dialog and finishes. Otherwise it stores the notice
                // sequence, saves "emergency" event data and the server app version, and then may
                // show an update dialog or the emergency screen.
                case HANDLE_WHAT_HANDLE_VERSION_UPDATE:
                    ParseWebServiceCheck versionBase = null;
                    String noticeServerVersionJson = Preferences.getVersionData(MainActivity.this);
                    if (!TextUtils.isEmpty(noticeServerVersionJson)) {
                        Logger.d("TTTTTT", "version :: " + noticeServerVersionJson);
                        Gson gson = new Gson();
                        versionBase = gson.fromJson(noticeServerVersionJson, ParseWebServiceCheck.class);
                    }
                    if (versionBase != null) {
                        if (versionBase.getResult().getResult().equals("succ")) {
                            boolean isServiceEmer = false;
                            ParseWebDataEmer webDataEmer = null;
                            ParseWebDataEmer data_emer = versionBase.getData_emer();
                            if (data_emer != null && !TextUtils.isEmpty(data_emer.getEvent_type())) {
                                if (data_emer.getEvent_type().equals("service")) {
                                    if (!TextUtils.isEmpty(data_emer.getContents())) {
                                        isServiceEmer = true;
                                    }
                                }
                            }

                            // 긴급 서비스 발생 처리
                            if (isServiceEmer) {
                                DialogUtils.show(MainActivity.this, versionBase.getData_emer().getContents(), getString(R.string.cm_btn_confirm), null, false, finishListener, null);
                                return;
                            }

                            ParseWebServiceCheck.DataApp data_app = versionBase.getData_app();
                            ParseWebServiceCheck.DataNoti data_noti = versionBase.getData_noti();

                            // The stored notice sequence is the server-side value that
                            // updateMoreBadge compares with the client's.
                            if (data_noti != null) {
                                if (!TextUtils.isEmpty(data_noti.getNotice_seq()))
                                    Preferences.setNoticeServerVersion(MainActivity.this, data_noti.getNotice_seq());
                            }
                            if (data_emer != null) {
                                if (!TextUtils.isEmpty(data_emer.getEvent_type())) {
                                    if (data_emer.getEvent_type().equals("emergency"))
                                        webDataEmer = data_emer;
                                }
                            }
                            if (webDataEmer != null) {
                                Preferences.saveEmerData(MainActivity.this, webDataEmer);
                            }
                            // 버전 다름
                            boolean isNewerVersion = false;
                            if (data_app != null) {
                                if (!TextUtils.isEmpty(data_app.getApp_version()))
                                    Preferences.setServerVersion(MainActivity.this, data_app.getApp_version());
                                // 강제업데이트 메시지 출력
                                String appVersion = DeviceInfo.getAppVersion(MainActivity.this);
                                String serverVersion = Preferences.getServerVersion(MainActivity.this);
                                isNewerVersion = LanguageUtils.isNewerMajorVersion(serverVersion, appVersion);
                                // The compulsory flag is stored and read back. "Y" shows the
                                // forced dialog, whose listener finishes the activity on either
                                // button; any other value shows the optional dialog, which leaves
                                // the activity open on cancel. Both return before the
                                // emergency-screen check.
                                if (isNewerVersion) {
                                    Preferences.setComplusionUpdateYn(MainActivity.this, data_app.getComplusion_update_yn());
                                    String forceYn = Preferences.getComplusionUpdateYn(MainActivity.this);
                                    if (forceYn.equals("Y")) {
                                        DialogUtils.show(MainActivity.this, getString(R.string.update_p_necessary), getString(R.string.cm_btn_update), null, false, forceUpdateListener, null);
                                    } else {
                                        DialogUtils.show(MainActivity.this, getString(R.string.update_p_common), getString(R.string.cm_btn_update), getString(R.string.cm_btn_cancel), true, openMarketListener, null);
                                    }
                                    return;
                                }
                            }
                            // 긴급 알림 Activity 처리
                            if (Preferences.isEmerAlertActive(MainActivity.this)) {
                                startActivity(new Intent(MainActivity.this, EmerAcitivity.class));
                                return;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Both buttons close the activity.
     */
    private ConfirmDialog.ConfirmListener finishListener = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onOk(Object object) {
            finish();
        }

        @Override
        public void onCancel(Object object) {
            finish();
        }
    };
    /**
     * OK opens the store page at AppConstants.marketUrl; cancel does nothing, and the activity
     * stays open.
     */
    private ConfirmDialog.ConfirmListener openMarketListener = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onOk(Object object) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.marketUrl));
            startActivity(intent);
        }

        @Override
        public void onCancel(Object object) {
        }
    };
    /**
     * OK opens the store page and then finishes; cancel also finishes, so the user cannot stay on
     * this screen without updating.
     */
    private ConfirmDialog.ConfirmListener forceUpdateListener = new ConfirmDialog.ConfirmListener() {

        @Override
        public void onOk(Object object) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.marketUrl));
            startActivity(intent);
            finish();
        }

        @Override
        public void onCancel(Object object) {
            finish();
        }
    };

    /**
     * Dispatches on the exact action string. Call log and badge actions refresh fragments or queue
     * a deferred badge recount, and the two finish actions are forwarded as handler messages to
     * continue the session then version chain on the main thread.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE_CALL_LOG)) {
                callLogFragment.requestVisible(false);
                updateBadges(false);
            } else if (intent.getAction().equals(ACTION_UPDATE_BADGE)) {
                updateMoreBadge();
            } else if (intent.getAction().equals(ACTION_UPDATE_DIAL)) {
                if (dialFragment != null && dialFragment.isAdded() && dialFragment.getActivity() != null)
                    dialFragment.requestVisible(false);
            } else if (intent.getAction().equals(ACTION_UPDATE_CALL_LOG_BADGE)) {
                updateBadges(false);
            } else if (intent.getAction().equals(ACTION_UPDATE_FAVORITE)) {
                favoriteFragment.requestVisible(false);
            } else if (intent.getAction().equals(ACTION_SESSION_UPDATE_FINISH)) {
                messageHandler.sendEmptyMessage(HANDLE_WHAT_HANDLE_SESSION_UPDATE);
            } else if (intent.getAction().equals(ACTION_VERSION_UPDATE_FINISH)) {
                messageHandler.sendEmptyMessage(HANDLE_WHAT_HANDLE_VERSION_UPDATE);
            }
        }
    };
}
