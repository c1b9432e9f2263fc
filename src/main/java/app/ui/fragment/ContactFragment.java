/*
 * Shows the app's loaded contacts as a list grouped under header rows, with a search box that
 * filters the list and a line showing the stored IP number state. When the fragment's visibility
 * changes and the app reports its contacts loaded, rebuildContacts copies the app's list into
 * contacts and inserts a header item whenever getChosung changes. It then reapplies the current
 * search text through filterContacts. filterContacts gives the shared adapter either the full
 * grouped list or a filtered, header-free, de-duplicated list, and toggles the hint and empty-list
 * views. Tapping a non-header row posts that contact's nation id and number to the activity's
 * message handler.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsarix.android.fragment.activitys.MainActivity;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.R;

import app.data.Preferences;
import app.ui.adapter.ContactAdapter;
import app.util.PhoneUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactFragment extends LazyFragment {
	private TextView noItemText = null;
	private LinearLayout hintLayout = null;
	private EditText searchEdit = null;
	private ContactAdapter adapter = null;
	/**
	 * Master list, including header rows. The adapter is built over this same list object, so
	 * rebuildContacts refills it in place, and filterContacts passes it back unchanged when the
	 * filter is empty.
	 */
	private List<ContactInfo> contacts = new ArrayList<ContactInfo>();
	private TextView number050Text = null;

	public ContactFragment() {
		super();
		// The listener is registered before any view exists. rebuildContacts reads searchEdit, so
		// a rebuild only works once initViews has run.
		super.setVisibilityListener(stateListener);
		setState(2);
	}

	private void initViews() {
		number050Text = (TextView) rootView.findViewById(R.id.tv_050_number);
		updateNumberText();

		hintLayout = (LinearLayout) rootView.findViewById(R.id.ll_hint);
		searchEdit = (EditText) rootView.findViewById(R.id.et_search);
		noItemText = (TextView) rootView.findViewById(R.id.tv_no_item);

		searchEdit.addTextChangedListener(searchWatcher);

		final ListView listView = (ListView) rootView.findViewById(R.id.lv_contact);
		listView.setOnItemClickListener(itemClickListener);

		// The adapter starts on the master list, which may still be empty here; rebuildContacts
		// fills it later.
		adapter = new ContactAdapter(getActivity(), contacts, activity.getCountryManager(), null);
		listView.setAdapter(adapter);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (activity != null) {
					InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(listView.getWindowToken(), 0);
				}
			}
		});
	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// This runs on every keystroke, and each run filters the full master list again rather
			// than narrowing the previous result.
			filterContacts(s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void filterContacts(String curFilter) {
		if (activity == null) {
			return;
		}
		// An empty filter restores the full grouped list, headers included, and shows the hint
		// layout again.
		if (TextUtils.isEmpty(curFilter)) {
			hintLayout.setVisibility(View.VISIBLE);
			adapter.setContacts(contacts);
		} else {
			if (hintLayout.getVisibility() == View.VISIBLE) {
				hintLayout.setVisibility(View.GONE);
			}

			// checkSeq keeps one row per getSeq value in list order. For example, if seq 7 occurs
			// at positions 3 and 10, only position 3 is kept.
			HashSet<Integer> checkSeq = new HashSet<Integer>();
			List<ContactInfo> filteredValue = new ArrayList<ContactInfo>();

			for (int i = 0; i < contacts.size(); i++) {
				ContactInfo contact = contacts.get(i);
				String nationUniqueId = contact.getNationUniqueId();

				// If the nation id maps to a known country, the number to match is its dialCode
				// followed by the contact number, e.g. "82" and "1012345678" give "821012345678",
				// so a search for "8210" matches. An empty or unknown id falls back to the bare
				// number.
				String dialNumber = "";
				if (!TextUtils.isEmpty(nationUniqueId) && activity.getCountryManager().countriesByAlpha3.containsKey(nationUniqueId)) {
					dialNumber = String.format("%s%s", activity.getCountryManager().countriesByAlpha3.get(nationUniqueId).dialCode, contact.getContactPhoneNumber());
				} else {
					dialNumber = contact.getContactPhoneNumber();
				}
				// Header rows never match. A contact matches if the lowercase filter occurs in its
				// lowercase name, in that name passed through PhoneUtils.toPhoneDigits, or in the
				// dial number.
				if (!contact.isHeader() && (contact.getUserName().toLowerCase().indexOf(curFilter.toLowerCase()) > -1 || PhoneUtils.toPhoneDigits(contact.getUserName().toLowerCase()).indexOf(curFilter.toLowerCase()) > -1 || dialNumber.indexOf(curFilter.toLowerCase()) > -1)) {
					if (!checkSeq.contains(contact.getSeq())) {
						checkSeq.add(contact.getSeq());
						filteredValue.add(contact);
					}
				}
			}
			adapter.setContacts(filteredValue);
		}

		// The empty-state text is decided from the adapter count after either branch, so an empty
		// master list also shows it.
		if (adapter.getCount() > 0) {
			noItemText.setVisibility(View.GONE);
		} else {
			noItemText.setVisibility(View.VISIBLE);
			noItemText.setText(activity.getResources().getString(R.string.cm_no_item));
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ContactInfo info = (ContactInfo) adapter.getItem(position);

			// Header rows, which rebuildContacts builds with only a header name, are ignored.
			if (activity != null && !info.isHeader()) {
				Bundle data = new Bundle();
				data.putString("INTENT_NATION_UNIQUE_ID", info.getNationUniqueId());
				data.putString("INTENT_PHONE_NUMBER", info.getContactPhoneNumber());

				// Dialing is handed to the activity: its handler receives the nation id and the
				// number under HANDLE_WHAT_HANDLE_POSITION_BY_INTENT.
				Message m = new Message();
				m.setData(data);
				m.what = MainActivity.HANDLE_WHAT_HANDLE_POSITION_BY_INTENT;
				activity.messageHandler.sendMessage(m);
			}
		}

	};

	/**
	 * Does nothing before initViews has set searchEdit, or when no activity is attached.
	 */
	public void hideKeyboard() {
		if (searchEdit != null) {
			if (getActivity() != null) {
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			}
		}
	}

	private VisibilityListener stateListener = new VisibilityListener() {

		@Override
		public void onVisibilityChanged(boolean visible, boolean loaded) {
			// Nothing happens until the app reports its contacts loaded. A loaded fragment that
			// becomes hidden rebuilds at once. Every other case, including becoming visible,
			// rebuilds through ContactLoadTask, whose onPostExecute calls rebuildContacts on the
			// UI thread.
			if (activity != null && activity.getApp().isContactsLoaded()) {
				if (loaded && !visible) {
					rebuildContacts();
				} else {
					new ContactLoadTask().startLoad();
				}
			}
		}
	};

	private void rebuildContacts() {
		if (activity == null) {
			return;
		}
		// The list is cleared and refilled in place so that the adapter, which holds this same
		// list object, sees the new rows.
		contacts.clear();

		List<ContactInfo> list = activity.getApp().getContacts();
		String cur = "";
		for (int i = 0; i < list.size(); i++) {
			ContactInfo contact = list.get(i);
			// A header is added whenever getChosung differs from the previous contact's value, so
			// the grouping depends on the app list already being ordered by it. For example,
			// values A, A, B yield header A, contact, contact, header B, contact.
			if (!cur.equals(contact.getChosung())) {
				cur = contact.getChosung();
				ContactInfo headerInfo = new ContactInfo();
				headerInfo.setHeader(true);
				headerInfo.setHeaderName(cur);
				contacts.add(headerInfo);
			}
			contacts.add(contact);
		}

		// Reapplies the current search text so an active filter survives the rebuild.
		filterContacts(searchEdit.getText().toString());
	}

	class ContactLoadTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
		};

		@SuppressLint("InlinedApi")
		public final void startLoad(Void... params) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			} else {
				super.execute(params);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the UI thread, where rebuildContacts may touch the list and
			// the views.
			rebuildContacts();
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_contact, container, false);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Shows the stored IP number for index 1. An empty number shows the not-set string; a block
	 * flag other than empty or "N" shows the blocked string.
	 */
	public void updateNumberText() {
		if (activity == null) {
			return;
		}
		String ipNumber = Preferences.getIpNumber(activity, 1);
		String blockYn = Preferences.getIpNumberBlockYn(activity, 1);

		if (TextUtils.isEmpty(ipNumber)) {
			this.number050Text.setText(String.format("%s : %s", activity.getString(R.string.cm_050_number), activity.getString(R.string.cm_050_number_not)));
		} else {
			if (TextUtils.isEmpty(blockYn) || blockYn.equals("N")) {
				this.number050Text.setText(String.format("%s : %s", activity.getString(R.string.cm_050_number), ipNumber));
			} else {
				this.number050Text.setText(String.format("%s : %s", activity.getString(R.string.cm_050_number), activity.getString(R.string.cm_050_number_block)));
			}
		}
	}
}
