/*
 * Binds contact entries to list rows. Header entries show a section title, and other entries show
 * a name, a flag and a phone number, plus an optional favorite control. Row views are inflated
 * once and their child views are cached in a holder stored as the view tag, which getView reads on
 * each rebind. The country catalog supplies the flag and dial code when an entry's country id is
 * known. The favorite control appears only when a click listener was passed to the constructor.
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
import android.widget.TextView;

import com.garsarix.android.info.ContactInfo;
import com.garsarix.android.telink050data.R;
import com.garsarix.android.util.country.CountryCatalog;
import com.garsarix.android.util.country.CountryItem;

import java.util.List;

/**
 * Contact information adapter
 * 
 */
public class ContactAdapter extends BaseAdapter
{
    /** View holder */
    public class ContactViewHolder
    {
        /** Header holder */
        public class ContactHeaderHolder
        {
            public LinearLayout headerLayout;
            public TextView headerText;
        }

        /** Body holder */
        public class ContactBodyHolder
        {
            public LinearLayout bodyLayout;
            public ImageView flagView;
            public TextView nameView;
            public TextView numberView;
            public LinearLayout favoriteLayout;
            public ImageView favoriteView;
            public View dividerView;
        }

        /**
         * Created with the outer holder, so getOrCreateView only needs to fill the fields of a
         * single row layout that holds both sections.
         */
        protected ContactHeaderHolder headerHolder = new ContactHeaderHolder();
        protected ContactBodyHolder bodyHolder = new ContactBodyHolder();
    }

    private LayoutInflater inflater = null;
    /**
     * The list is used as given; setContacts swaps it out and redraws.
     */
    private List<ContactInfo> contacts = null;
    private CountryCatalog countryManager = null;
    /** favorite click listener */
    private View.OnClickListener favoriteClickListener = null;

    public ContactAdapter(Context context, List<ContactInfo> contacts,
            CountryCatalog countryManager,
            View.OnClickListener favoriteClickListener)
    {
        this.contacts = contacts;
        this.countryManager = countryManager;
        // May be null; getView then hides the favorite control on every body row.
        this.favoriteClickListener = favoriteClickListener;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get or create item's view
     * 
     * @param convertView
     * @param parent
     */
    protected View getOrCreateView(View convertView, ViewGroup parent)
    {
        View ret = convertView;
        // A non-null convertView was inflated here before and already has its holder tag.
        if (ret == null)
        {
            ContactViewHolder holder = new ContactViewHolder();

            // With attachToRoot false, the row gets layout params from the list without being
            // added to it.
            ret = inflater.inflate(R.layout.fragment_contact_item, parent,
                    false);
            holder.headerHolder.headerLayout = (LinearLayout) ret
                    .findViewById(R.id.listview_item_header);
            holder.bodyHolder.bodyLayout = (LinearLayout) ret
                    .findViewById(R.id.fragment_contact_item_body);
            holder.headerHolder.headerText = (TextView) ret
                    .findViewById(R.id.tv_listview_header);
            holder.bodyHolder.flagView = (ImageView) ret
                    .findViewById(R.id.iv_country_select_item_flag);
            holder.bodyHolder.nameView = (TextView) ret
                    .findViewById(R.id.tv_name);
            holder.bodyHolder.numberView = (TextView) ret
                    .findViewById(R.id.tv_number);
            holder.bodyHolder.favoriteView = (ImageView) ret
                    .findViewById(R.id.iv_favorite);
            holder.bodyHolder.favoriteLayout = (LinearLayout) ret
                    .findViewById(R.id.ll_favorite);
            holder.bodyHolder.dividerView=ret.findViewById(R.id.v_divider);
            // getView recovers these cached lookups through the tag instead of searching the view
            // tree again.
            ret.setTag(holder);
        }

        return ret;
    }

    /**
     * Set contact information
     * 
     * @param tmpLst
     */
    public void setContacts(List<ContactInfo> tmpLst)
    {
        this.contacts = tmpLst;
        // The redraw makes the list call getCount and getView against the new list.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.contacts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the id, so ids follow list order rather than contact identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View ret = getOrCreateView(convertView, parent);

        ContactViewHolder holder = (ContactViewHolder) ret.getTag();

        ContactInfo info = this.contacts.get(position);

        // Both layouts get their visibility set in each branch, because a reused view may last
        // have shown the other kind of entry.
        if (info.isHeader() == true)
        {
            holder.bodyHolder.bodyLayout.setVisibility(View.GONE);
            holder.headerHolder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerHolder.headerText.setText(info.getHeaderName());
        }
        else
        {
            // The divider is hidden before a header entry and shown before another body entry and
            // on the last row, so sections are not separated twice.
            if ((this.contacts.size() - 1) > (position))
            {
                if (this.contacts.get(position + 1).isHeader() == true)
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

            // The name is set before the country check, so it appears whether or not the country
            // is known.
            holder.bodyHolder.nameView.setText(info.getUserName());

            // The "+dialCode number" form is used only when the id is non-empty and found in the
            // alpha-3 map. For dial code "12" and number "3456", the text reads "+12 3456";
            // otherwise the raw number and a blank flag are shown.
            if (TextUtils.isEmpty(nationUniqueId) == false
                    && this.countryManager.countriesByAlpha3
                            .containsKey(nationUniqueId) == true)
            {
                CountryItem countryItem = this.countryManager.countriesByAlpha3
                        .get(nationUniqueId);
                holder.bodyHolder.flagView.setImageResource(this.countryManager
                        .getFlagResource(nationUniqueId));
                holder.bodyHolder.numberView.setText(String.format(
                        "+%s %s", countryItem.dialCode,
                        info.getContactPhoneNumber()));
            }
            else
            {
                holder.bodyHolder.flagView
                        .setImageResource(R.drawable.flag_blank);
                holder.bodyHolder.numberView
                        .setText(info.getContactPhoneNumber());
            }

            if (this.favoriteClickListener != null)
            {
                holder.bodyHolder.favoriteLayout.setVisibility(View.VISIBLE);

                // A favorite value of 2 shows the _n icon, and any other value shows the _p icon.
                if (info.getIsFavorite() == 2)
                {
                    holder.bodyHolder.favoriteView
                            .setImageResource(R.drawable.cm_ico_favorite_n);
                }
                else
                {
                    holder.bodyHolder.favoriteView
                            .setImageResource(R.drawable.cm_ico_favorite_p);
                }

                // The entry is stored as the tag so the shared listener knows which contact was
                // tapped. Tag and listener are set on every bind because the view may now hold a
                // different entry.
                holder.bodyHolder.favoriteLayout.setTag(info);
                holder.bodyHolder.favoriteLayout
                        .setOnClickListener(this.favoriteClickListener);
            }
            else
            {
                // Without a listener there is nothing to handle a tap, so the control is removed
                // from the layout.
                holder.bodyHolder.favoriteLayout.setVisibility(View.GONE);
            }
        }

        return ret;
    }
}
