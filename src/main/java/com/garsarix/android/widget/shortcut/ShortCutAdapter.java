/*
 * Supplies the sized cells of a shortcut grid from a list of ShortCutInfo, where each entry is
 * either an add slot (seqId -1) or a contact showing a photo and a name. getView reuses cells
 * through ViewHolder tags and rebinds every field on each call. A photo comes from a file path
 * first, then from a contact URI, and is loaded with Glide. In edit mode, each contact cell swaps
 * its number for a delete badge that routes clicks to the supplied listener and starts one of two
 * rotate animations. The setters only store new values and notify no observers.
 */
package com.garsarix.android.widget.shortcut;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsarix.android.telink050data.R;
import com.garsarix.android.widget.ILImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ShortCutAdapter extends BaseAdapter
{
	public static final short	EDIT_EDIT			= 1;
	public static final short	EDIT_NO				= 0;

	private int					width				= 0;
	private int					height				= 0;
	/**
	 * Held by reference from the constructor or setNeedData, so changes the owner makes to that
	 * list show up in getCount and getView.
	 */
	private ArrayList<ShortCutInfo> items				= null;
	private Context				mContext			= null;
	private LayoutInflater		inflater			= null;

	private Animation			rotateAnim1			= null;
	private Animation			rotateAnim2			= null;

	// 편집 모드 (EDIT_NO / EDIT_EDIT)
	private short				editMode			= EDIT_NO;

	/**
	 * Gets clicks on the delete badge, whose tag is the bound ShortCutInfo.
	 */
	private View.OnClickListener	onClick				= null;

	public ShortCutAdapter(Context context, ArrayList<ShortCutInfo> items, int itemWidth, int itemHeight, short editMode, View.OnClickListener onClick)
	{
		this.items = items;

		this.mContext = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.rotateAnim1 = AnimationUtils.loadAnimation(this.mContext, com.garsarix.android.telink050data.R.anim.rotates1);
		this.rotateAnim2 = AnimationUtils.loadAnimation(this.mContext, com.garsarix.android.telink050data.R.anim.rotate2);

		this.width = itemWidth;
		this.height = itemHeight;

		this.editMode = editMode;

		this.onClick = onClick;
	}

	@Override
	public int getCount()
	{
		return this.items.size();
	}

	public short getEditMode()
	{
		return this.editMode;
	}

	@Override
	public Object getItem(int position)
	{
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so it moves with the item when the list is reordered.
		return position;
	}

	class ViewHolder
	{
		// shortcut의 전체를 담고 있는 레이아웃 (animation)
		RelativeLayout	rlMain;
		ImageView		ivAdd;
		ILImageView		ivPhoto;
		LinearLayout	llName;

		// item 번호 또는 삭제버튼
		TextView		tvIndex;

		// 사용자 이름
		TextView		tvName;
	}

	/**
	 * Picks the direction of each edit-mode animation when a cell is bound.
	 */
	Random random = new Random();

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();

			View v = this.inflater.inflate(R.layout.fragment_dial_sub_short_cut_item, parent, false);

			holder.rlMain = (RelativeLayout) v.findViewById(R.id.rl_scut_main_root);
			holder.ivAdd = (ImageView) v.findViewById(R.id.iv_scut_add);

			holder.ivPhoto = (ILImageView) v.findViewById(R.id.iv_scut);
			holder.llName = (LinearLayout) v.findViewById(R.id.ll_scut_name);
			holder.tvName = (TextView) v.findViewById(R.id.tv_scut_name);

			// 좌측의 item 번호, 삭제버튼
			holder.tvIndex = (TextView) v.findViewById(R.id.tv_scut_index);

			v.setTag(holder);

			convertView = v;
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ShortCutInfo item = this.items.get(position);

		// 항목 크기 지정
		convertView.setLayoutParams(new AbsListView.LayoutParams(this.width, this.height));

		// Reset first so that a recycled cell keeps no earlier contact's photo when the item has
		// neither a path nor a contact id.
		holder.ivPhoto.setImageResource(R.drawable.cm_etc_profile_photo_200_squar);

		if(item.getSeqId() == -1)
		{
			// 추가 버튼 표시
			holder.ivAdd.setVisibility(View.VISIBLE);

			// 사진 감추기
			holder.ivPhoto.setVisibility(View.GONE);

			holder.llName.setVisibility(View.GONE);
		}
		else
		{
			holder.ivAdd.setVisibility(View.GONE);
			holder.ivPhoto.setVisibility(View.VISIBLE);

			holder.llName.setVisibility(View.VISIBLE);

			Uri uri = null;

			// 사진 표시 (파일 경로 우선, 없으면 연락처 사진)
			if(!TextUtils.isEmpty(item.getPhotoPath()))
			{
				uri = Uri.fromFile(new File(item.getPhotoPath()));
				Glide.with(holder.ivPhoto.getContext()).load(uri).into(holder.ivPhoto);
			}
			else if(item.getContactId() > -1)
			{
				// Builds the contact's content URI from its id, for example id 42 appended to
				// Contacts.CONTENT_URI.
				uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, item.getContactId());
				Glide.with(holder.ivPhoto.getContext()).load(uri).into(holder.ivPhoto);
			}

			holder.tvName.setText(item.getUserName());
		}

		// 좌측의 item 번호, 삭제버튼
		if(this.editMode == EDIT_EDIT && item.getSeqId() != -1)
		{
			holder.tvIndex.setBackgroundResource(R.drawable.dial_ico_speed_dial_delete);
			holder.tvIndex.setText("");
			// The tag tells the shared listener which entry to delete.
			holder.tvIndex.setTag(item);
			holder.tvIndex.setOnClickListener(this.onClick);
		}
		else
		{
			holder.tvIndex.setBackgroundColor(this.mContext.getResources().getColor(com.garsarix.android.telink050data.R.color.common_white_alpha_10));
			holder.tvIndex.setText(String.valueOf(item.getPosition()));
			// Cleared so that a recycled cell that held a delete badge stops sending delete
			// clicks.
			holder.tvIndex.setOnClickListener(null);
		}

		if((this.editMode == EDIT_EDIT && item.getSeqId() != -1))
		{
			// The bound item exists, so the size is at least 1 here. With 5 items, a draw of 2 is
			// even and picks rotateAnim1, and a draw of 3 picks rotateAnim2.
			int rightLeftRotation = random.nextInt(this.items.size());

			holder.rlMain.startAnimation((rightLeftRotation % 2 == 0) ? this.rotateAnim1 : this.rotateAnim2);
		}
		else
		{
			// Clears any animation left over from the view's earlier binding.
			holder.rlMain.setAnimation(null);
		}

		return convertView;
	}

	/**
	 * Needs a list refresh before existing cells show the new mode.
	 */
	public void setEditMode(short editMode)
	{
		this.editMode = editMode;
	}

	public void setLayoutItemSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	/**
	 * Replaces the list without a refresh, so the owner must redraw the grid.
	 */
	public void setNeedData(ArrayList<ShortCutInfo> items)
	{
		this.items = items;
	}
}
