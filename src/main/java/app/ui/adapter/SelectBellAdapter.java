/*
 * Binds bell entries to rows showing a bell name and a selection mark, highlighting only the row
 * whose position equals selectedPosition. Rows are inflated once and cached in a holder stored as
 * the view tag, and getView rebinds them. setSelectedPosition stores the new index and redraws,
 * which moves the highlight.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsarix.android.info.BellInfo;
import com.garsarix.android.telink050data.R;

import java.util.List;

/**
 * Bell selection adapter
 * 
 */
public class SelectBellAdapter extends BaseAdapter
{
    /**
     * View Holder
     * 
     */
    public class BellViewHolder
    {
        public TextView nameView;
        public ImageView selectView;
    }

    protected Context context = null;
    private LayoutInflater inflater = null;
    protected List<BellInfo> bells = null;
    /**
     * Defaults to 0, so the first row appears selected until setSelectedPosition is called. A
     * value outside the list leaves every row unhighlighted.
     */
    private int selectedPosition;

    public SelectBellAdapter(Context context, List<BellInfo> bells)
    {
        this.context = context;
        this.bells = bells;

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
        View ret = convertView;
        // Only a null convertView is inflated; a reused one already carries its holder tag.
        if (ret == null)
        {
            BellViewHolder holder = new BellViewHolder();

            ret = inflater.inflate(R.layout.activity_select_bell_item, parent,
                    false);
            holder.nameView = (TextView) ret.findViewById(R.id.tv_name);
            holder.selectView = (ImageView) ret.findViewById(R.id.iv_select);

            ret.setTag(holder);
        }

        return ret;
    }

    public int getSelectedPosition()
    {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int pos)
    {
        selectedPosition = pos;
        // The redraw rebinds the visible rows so that only the new position shows the mark and the
        // highlight color.
        notifyDataSetChanged();

    }

    @Override
    public int getCount()
    {
        return bells.size();
    }

    @Override
    public Object getItem(int position)
    {
        return bells.get(position);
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
        BellViewHolder holder = (BellViewHolder) ret.getTag();

        BellInfo info = this.bells.get(position);
        holder.nameView.setText(info.getBellName());

        // Color and mark visibility are set in both branches, because a recycled row may still
        // show the previous selection.
        if (position == selectedPosition)
        {
            holder.nameView
                    .setTextColor(context.getResources().getColor(
                            R.color.color_003));
            holder.selectView.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.nameView
                    .setTextColor(context.getResources().getColor(
                            R.color.color_001));
            holder.selectView.setVisibility(View.GONE);
        }

        return ret;
    }
}
