/*
 * Shows the call history as a list under two header tabs, all calls and missed calls. From it the
 * user can add a number to contacts, delete one entry by long press, or check several in edit mode
 * and delete them together. Logs come from the activity's session, read directly or on a
 * background task when LazyFragment reports a visibility change. showLogs rebuilds both lists, and
 * selectTab swaps one of them into the adapter. The views exist only after onActivityCreated runs
 * initViews, which needs the activity that LazyFragment sets first.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.Preferences;
import app.ui.DialogUtils;
import app.ui.ConfirmDialog;
import app.ui.adapter.CallLogAdapter;
import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.telink050data.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 통화기록
 *
 */
public class CallLogFragment extends LazyFragment {

    /**
     * 변수: 머리부의 View
     */
    private View headerView = null;
    /**
     * 변수: 빈내용Text의View
     */
    private TextView emptyView = null;
    /**
     * 변수: 통화기록 목록의 Adapter
     */
    private CallLogAdapter adapter = null;
    /**
     * 변수: 전부 통화기록정보 배렬
     */
    private List<CallLogInfo> allLogs 
            = new ArrayList<CallLogInfo>();
    /**
     * 변수: 무응답 통화기록정보 배렬
     */
    private List<CallLogInfo> missedLogs 
            = new ArrayList<CallLogInfo>();
    /**
     * 변수: [전부 선택] Layout
     */
    private LinearLayout delAllLayout = null;
    
    /**
     * Check-box image in the select-all row: refreshEditMode sets it to the unchecked drawable on
     * entering edit mode, and select-all taps flip it.
     */
    private ImageView checkIcon = null;
    
    /**
     * 변수: [최근기록] Tab
     */
    private LinearLayout tabBody = null;
    /**
     * The left tab selects all calls (index 0) and the middle tab selects missed calls (index 1).
     * selectTab swaps their background and text colors.
     */
    private TextView leftTab = null;
    private RelativeLayout midTab = null;
    private TextView midTabText = null;
    /**
     * 무응답 통화수 표시
     */
    private TextView midTabCount = null;
    
    /**
     * 변수: 통화기록 목록
     */
    private ListView listView = null;
    /**
     * 
     * 마우스눌러클릭시 통지자
     *
     */
	private View.OnClickListener clickListener
			= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

                // The clicked view's tag must hold the CallLogInfo. When its nation id is known to
                // the country manager, the dial code is prefixed with a plus sign. For example,
                // dial code 82 and number 1012345678 give +821012345678; otherwise the bare number
                // goes to the contacts insert screen.
                case R.id.rl_add:
                    CallLogInfo info = (CallLogInfo) v.getTag();
                    Intent newIntent = new Intent(Intent.ACTION_INSERT,
                        ContactsContract.Contacts.CONTENT_URI);
                
                    String nationId = info.getNationUniqueId();
                    String dialPrefix;
                    if (TextUtils.isEmpty(nationId) || !activity
                        .getCountryManager().countriesByAlpha3.containsKey(nationId)) {
                        dialPrefix = "";
                    } else {
                        dialPrefix = "+"
                        	+ activity.getCountryManager()
                            .countriesByAlpha3.get(nationId).dialCode;
                    }
                
                    newIntent.putExtra(ContactsContract.Intents.Insert.PHONE, 
                            dialPrefix + info.getPhoneNumber());
                    startActivity(newIntent);
                
                    break;
            
                case R.id.tv_tab_left:
                    // The badge-update message is sent only when leaving the missed-calls tab, not
                    // on repeated taps of the all-calls tab.
                    if (tabMode == 1) {
                        if (activity != null) {
                            activity
                            	.messageHandler
                            	.sendEmptyMessage(MainActivity.HANDLE_WHAT_HANDLE_BADGE_UPDATE_FROM_NOTI);
                        }
                    }
                
                    selectTab(0);
                    break;
                
            	case R.id.rl_tab_mid:
	                // The refresh message is sent only when switching to the missed tab from
	                // another tab.
	                if (tabMode != 1) {
	                    if (activity != null) {
	                        activity
	                        	.messageHandler
	                        	.sendEmptyMessage(MainActivity.HANDLE_WHAT_HANDLE_SESSION_REFRESH);
	                    }
	                }
                
	                selectTab(1);
	                break;
            
            	case R.id.ll_del_all_select:
            		if(null != adapter) {
            			// The icon shows the state after the toggle. If all rows were checked they
            			// become unchecked and the icon shows n; otherwise all become checked and
            			// it shows p.
            			boolean isAllChecked = adapter.isAllChecked();
            			checkIcon.setImageResource(isAllChecked ? 
    							R.drawable.cm_ico_check_box_n
    							: R.drawable.cm_ico_check_box_p);
	                    adapter.setAllChecked(!isAllChecked);
            		}
            		break;
            
                default:
                    break;
            }
        }
    };
    
    /**
     * 
     * 길게 누를때의 클릭쏴바
     *
     */
    private AdapterView.OnItemLongClickListener longClickListener 
            = new AdapterView.OnItemLongClickListener() {
        
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, 
                View view, int position, long id) {
            // Taps on the header row are consumed so they open nothing.
            if (headerView == view) {
                return true;
            }
            
            // List positions count the header view, so with one header, position 3 is adapter item
            // 2.
            int at = position
                - ((listView != null)
                ? listView.getHeaderViewsCount() 
                : 0);
            
            final CallLogInfo info 
            	= (CallLogInfo) adapter.getItem(at);
            
            // Returning false for section headers or in edit mode leaves the long press
            // unconsumed. The info is passed as the dialog data and handed back to
            // deleteListener.onOk.
            if (activity != null && 
                    !info.isHeader() && !adapter.isEditMode()) {
                DialogUtils.show(activity,  getString(R.string.delete_p_common), 
                        getString(R.string.cm_btn_del), 
                        getString(R.string.cm_btn_cancel), 
                        true, deleteListener, info);
                
                return true;
            }
            
            return false;
        }
    };
    /**
     * 
     * 삭제버튼 누를때의 클릭쏴바
     *
     */
    private ConfirmDialog.ConfirmListener deleteListener = new ConfirmDialog.ConfirmListener() {
        
        @Override
        public void onOk(Object data) {
            // After deleting, the logs are read again synchronously and both lists are rebuilt
            // before the badge update goes out.
            activity.getSession().deleteCallLog((CallLogInfo) data);
                
            showLogs(activity.getSession().getCallLogs(activity, false));
            
            MainActivity.sendCallLogBadgeUpdate(activity);
        }
        
        @Override
        public void onCancel(Object data) {
            
        }
    };
    
    
    
    /**
     * 
     * 통화기록 목롭의 아이템을 클릭할때의 클릭쏴바
     *
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        
        @Override
        public void onItemClick(AdapterView<?> parent,
                View view, int position, long id) {
            
            // The header offset is handled the same way as in the long-click listener.
            if (headerView == view) {
                return;
            }
            int at = position
                - ((listView != null) ? listView.getHeaderViewsCount() : 0);
            CallLogInfo info = (CallLogInfo) adapter.getItem(at);
            if (activity != null && !info.isHeader()) {
                // In edit mode a tap toggles the item's check. Otherwise the number and nation id
                // go to the activity in message HANDLE_WHAT_HANDLE_POSITION_BY_INTENT.
                if (adapter.isEditMode()) {
                    if (adapter != null) {
                        adapter.toggleChecked(info);
                    }
                } else {
                    Bundle data = new Bundle();
                    data.putString("INTENT_NATION_UNIQUE_ID", info.getNationUniqueId());
                    data.putString("INTENT_PHONE_NUMBER", info.getPhoneNumber());
                    
                    Message msg = new Message();
                    msg.setData(data);
                    msg.what = MainActivity.HANDLE_WHAT_HANDLE_POSITION_BY_INTENT;
                    
                    activity.messageHandler.sendMessage(msg);
                }
            }
        }
    };
    /**
     * 보임상태가 변경되면 통화기록을 다시 로드한다
     */
    private LazyFragment.VisibilityListener stateListener
            = new LazyFragment.VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible, boolean loaded) {
            // Nothing loads until the app reports contacts loaded. A notice with loaded true and
            // visible false reloads synchronously; a first load or a visible notice reads on a
            // background task.
            if (activity != null && activity.getApp().isContactsLoaded()) {
                if (loaded && !visible) {
                    showLogs(activity.getSession().getCallLogs(activity, false));
                } else {
                    new LoadCallLogTask().start();
                }
            }
        }
    };
    
    /**
     * 변수: 무응답 통화수 배지 문자렬
     */
    private String badge = "0";
    /**
     * 변수: 최종 표시Tab Index
     */
    private int tabMode = -1;

    /**
     * CallLogFragment
     */
    public CallLogFragment() {
        // LazyFragment.onResume compares state 1 with the saved main tab position to pick the
        // visible flag it reports.
        super.setVisibilityListener(stateListener);
        super.setState(1);
    }
    
    /**
     * 통화기록로드작업을 위한 Task
     *
     */
    class LoadCallLogTask extends AsyncTask<Void, Void, Void> {
        
        /**
         * 변수: 통화기록 정보 배렬
         */
        private List<CallLogInfo> loadedLogs = null;
        
        @SuppressLint("InlinedApi")
        public final void start(Void... params) {
            // From Honeycomb on, the thread pool lets this task run alongside other AsyncTasks
            // instead of waiting in the serial queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                super
                	.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                super.execute(params);
            }
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // If the activity is null, loadedLogs stays null and showLogs returns without changing
            // anything.
            if (activity != null) {
                loadedLogs = activity.
                		getSession().getCallLogs(activity, false);
            }
            
            return null;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so showLogs can touch the adapter and views.
            showLogs(loadedLogs);
        }
    }
    
    /**
     * 통화기록을 표시함 
     * @param logs 통화기록 목록
     */
    private void showLogs(List<CallLogInfo> logs) {

        // Lists are cleared and refilled in place, so the same list objects given to the adapter
        // in initViews and selectTab get the new contents.
        if (logs == null) {
			return;
		}

        allLogs.clear();
        missedLogs.clear();

        for (int i = 0; i < logs.size(); i++) {
            CallLogInfo info = logs.get(i);

            // 2: 무응답 통화
            if (info.getCallingType() == 2) {
                missedLogs.add(info);
            }

            // Every entry goes into allLogs. Calling type 2 entries are also added to missedLogs,
            // so a missed call appears in both.
            allLogs.add(info);
        }

        adapter.notifyDataSetChanged();
        // The empty-text check is posted to run later on the UI thread, after the notification
        // above, and reads the count of whichever list the adapter shows.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getCount() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(activity.getResources()
                        .getString(R.string.cm_no_item));
                }
            }
        });
        
        if (activity != null) {
            activity.messageHandler.sendEmptyMessage(MainActivity.HANDLE_WHAT_HANDLE_TITLEBAR_CONFIG);
        }
    }

    /**
     * 각 컨트롤 초기화
     */
    private void initViews() {
        // Without the activity, no views or adapter are created, and later calls that use them
        // stay guarded by their null checks.
        if (activity == null) {
			return;
		}
        
        // The header holds the tabs and select-all row and scrolls with the list. This is why list
        // listeners subtract getHeaderViewsCount.
        headerView = getActivity().getLayoutInflater()
            .inflate(R.layout.fragment_calllog_header, null, false);

        delAllLayout = (LinearLayout)headerView.findViewById(R.id.ll_del_all_select);
        checkIcon = (ImageView)headerView.findViewById(R.id.iv_del_all_select);
            
        tabBody = (LinearLayout)headerView.findViewById(R.id.ll_tab_body);
        leftTab = (TextView)headerView.findViewById(R.id.tv_tab_left);
        midTab = (RelativeLayout)headerView.findViewById(R.id.rl_tab_mid);
        midTabText = (TextView)headerView.findViewById(R.id.tv_tab_mid);
        midTabCount = (TextView)headerView.findViewById(R.id.tv_tab_mid_cnt);
        
        leftTab.setText(getString(R.string.category_all));
        midTabText.setText(getString(R.string.callhistory_missed_call));
        
        // The select-all row stays hidden until refreshEditMode enters edit mode; it then takes
        // the place of the tabs.
        delAllLayout.setVisibility(View.GONE);
        
        delAllLayout.setOnClickListener(clickListener);
        leftTab.setOnClickListener(clickListener);
        midTab.setOnClickListener(clickListener);
        
        emptyView = (TextView) rootView.findViewById(R.id.tv_no_item);
        listView = (ListView) rootView.findViewById(R.id.lv_calllog);
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(longClickListener);
        
        // The adapter starts on allLogs and also gets clickListener, so the views it builds can
        // reach the same click switch.
        adapter = new CallLogAdapter(getActivity(), allLogs, 
                activity.getCountryManager(), activity.getContacts(),
                clickListener);
        listView.setAdapter(adapter);
        
        // Restores the last tab. Since tabMode starts at -1, this first call always passes the
        // same-index check.
        selectTab(Preferences.getCallLogLastTapPosition(activity));
    }

    /**
     * Tab Selector
     * @param index
     */
    private void selectTab(int index) {
        if (null == activity) {
			return;
		}
        
        // Repeated selection of the current tab does nothing, not even a save to Preferences.
        if (tabMode == index) {
			return;
		}
        
        // Any index other than 0 or 1 is recorded and saved but changes no views.
        tabMode = index;
        Preferences.setCallLogLastTapPosition(activity, index);
        
        switch (index) {
            case 1://MissedCall
                // The adapter is switched to the missed list and the empty text updated right
                // away, without waiting for a reload.
                adapter.setCallLogs(missedLogs);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                
                leftTab.setBackgroundResource(R.drawable.s_btn_calllog_stroke_left);
                midTab.setBackgroundResource(R.drawable.s_btn_calllog_fill_right);
                
                leftTab.setTextColor(getActivity().getResources().getColor(R.color.color_003));
                midTabText.setTextColor(getActivity().getResources().getColor(R.color.color_002));
                
                break;
            case 0://All Calls
                adapter.setCallLogs(allLogs);
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                
                leftTab.setBackgroundResource(R.drawable.s_btn_calllog_fill_left);
                midTab.setBackgroundResource(R.drawable.s_btn_calllog_stroke_right);
                
                leftTab.setTextColor(getActivity().getResources().getColor(R.color.color_002));
                midTabText.setTextColor(getActivity().getResources().getColor(R.color.color_003));            
                
                break;
            default:
                break;
        }
    }

    /**
     * 이 함수는 Fragment가 automatically create 한다.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The super call sets activity from getActivity, which initViews needs; without it
        // initViews would return early.
        super.onActivityCreated(savedInstanceState);
        initViews();
        updateBadge();
    }

    /**
     * 이 함수는 Fragment가 automatically create 한다.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // Kept in rootView so initViews can find the list and empty text later.
        rootView = inflater.inflate(R.layout.fragment_calllog, container,
                false);
        return rootView;
    }

    /**
     * 이 함수는 Fragment가 automatically create 한다.
     */
    @Override
    public void onResume() {
        // LazyFragment.onResume sends the visibility notice that triggers loading.
        super.onResume();
    }
    
    
    /**
     * 통화기록을 리턴한다.
     * @return 목록
     */
    public List<CallLogInfo> getAllLogs() {
        // Returns the live list that showLogs clears and refills, not a copy.
        return allLogs;
    }
    
    /**
     * 수정모드인가 여부를 리턴한다.
     * @return 수정여부
     */
    public boolean isEditMode() {
        // Returns false until initViews has created the adapter.
        if (adapter != null) {
			return adapter.isEditMode();
		}
        
        return false;
    }
    
    /**
     *  배지정보를 표시한다.
     */
    public void updateBadge() {
        // A null tab text means initViews has not run, so the count view is not ready either.
        if (midTabText == null) {
			return;
		}
        
        // The count is shown only for a non-empty badge other than "0", which is the initial
        // value.
        if (!TextUtils.isEmpty(badge) && !"0".equals(badge)) {
            midTabCount.setVisibility(View.VISIBLE);
            midTabCount.setText(badge);
        } else {
            midTabCount.setVisibility(View.GONE);
        }
    }
    /**
     * 수정모드를 전환한다. 수정모드였으면 선택된 기록을 삭제한다
     */
	public void finishEditMode() {
		// In edit mode the checked records are deleted, the tabs come back, the lists are reloaded
		// and the activity is told before edit mode is turned off. Otherwise this only turns edit
		// mode on.
		if(null != adapter && null != activity) {
			if(adapter.isEditMode()) {
				List<CallLogInfo> checkedItems = adapter.getCheckedItems();
				activity.getSession().deleteCallLogs(checkedItems);
				
				// Restores the header that refreshEditMode swapped when edit mode began.
				delAllLayout.setVisibility(View.GONE);
				tabBody.setVisibility(View.VISIBLE);
				
				showLogs(
					activity.getSession().getCallLogs(activity, false));

				MainActivity.sendCallLogBadgeUpdate(activity);
			}
			
			// Toggling after the reload turns edit mode off when it was on, and on when it was
			// off.
			adapter.toggleEditMode();
		}
	}
	
	/**
     * 수정모드를 리프래쉬한다
     */
	public void refreshEditMode() {
		if(null != adapter && null != activity) {
			
			// Only the header and adapter mode change here. Unlike finishEditMode, nothing is
			// deleted or reloaded.
			if(adapter.isEditMode()) {
				delAllLayout.setVisibility(View.GONE);
				tabBody.setVisibility(View.VISIBLE);
			} else {
				delAllLayout.setVisibility(View.VISIBLE);
				tabBody.setVisibility(View.GONE);
				checkIcon.setImageResource(R.drawable.cm_ico_check_box_n);
			}
			adapter.toggleEditMode();
			
			// Rows are redrawn so their check state matches the new mode.
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 
	 * 배찌정보를 설정한다
	 */
    public void setBadge(String badge) {
        // Only stores the value; it appears once updateBadge is called.
        this.badge  = badge;
    }

}
