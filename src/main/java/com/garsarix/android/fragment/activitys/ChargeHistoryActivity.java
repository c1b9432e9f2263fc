/*
 * Shows the user's outbound call history one month at a time, starting at the current month. It
 * displays a total usage time and loads page by page as the list is scrolled to its end. Each
 * request sends the month key (yyyyMM) and the lastIndex cursor from the previous reply. Replies
 * are appended to callList, which backs the adapter. Changing the month clears the list and the
 * cursor and starts again from the first page. The loading flag, set in requestHistory and cleared
 * in the handler, stops the scroll listener from issuing overlapping requests.
 */
package com.garsarix.android.fragment.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsarix.android.info.OutboundCallInfo;
import com.garsarix.android.socket.parse.auth.ParseUseHistory;
import com.garsarix.android.telink050data.BaseFragmentActivity;
import com.garsarix.android.telink050data.R;
import com.google.gson.Gson;

import app.data.RequestParams;
import app.net.HttpSendTask;
import app.ui.DialogUtils;
import app.ui.adapter.CallHistoryAdapter;
import app.util.PhoneUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ChargeHistoryActivity extends BaseFragmentActivity
{
	private CallHistoryAdapter adapter = null;

	private List<OutboundCallInfo> callList = new ArrayList<OutboundCallInfo>();
	
	/**
	 * Paging cursor taken from the last reply; null requests the first page.
	 */
	private String lastIndex = null;
	/**
	 * Becomes "Y" once the server reports no more pages, or when the reply omits the flag; while
	 * "Y", scrolling loads nothing more.
	 */
	private String isLast = "N";
	
	/**
	 * The month being shown, in yyyyMM form. baseMonth holds the month at launch, and the next
	 * button is hidden while the two match.
	 */
	private String currentMonth = "";

	private ListView listView = null;
	private TextView descText = null;
	private String baseMonth = "";
	private boolean loading = false;
	private TextView emptyText = null;
	private Button retryButton = null;
	private LinearLayout emptyLayout = null;
	private TextView dateText = null;
	private RelativeLayout dateLayout = null;
	private LinearLayout totalLayout = null;
	private TextView totalPaymentText = null;
	
	private View.OnClickListener clickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if(id == R.id.rl_previous)
			{
				showPreviousMonth();
			}
			else if(id == R.id.rl_next)
			{
				showNextMonth();
			}
			else if(id == R.id.btn_retry)
			{
				// Retry resends with the current cursor and month, so the failed page is requested
				// again and the earlier rows stay in place.
				emptyText.setText(getString(R.string.first_item_refresh));
				retryButton.setVisibility(View.GONE);
				requestHistory();
			}
		}
	};

	private Handler responseHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10000018:
				{
					Bundle bundle = (Bundle) msg.obj;
					boolean error = false;
					if (bundle != null && bundle.containsKey("MSG_BODY_DATA"))
					{
						String responseMessage = bundle.getString("MSG_BODY_DATA");
						if ( !TextUtils.isEmpty(responseMessage) )
						{
							ParseUseHistory history = (new Gson()).fromJson(responseMessage, ParseUseHistory.class);
							// Any positive retCode counts as success. Rows are appended rather
							// than replaced because each reply is one page of the same month. The
							// total is overwritten on every page, and a usedSecond of 0 or less
							// shows as 00:00:00.
							if(history.getRetCode() > 0)
							{
								if(history.getIsLast() == null) isLast = "Y";
								else isLast = history.getIsLast();
								lastIndex = history.getLastIndex();
								totalPaymentText.setText(history.getUsedSecond() > 0 ? PhoneUtils.formatDuration(history.getUsedSecond()) : "00:00:00");
								if(history.getOutboundCallList() != null && history.getOutboundCallList().size() > 0)
									callList.addAll(history.getOutboundCallList());
							}
							else if(history.getRetCode() == -515)
							{
								DialogUtils.show(ChargeHistoryActivity.this, getString(R.string.anoter_device_login),
										getString(R.string.cm_btn_confirm), null, false, exitListener, null);
								// These branches return before loading is reset, so loading stays
								// true and scroll paging stays blocked while the dialog is shown.
								return;
							}
							else if(history.getRetCode() == -530 || 
									history.getRetCode() == -531)
							{
								// 회원탈퇴
								DialogUtils.show(ChargeHistoryActivity.this, getString(R.string.eorror_withdrawal_account),
										getString(R.string.cm_btn_confirm), null, false, exitListener, null);
								return;
							}
							else error = true;
						}
						else error = true;
					}
					else error = true;
					
					// An error hides the list even when earlier pages loaded and shows the retry
					// button. A success with no rows at all shows the empty message instead.
					if(error)
					{
						emptyText.setText(getString(R.string.dial_p_error_retry));
						emptyLayout.setVisibility(View.VISIBLE);
						retryButton.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						totalLayout.setVisibility(View.GONE);
					}
					else
					{
						if(callList.size() == 0)
						{
							emptyText.setText(getString(R.string.cm_no_item));
							emptyLayout.setVisibility(View.VISIBLE);
							retryButton.setVisibility(View.GONE);
							listView.setVisibility(View.GONE);
							totalLayout.setVisibility(View.GONE);
						} else 
						{
							emptyLayout.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							totalLayout.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
						}
					}

					loading = false;
				}
				break;
			}
		}
	};

	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() 
	{
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
		{
			// Fires when the last row is visible; for example, first 10 plus 5 visible equals a
			// total of 15. A total of 0 is skipped because an empty list has nothing to page, and
			// initViews requests the first page itself.
			if(totalItemCount != 0 && (firstVisibleItem + visibleItemCount == totalItemCount) && !loading)
			{
				if(!isLast.equals("Y"))
					requestHistory();
			}
		}
	};
	
	private TitleBarListener navigationListener = new TitleBarListener() 
	{
		@Override
		public void onLeftClick()
		{
			finish();
		}
		
		@Override
		public void onRightClick() {}
		
	};

	private void initViews()
	{
		// yyyyMM is the key sent to the server and compared with baseMonth; yyyy-MM is only the
		// label shown to the user.
		SimpleDateFormat monthKeyFormat = new SimpleDateFormat("yyyyMM");
		SimpleDateFormat monthLabelFormat = new SimpleDateFormat("yyyy-MM");
		baseMonth = currentMonth = monthKeyFormat.format(new Date(System.currentTimeMillis()));
		descText = (TextView)findViewById(R.id.tv_use_history_desc);
		listView = (ListView)findViewById(R.id.lv_charge_history);
		retryButton = (Button) findViewById(R.id.btn_retry);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_item);
		emptyText = (TextView)findViewById(R.id.tv_no_item);
		dateLayout = (RelativeLayout) findViewById(R.id.rl_date);
		dateText = (TextView)findViewById(R.id.tv_select_date);
		totalLayout = (LinearLayout) findViewById(R.id.ll_total_payment);
		totalPaymentText = (TextView)findViewById(R.id.tv_total_payment);

		retryButton.setOnClickListener(clickListener);
		retryButton.setVisibility(View.GONE);

		// countryManager and contacts are not declared in this class and are handed straight to
		// the adapter.
		adapter = new CallHistoryAdapter(this, callList, countryManager, contacts);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(scrollListener);
		listView.setVisibility(View.VISIBLE);
		descText.setVisibility(View.VISIBLE);
		dateLayout.setVisibility(View.VISIBLE);
		totalLayout.setVisibility(View.GONE);
		
		findViewById(R.id.rl_previous).setOnClickListener(clickListener);
		findViewById(R.id.rl_next).setOnClickListener(clickListener);

		dateText.setText(monthLabelFormat.format(new Date(System.currentTimeMillis())));

		requestHistory();
	}

	private void requestHistory()
	{
		// 이번 달에서는 다음 달 버튼을 숨김
		if(currentMonth.equals(baseMonth))
			findViewById(R.id.rl_next).setVisibility(View.GONE);
		else findViewById(R.id.rl_next).setVisibility(View.VISIBLE);
		
		// Set before sending, so scroll callbacks that arrive during the request do not start
		// another one.
		loading = true;

		Map<String, String> params = RequestParams.buildHistorySearchParams(this, lastIndex, currentMonth);
		HttpSendTask task = new HttpSendTask(getLoadingDialog(), responseHandler, 10000018, ChargeHistoryActivity.this, params);
		task.executeTask(RequestParams.ApiUrls.getOutboundHistoryUrl());
	}

	private void showNextMonth()
	{
		// Expects currentMonth to be six digits in yyyyMM form. Month 12 rolls over to month 1 of
		// the next year, and the %04d%02d format restores zero padding, so month 1 becomes 01.
		String year = currentMonth.substring(0, 4);
		String month = currentMonth.substring(4, currentMonth.length());

		int nYear = PhoneUtils.parseIntSafe(year);
		int nMonth = PhoneUtils.parseIntSafe(month);
		nMonth += 1;
		if(nMonth > 12)
		{
			nYear += 1;
			nMonth = 1;
		}
			
		currentMonth = String.format("%04d%02d", nYear, nMonth);
		dateText.setText(String.format("%04d-%02d", nYear, nMonth));
		callList.clear();
		lastIndex = null;
		isLast = "N";
		// Clearing the list and resetting the cursor makes the new month start from its first
		// page. notifyDataSetChanged empties the visible rows before the reply arrives.
		adapter.notifyDataSetChanged();
		emptyText.setText(getString(R.string.first_item_refresh));
		totalLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		requestHistory();
	}
	
	private void showPreviousMonth()
	{
		String year = currentMonth.substring(0, 4);
		String month = currentMonth.substring(4, currentMonth.length());

		int nYear = PhoneUtils.parseIntSafe(year);
		int nMonth = PhoneUtils.parseIntSafe(month);
		// Month 1 rolls back to month 12 of the previous year. Nothing limits how far back this
		// goes; only the next direction is bounded, by requestHistory hiding its button at the
		// launch month.
		nMonth -= 1;
		if(nMonth == 0)
		{
			nMonth = 12;
			nYear -= 1;
		}
		currentMonth = String.format("%04d%02d", nYear, nMonth);
		dateText.setText(String.format("%04d-%02d", nYear, nMonth));
		callList.clear();
		lastIndex = null;
		isLast = "N";
		adapter.notifyDataSetChanged();
		emptyText.setText(getString(R.string.first_item_refresh));
		totalLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		retryButton.setVisibility(View.GONE);
		requestHistory();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Base-class setup runs first, then the layout is set, and initViews binds the views and
		// sends the first request.
		super.initActivity(savedInstanceState, true);

		setContentView(R.layout.activity_use_history);
		setupTitleBar(R.drawable.cm_back_ico_arrow, -1, "", getString(R.string.more_use_history_title), navigationListener);

		initViews();
	}

}
