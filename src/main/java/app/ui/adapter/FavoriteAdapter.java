/*
 * Binds favorite contacts to rows showing a name, a flag and a phone number, with a check box and
 * a move handle shown only in edit mode. Unlike the other adapters here, every entry is bound as a
 * body row, and the holder has no header section. Row views are inflated once and cached in a
 * holder stored as the view tag. toggleEditMode and toggleChecked keep each contact's check flag
 * and checkedContacts in step and then ask the list to redraw.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Favorite information adapter
 * 
 */
public class FavoriteAdapter extends BaseAdapter
{
    /**
     * View Holder
     * 
     */
    public class FavoriteViewHolder
    {
        public ImageView flagView;
        public TextView nameView;
        public TextView numberView;
        public ImageView checkView;
        public LinearLayout moveLayout;   
        public View dividerView;
    }

    private LayoutInflater inflater = null;
    private List<ContactInfo> contacts = null;
    private boolean editMode = false;
    /**
     * Contacts are added here only by toggleChecked when their flag becomes set, and removed when
     * it is cleared. toggleEditMode unchecks and empties it.
     */
    private List<ContactInfo> checkedContacts = new ArrayList<ContactInfo>();
    /**
     * Supplies flags and dial codes; getView reads its alpha-3 map for each row.
     */
    private CountryCatalog countryManager=null;

    public FavoriteAdapter(Context context, List<ContactInfo> contacts,CountryCatalog countryManager)
    {
        this.contacts = contacts;
        this.countryManager=countryManager;
        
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
        // Only a null convertView is inflated; a recycled one already has its holder tag.
        if (ret == null)
        {
            FavoriteViewHolder holder = new FavoriteViewHolder();

            ret = inflater.inflate(R.layout.fragment_favorite_item_body,
                    parent, false);

            holder.flagView = (ImageView) ret
                    .findViewById(R.id.iv_country_select_item_flag);
            holder.nameView = (TextView) ret.findViewById(R.id.tv_name);
            holder.numberView = (TextView) ret.findViewById(R.id.tv_number);     
            holder.dividerView=ret.findViewById(R.id.v_divider);
            holder.checkView=(ImageView)ret.findViewById(R.id.iv_check);
            holder.moveLayout=(LinearLayout)ret.findViewById(R.id.ll_move);
            // getView casts this tag back to FavoriteViewHolder on every bind.
            ret.setTag(holder);
        }

        return ret;
    }

    public List<ContactInfo> getCheckedContacts()
    {
        // Returns the live list, so the caller sees later toggles and the clearing done by
        // toggleEditMode.
        return this.checkedContacts;
    }

    public boolean isEditMode()
    {
        return this.editMode;
    }

    public void toggleEditMode()
    {
        // The marked contacts are unchecked before the list is emptied, so both entering and
        // leaving edit mode start with no marks.
        for (ContactInfo checked : this.checkedContacts)
        {
            checked.setCheck(false);
        }

        this.checkedContacts.clear();

        this.editMode = !this.editMode;
        this.notifyDataSetChanged();
    }

    public void toggleChecked(ContactInfo info)
    {
        // The flag is flipped, and the contact is then added or removed to match. The contains
        // guard makes removing an absent contact a no-op.
        info.setCheck(!info.isCheck());

        if (info.isCheck() == true)
        {
            this.checkedContacts.add(info);
        }
        else
        {
            if (this.checkedContacts.contains(info) == true)
            {
                this.checkedContacts.remove(info);
            }
        }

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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View ret = getOrCreateView(convertView, parent);
        FavoriteViewHolder holder = (FavoriteViewHolder) ret.getTag();

        ContactInfo info = this.contacts.get(position);
        // The divider is hidden before any entry whose isHeader is true and shown before other
        // entries and on the last row.
        if(((this.contacts.size())-1)>(position)){
            if(this.contacts.get(position+1).isHeader()==true){
                holder.dividerView.setVisibility(View.GONE);
            }else{
                holder.dividerView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        String nationUniqueId = info.getNationUniqueId();
        holder.nameView.setText(info.getUserName());           

        // The "+dialCode number" form and the catalog flag are used only when the country id is
        // non-empty and found in the alpha-3 map. For dial code "12" and number "3456", the text
        // reads "+12 3456".
        if (TextUtils.isEmpty(nationUniqueId) == false
                && this.countryManager.countriesByAlpha3.containsKey(nationUniqueId) == true)
        {
            CountryItem countryItem = this.countryManager.countriesByAlpha3.get(nationUniqueId);
            holder.flagView.setImageResource(this.countryManager.getFlagResource(nationUniqueId));
            holder.numberView.setText(String.format("+%s %s", countryItem.dialCode, info.getContactPhoneNumber()));
        }
        else
        {
            holder.flagView.setImageResource(R.drawable.flag_blank);
            holder.numberView.setText(info.getContactPhoneNumber());
        }
        
        // The check box and move handle are shown or hidden together. The check image follows the
        // contact's own flag, so a recycled row shows the right state.
        if(this.editMode==true){
            holder.checkView.setVisibility(View.VISIBLE);
            holder.moveLayout.setVisibility(View.VISIBLE);
            if(info.isCheck()==true){
                holder.checkView.setImageResource(R.drawable.cm_ico_check_box_p);
            }else{
                holder.checkView.setImageResource(R.drawable.cm_ico_check_box_n);
            }
            
            
        }else{
            holder.checkView.setVisibility(View.GONE);
            holder.moveLayout.setVisibility(View.GONE);
        }
                
        return ret;
    }
}
