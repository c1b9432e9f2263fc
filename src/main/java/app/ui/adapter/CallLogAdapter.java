/*
 * Binds call log entries to list rows. An entry flagged as a header shows only a section title,
 * and any other entry shows a flag, a name or number, a call direction icon, a date and a time.
 * Each row view is inflated once and its child views are cached in a holder stored as the view's
 * tag, so getView can rebind recycled rows cheaply. Names come from the contact map, looked up
 * first by country id plus normalized number and then by number alone; rows with no match show an
 * add control that carries the entry. Edit mode adds check boxes, and setAllChecked, toggleChecked
 * and toggleEditMode keep each entry's check flag and checkedItems in step before asking the list
 * to redraw.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DateFormatUtils;
import app.util.PhoneFormatter;
import app.util.PhoneUtils;

import com.garsarix.android.info.CallLogInfo;
import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.country.CountryItem;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Call log information adapter
 * 
 */
public class CallLogAdapter extends BaseAdapter
{
    /**
     * View Holder
     * 
     */
    public class CallLogViewHolder
    {
        /**
         * Header holder
         * 
         */
        public class CallLogHeaderHolder
        {
            public LinearLayout headerLayout;
            public TextView headerText;

        }

        /**
         * Body holder
         * 
         */
        public class CallLogBodyHolder
        {
            public LinearLayout bodyLayout;
            public ImageView flagView;
            public TextView nameView;
            public TextView numberView;
            public TextView timeView;
            public TextView dateView;
            public ImageView checkView;
            public RelativeLayout addLayout;
            public ImageView iconView;
            public View dividerView;
        }

        /**
         * Both holders are created along with the outer holder, so getOrCreateView only has to
         * fill their fields. One holder serves both header and body because a single row layout
         * contains both sections.
         */
        protected CallLogHeaderHolder headerHolder = new CallLogHeaderHolder();
        protected CallLogBodyHolder bodyHolder = new CallLogBodyHolder();

    }

    protected Context context = null;
    private LayoutInflater inflater = null;
    private List<CallLogInfo> callLogs = null;
    private CountryCatalog countryManager = null;
    private Hashtable<String, ContactInfo> contactMap = null;
    private boolean editMode = false;
    /**
     * Entries are added here only when toggleChecked or setAllChecked sets their check flag, and
     * removed when toggleChecked clears it. It is emptied by setAllChecked and toggleEditMode.
     */
    private List<CallLogInfo> checkedItems = new ArrayList<CallLogInfo>();
    private View.OnClickListener addClickListener = null;
    /**
     * Written only by setAllChecked; toggleChecked and toggleEditMode leave it as it is.
     */
    private boolean allChecked = false;

    public CallLogAdapter(Context context, List<CallLogInfo> callLogs,
            CountryCatalog countryManager,
            Hashtable<String, ContactInfo> contactMap,
            View.OnClickListener onClickListener)
    {
        this.context = context;
        this.callLogs = callLogs;
        this.countryManager = countryManager;
        this.contactMap = contactMap;
        this.addClickListener = onClickListener;

        // The inflater is fetched once here and reused for every row created in getOrCreateView.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get or create item view
     * 
     * @param convertView
     * @param parent
     */
    protected View getOrCreateView(View convertView, ViewGroup parent)
    {
        // A non-null convertView was built by this method earlier and already carries its holder
        // tag, so it is returned unchanged.
        View ret = convertView;
        if (ret == null)
        {
            CallLogViewHolder holder = new CallLogViewHolder();

            // Passing parent with attachToRoot false gives the row layout params suited to the
            // list without adding it; the list adds the row itself.
            ret = inflater.inflate(R.layout.fragment_calllog_item, parent,
                    false);
            holder.headerHolder.headerLayout = (LinearLayout) ret
                    .findViewById(R.id.listview_item_header);
            holder.bodyHolder.bodyLayout = (LinearLayout) ret
                    .findViewById(R.id.fragment_calllog_item_body);
            holder.headerHolder.headerText = (TextView) ret
                    .findViewById(R.id.tv_listview_header);
            holder.bodyHolder.checkView = (ImageView) ret
                    .findViewById(R.id.iv_check);
            holder.bodyHolder.flagView = (ImageView) ret
                    .findViewById(R.id.iv_country_select_item_flag);
            holder.bodyHolder.nameView = (TextView) ret
                    .findViewById(R.id.tv_name);
            holder.bodyHolder.numberView = (TextView) ret
                    .findViewById(R.id.tv_number);
            holder.bodyHolder.dateView = (TextView) ret
                    .findViewById(R.id.tv_date);
            holder.bodyHolder.timeView = (TextView) ret
                    .findViewById(R.id.tv_time);
            holder.bodyHolder.iconView = (ImageView) ret
                    .findViewById(R.id.iv_icon);
            holder.bodyHolder.addLayout = (RelativeLayout) ret
                    .findViewById(R.id.rl_add);
            holder.bodyHolder.dividerView=ret.findViewById(R.id.v_divider);
            // getView reads the holder back from this tag instead of repeating the findViewById
            // lookups on every bind.
            ret.setTag(holder);
        }

        return ret;
    }

    public List<CallLogInfo> getCheckedItems()
    {
        // Returns the live list, so later calls to toggleChecked, setAllChecked or toggleEditMode
        // change what the caller holds.
        return this.checkedItems;
    }

    public boolean isAllChecked()
    {
        return this.allChecked;
    }

    public boolean isEditMode()
    {
        return this.editMode;
    }

    public void setAllChecked(boolean isAll)
    {
        // Every non-header entry is unchecked and the checked list emptied first. Then, if isAll
        // is true, every non-header entry is checked and added once. Header entries are never
        // checked, and this call adds no duplicates.
        this.allChecked = isAll;
        this.checkedItems.clear();
        for (CallLogInfo log : this.callLogs)
        {
            if (log.isHeader() == false)
            {
                log.setCheck(false);
            }
        }

        if (isAll == true)
        {
            for (CallLogInfo log : this.callLogs)
            {
                if (log.isHeader() == false)
                {
                    log.setCheck(true);
                    this.checkedItems.add(log);
                }
            }
        }

        // The visible rows are redrawn so their check box images follow the new flags.
        this.notifyDataSetChanged();
    }

    public void toggleEditMode()
    {
        // Only entries currently in checkedItems are unchecked. Switching mode in either direction
        // therefore starts with none of them marked.
        for (CallLogInfo checked : this.checkedItems)
        {
            checked.setCheck(false);
        }

        this.checkedItems.clear();

        this.editMode = !this.editMode;
        this.notifyDataSetChanged();

    }

    public void setCallLogs(List<CallLogInfo> tmpLst)
    {
        // The backing list is replaced; checkedItems and allChecked are not changed.
        callLogs = tmpLst;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.callLogs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.callLogs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are stable only while the list is not replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View ret = getOrCreateView(convertView, parent);
        // The tag was set in getOrCreateView, so this cast holds for every row this adapter
        // produced.
        CallLogViewHolder holder = (CallLogViewHolder) ret.getTag();

        CallLogInfo info = this.callLogs.get(position);
        // Each branch sets the visibility of both header and body, because a recycled view may
        // last have shown the other kind of entry.
        if (info.isHeader() == true)
        {
            holder.bodyHolder.bodyLayout.setVisibility(View.GONE);
            holder.headerHolder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerHolder.headerText.setText(info.getHeaderName());
        }
        else
        {
            // The divider is hidden when the next entry is a header and shown otherwise, including
            // on the last row. For entries [header, A, B, header, C], A shows it, B hides it and C
            // shows it.
            if (((this.callLogs.size()) - 1) > (position))
            {
                if (this.callLogs.get(position + 1).isHeader() == true)
                {
                    holder.bodyHolder.dividerView.setVisibility(View.GONE);
                }
                else
                {
                    holder.bodyHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.bodyHolder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.bodyHolder.bodyLayout.setVisibility(View.VISIBLE);
            holder.headerHolder.headerLayout.setVisibility(View.GONE);

            String nationUniqueId = info.getNationUniqueId();
            boolean isBlankPhoneInfo = false;

            // Blank means the number is null or empty, or exactly "0". Such a row shows the
            // no-information text and hides the number, the add control and the flag.
            isBlankPhoneInfo = (TextUtils.isEmpty(info.getPhoneNumber()) == false && info
                    .getPhoneNumber().equals("0") == false) ? false : true;

            if (isBlankPhoneInfo == true)
            {
                holder.bodyHolder.nameView.setText(context
                        .getString(R.string.no_information));
                holder.bodyHolder.numberView.setVisibility(View.GONE);
                holder.bodyHolder.addLayout.setVisibility(View.INVISIBLE);
                holder.bodyHolder.flagView.setVisibility(View.INVISIBLE);
            }
            else
            {
                String phoneNumber = null;
                holder.bodyHolder.flagView.setVisibility(View.VISIBLE);

                // A flag and a country-formatted number are used only when the id is non-empty and
                // present in the catalog's alpha-3 map; otherwise a blank flag and the raw number
                // are used.
                if (TextUtils.isEmpty(nationUniqueId) == false
                        && this.countryManager.countriesByAlpha3
                                .containsKey(nationUniqueId) == true)
                {
                    CountryItem countryItem = this.countryManager.countriesByAlpha3
                            .get(nationUniqueId);
                    holder.bodyHolder.flagView.setImageResource(this.countryManager
                            .getFlagResource(nationUniqueId));
                    phoneNumber = PhoneFormatter.format(info
                            .getPhoneNumber(), info.getPhoneNumber(),countryItem.alpha2);
                }
                else
                {
                    holder.bodyHolder.flagView
                            .setImageResource(R.drawable.flag_blank);
                    phoneNumber = info.getPhoneNumber();
                }

                holder.bodyHolder.numberView.setText(phoneNumber);

                // Both keys use the same normalized number. If the country id is null,
                // String.format writes "null", so only the number-only key can then match a
                // contact stored without a country.
                String processedNumber = PhoneUtils.normalizeNumber(info
                        .getPhoneNumber());
                String key = String.format("%s@%s", nationUniqueId,
                        processedNumber);
                String onlyNumberKey = String.format("%s@%s", "", processedNumber);

                // The country-qualified key is tried before the number-only key. On either match,
                // the contact's name goes on the first line, the formatted number stays visible
                // below it, and the add control is hidden.
                if (this.contactMap.containsKey(key) == true)
                {
                    holder.bodyHolder.addLayout.setVisibility(View.INVISIBLE);

                    ContactInfo contactInfo = this.contactMap.get(key);
                    holder.bodyHolder.nameView.setText(contactInfo
                            .getUserName());
                    holder.bodyHolder.numberView.setVisibility(View.VISIBLE);
                }
                else if(this.contactMap.containsKey(onlyNumberKey)==true){
                    holder.bodyHolder.addLayout.setVisibility(View.INVISIBLE);

                    ContactInfo contactInfo = this.contactMap.get(onlyNumberKey);
                    holder.bodyHolder.nameView.setText(contactInfo
                            .getUserName());
                    holder.bodyHolder.numberView.setVisibility(View.VISIBLE);
                }
                else
                {
                    // With no contact, the formatted number takes the name line and the second
                    // line is hidden. The add control carries this entry as its tag, so the one
                    // shared listener can tell which row was tapped.
                    holder.bodyHolder.addLayout.setVisibility(View.VISIBLE);
                    holder.bodyHolder.addLayout
                            .setOnClickListener(this.addClickListener);
                    holder.bodyHolder.addLayout.setTag(info);

                    holder.bodyHolder.nameView.setText(phoneNumber);
                    holder.bodyHolder.numberView.setVisibility(View.GONE);
                }
            }

            // The check box is shown only in edit mode, and its image follows the entry's own
            // flag, so it stays right after the view is recycled.
            if (this.editMode == true)
            {
                holder.bodyHolder.checkView.setVisibility(View.VISIBLE);
                if (info.isCheck() == true)
                {
                    holder.bodyHolder.checkView
                            .setImageResource(R.drawable.cm_ico_check_box_p);
                }
                else
                {
                    holder.bodyHolder.checkView
                            .setImageResource(R.drawable.cm_ico_check_box_n);
                }
            }
            else
            {
                holder.bodyHolder.checkView.setVisibility(View.GONE);
            }

            // 1: incoming, 2: missed, otherwise outgoing
            if (info.getCallingType() == 2)
            {
                holder.bodyHolder.iconView
                        .setImageResource(R.drawable.calllog_missed);
            }
            else if (info.getCallingType() == 1)
            {
                holder.bodyHolder.iconView
                        .setImageResource(R.drawable.calllog_inbound);
            }
            else
            {
                holder.bodyHolder.iconView
                        .setImageResource(R.drawable.calllog_outbound);
            }

            // Date and time come from the same getDate value, formatted with two different
            // patterns.
            holder.bodyHolder.dateView.setText(DateFormatUtils.formatDate(context, info.getDate(), "yyyy/MM/dd"));
            holder.bodyHolder.timeView.setText(DateFormatUtils.formatDate(context, info.getDate(), "E HH:mm"));
        }

        return ret;
    }

    public void toggleChecked(CallLogInfo info)
    {
        // The flag is flipped first, and checkedItems is then brought in line with the new value.
        // Removal is guarded by contains, so unchecking an entry that is not in the list changes
        // nothing there.
        info.setCheck(!info.isCheck());

        if (info.isCheck() == true)
        {
            this.checkedItems.add(info);
        }
        else
        {
            if (this.checkedItems.contains(info) == true)
            {
                this.checkedItems.remove(info);
            }
        }

        // Redrawing updates this row's check box image.
        this.notifyDataSetChanged();
    }
}
