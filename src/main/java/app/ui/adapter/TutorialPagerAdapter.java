/*
 * Feeds a ViewPager with tutorial pages, each an inflated layout showing one image. The
 * constructor builds the page list once through loadPages. instantiateItem inflates a page view,
 * adds it to the pager and returns that view as the page key, which isViewFromObject compares by
 * identity and destroyItem removes.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garsarix.android.telink050data.R;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {
	public class TutorialPage {
		public int imageResId = -1;
	}

	private Context context = null;
	private LayoutInflater inflater = null;
	private View.OnClickListener clickListener = null;
	private List<TutorialPage> pages = new ArrayList<>();

	public TutorialPagerAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.clickListener = clickListener;

		this.loadPages();
	}

	/**
	 * Builds four pages that all use the same drawable; getCount follows the list size.
	 */
	private void loadPages() {
		TutorialPage p = new TutorialPage();
		p.imageResId = R.drawable.ic_launcher;
		this.pages.add(p);
		p = new TutorialPage();
		p.imageResId = R.drawable.ic_launcher;
		this.pages.add(p);
		p = new TutorialPage();
		p.imageResId = R.drawable.ic_launcher;
		this.pages.add(p);
		p = new TutorialPage();
		p.imageResId = R.drawable.ic_launcher;
		this.pages.add(p);
	}

	/**
	 * The object is the view that instantiateItem returned, so it can be removed directly.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = this.inflater.inflate(R.layout.activity_tutorial_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_tutorial_img);
		TutorialPage page = this.pages.get(position);
		// With a listener set, each image's tag holds its position as a string so the one shared
		// listener can tell which page was tapped.
		if (this.clickListener != null) {
			iv.setOnClickListener(clickListener);
			iv.setTag("" + position);
		}
		iv.setImageResource(page.imageResId);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == object);
	}
}
