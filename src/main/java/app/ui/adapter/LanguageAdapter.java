/*
 * Binds language entries to rows showing a language name and a selection mark, highlighting only
 * the row whose position equals selectedPosition. Rows are inflated once and cached in a holder
 * stored as the view tag. setSelectedPosition stores the new index and redraws, which moves the
 * highlight.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarix.android.info.LanguageInfo;
import com.garsarix.android.telink050data.R;

import java.util.List;

/**
 * Language listview adapter
 *
 */
public class LanguageAdapter extends BaseAdapter {
    
    /**
     * View holder
     */
    public class LanguageViewHolder {
        public TextView nameView;
        public ImageView selectView;
    }

    protected Context context = null;

    private LayoutInflater inflater = null;

    protected List<LanguageInfo> languages = null;

    /**
     * Defaults to 0, so the first row shows as selected until setSelectedPosition is called. An
     * index outside the list highlights no row.
     */
    private int selectedPosition;

    public LanguageAdapter(Context context, List<LanguageInfo> languages) {
        this.context = context;
        this.languages = languages;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Get or create list item view
     * 
     * @param convertView
     * @param parent
     */
    protected View getOrCreateView(View convertView, ViewGroup parent) {
        View ret = convertView;
        // A recycled view already has its holder tag, so only a null convertView is inflated.
        if (ret == null) {
            LanguageViewHolder holder = new LanguageViewHolder();

            ret = inflater.inflate(R.layout.activity_select_language_item,
                    parent, false);
            holder.nameView = (TextView) ret.findViewById(R.id.tv_name);
            holder.selectView = (ImageView) ret.findViewById(R.id.iv_select);

            ret.setTag(holder);
        }

        return ret;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        // The redraw rebinds visible rows, moving the highlight from the old row to the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.languages.size();
    }

    @Override
    public Object getItem(int position) {
        return this.languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = getOrCreateView(convertView, parent);
        LanguageViewHolder holder = (LanguageViewHolder) ret.getTag();

        LanguageInfo info = this.languages.get(position);
        holder.nameView.setText(info.getLanguageName());

        // Both branches set the text color and the mark's visibility, because a recycled row may
        // have been the selected one.
        if (position == selectedPosition) {
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.color_003));
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(
                    R.color.color_001));
            holder.selectView.setVisibility(View.GONE);
        }

        return ret;
    }

}
