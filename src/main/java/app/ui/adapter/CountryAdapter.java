/*
 * Binds country entries to the rows of a country selection list. Header entries show a section
 * title, and other entries show a flag, a name and a number text. Row views are inflated once and
 * their child views are cached in a holder stored as the view tag for reuse. The rate section of
 * each body row is hidden on every bind.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsarix.android.info.CountryInfo;
import com.garsarix.android.telink050data.R;

import java.util.List;

/**
 * Country information adapter
 * 
 */
public class CountryAdapter extends BaseAdapter
{
    /**
     * View holder
     * 
     */
    public class CountryViewHolder
    {
        /**
         * Header holder
         * 
         */
        public class CountryHeaderHolder
        {
            public LinearLayout headerLayout;
            public TextView headerText;
        }

        /**
         * Body holder
         * 
         */
        public class CountryBodyHolder
        {
            public LinearLayout bodyLayout;
            public ImageView flagView;
            public TextView nameView;
            public TextView numberView;
            public TextView mobileView;
            public TextView landView;
            public View dividerView;
            public LinearLayout rateLayout;
        }

        /**
         * One holder covers both the header and body sections of the shared row layout;
         * getOrCreateView fills its fields once per inflated row.
         */
        protected CountryHeaderHolder headerHolder = new CountryHeaderHolder();
        protected CountryBodyHolder bodyHolder = new CountryBodyHolder();
    }

    private LayoutInflater inflater = null;
    /**
     * Used directly as given; setCountries replaces it and triggers a redraw.
     */
    private List<CountryInfo> countries = null;

    public CountryAdapter(Context context, List<CountryInfo> countries,
            boolean isSelectMode)
    {
        this.countries = countries;

        // Fetched once and reused for each new row.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get or create view
     * 
     * @param convertView
     * @param parent
     */
    protected View getOrCreateView(View convertView, ViewGroup parent)
    {
        View ret = convertView;
        // A recycled view already carries its holder tag from an earlier call, so no inflation is
        // needed.
        if (ret == null)
        {
            CountryViewHolder holder = new CountryViewHolder();

            // Passing the parent with attachToRoot false gives the row suitable layout params
            // while leaving it to the list to add the row.
            ret = inflater.inflate(R.layout.activity_select_country_item,
                    parent, false);
            holder.headerHolder.headerLayout = (LinearLayout) ret
                    .findViewById(R.id.listview_item_header);
            holder.bodyHolder.bodyLayout = (LinearLayout) ret
                    .findViewById(R.id.activity_select_country_item_body);
            holder.headerHolder.headerText = (TextView) ret
                    .findViewById(R.id.tv_listview_header);
            holder.bodyHolder.flagView = (ImageView) ret
                    .findViewById(R.id.iv_country_select_item_flag);
            holder.bodyHolder.nameView = (TextView) ret
                    .findViewById(R.id.tv_name);
            holder.bodyHolder.numberView = (TextView) ret
                    .findViewById(R.id.tv_number);
            holder.bodyHolder.rateLayout = (LinearLayout) ret
                    .findViewById(R.id.ll_rate);
            holder.bodyHolder.mobileView = (TextView) ret
                    .findViewById(R.id.tv_mobile);
            holder.bodyHolder.landView = (TextView) ret
                    .findViewById(R.id.tv_land);
            holder.bodyHolder.dividerView=ret.findViewById(R.id.v_divider);
            // getView casts this tag back to CountryViewHolder, so every row built here must carry
            // it.
            ret.setTag(holder);
        }

        return ret;
    }

    public void setCountries(List<CountryInfo> tmpLst)
    {
        // Any row currently on screen is rebound from the new list by the redraw.
        this.countries = tmpLst;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return this.countries.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.countries.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position is returned as the id; ids change if the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View ret = getOrCreateView(convertView, parent);
        CountryViewHolder holder = (CountryViewHolder) ret.getTag();

        CountryInfo info = this.countries.get(position);
        // Both sections get an explicit visibility so a recycled row that showed the other kind of
        // entry is reset.
        if (info.isHeader() == true)
        {
            holder.bodyHolder.bodyLayout.setVisibility(View.GONE);
            holder.headerHolder.headerLayout.setVisibility(View.VISIBLE);
            holder.headerHolder.headerText.setText(info.getHeaderName());
        }
        else
        {
            // The divider is hidden when the next entry is a header, and shown when the next entry
            // is a body row or this is the last row. For [header, A, B, header], A shows it and B
            // hides it.
            if(((this.countries.size())-1)>(position)){
                if(this.countries.get(position+1).isHeader()==true){
                    holder.bodyHolder.dividerView.setVisibility(View.GONE);
                }else{
                    holder.bodyHolder.dividerView.setVisibility(View.VISIBLE);
                }
            }else{
                holder.bodyHolder.dividerView.setVisibility(View.VISIBLE);
            }
            holder.bodyHolder.bodyLayout.setVisibility(View.VISIBLE);
            holder.headerHolder.headerLayout.setVisibility(View.GONE);
            // getFlagId is passed straight through as a drawable resource id.
            holder.bodyHolder.flagView.setImageResource(info.getFlagId());
            holder.bodyHolder.nameView.setText(info.getCountryOriName());
            holder.bodyHolder.numberView.setText(info.getCountryOriNumber());
            // Hidden on every bind, including recycled rows, so the mobile and land views are not
            // shown by this adapter.
            holder.bodyHolder.rateLayout.setVisibility(View.GONE);
           
        }

        return ret;
    }
}
