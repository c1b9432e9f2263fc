/*
 * Binds a list of outbound call records to list rows, showing a country flag, a display name, the
 * formatted call start time and the billed duration. getView reuses a recycled row or inflates a
 * new one through getOrCreateView, which caches the row's child views in a holder stored as the
 * view tag. The display name starts as the raw phone id and is replaced by a contact's user name
 * when the contact table holds a matching key. The item list, country catalog and contact table
 * are kept by reference from the constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.PhoneUtils;

import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.info.OutboundCallInfo;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryCatalog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class CallHistoryAdapter extends BaseAdapter {
	/**
	 * Caches the four child views of one row so findViewById runs only when a row is first
	 * inflated, not on every bind.
	 */
	public class CallHistoryViewHolder {
		public ImageView flagView = null;
		public TextView nameView = null;
		public TextView timeView = null;
		public TextView useTimeView = null;
	}

	private LayoutInflater inflater = null;
	private List<OutboundCallInfo> items = null;
	private SimpleDateFormat dateFormat = null;
	private CountryCatalog countryLookup = null;
	private Hashtable<String, ContactInfo> contacts = null;

	public CallHistoryAdapter(Context context, List<OutboundCallInfo> items, CountryCatalog countryLookup, Hashtable<String, ContactInfo> contacts) {
		this.items = items;
		this.countryLookup = countryLookup;
		this.contacts = contacts;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One formatter is shared by every row and gives zero-padded year/month/day with a 24-hour
		// clock.
		this.dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}

	/**
	 * A null convertView means there is no row to recycle; any non-null view was built here
	 * earlier, already carries a holder tag and is returned unchanged.
	 */
	protected View getOrCreateView(View convertView, ViewGroup parent) {
		if (convertView == null) {
			CallHistoryViewHolder holder = new CallHistoryViewHolder();
			convertView = inflater.inflate(R.layout.activity_use_history_item, parent, false);
			holder.flagView = (ImageView) convertView.findViewById(R.id.iv_country_select_item_flag);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.useTimeView = (TextView) convertView.findViewById(R.id.tv_use_time);

			convertView.setTag(holder);
		}
		return convertView;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int i) {
		return items.get(i);
	}

	/**
	 * The position doubles as the id, so ids shift when items are inserted or removed.
	 */
	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		view = getOrCreateView(view, viewGroup);

		CallHistoryViewHolder holder = (CallHistoryViewHolder) view.getTag();
		OutboundCallInfo callInfo = items.get(i);
		// The flag comes from the catalog only for a non-empty id it knows; the blank flag
		// otherwise also clears a recycled row's earlier flag.
		if (!TextUtils.isEmpty(callInfo.getNationalUniqueId()) && this.countryLookup.countriesByAlpha3.containsKey(callInfo.getNationalUniqueId())) {
			holder.flagView.setImageResource(this.countryLookup.getFlagResource(callInfo.getNationalUniqueId()));
		} else {
			holder.flagView.setImageResource(R.drawable.flag_blank);
		}

		String name = callInfo.getPhoneId();
		String normalizedNumber = PhoneUtils.normalizeNumber(callInfo.getPhoneId());
		// Contacts are keyed as "<nationalUniqueId>@<number>"; an empty id is the fallback key
		String mapKeyNationalUniqueId = String.format("%s@%s", callInfo.getNationalUniqueId(), normalizedNumber);
		String mapKeyNo = String.format("%s@%s", "", normalizedNumber);
		// The id-specific key wins: for id X and normalized number N it tries X@N, then @N, and
		// keeps the raw phone id as the name if neither is present.
		if (this.contacts.containsKey(mapKeyNationalUniqueId)) {
			ContactInfo contact = this.contacts.get(mapKeyNationalUniqueId);
			name = contact.getUserName();
		} else {
			if (this.contacts.containsKey(mapKeyNo)) {
				ContactInfo contact = this.contacts.get(mapKeyNo);
				name = contact.getUserName();
			}
		}

		holder.nameView.setText(name);
		// The start time is turned into epoch milliseconds by PhoneUtils.toMillis before
		// formatting, and billed seconds are rendered by PhoneUtils.formatDuration.
		holder.timeView.setText(this.dateFormat.format(new Date(PhoneUtils.toMillis(callInfo.getCallStartTime()))));
		holder.useTimeView.setText(PhoneUtils.formatDuration(callInfo.getBillSecond()));

		return view;
	}
}
