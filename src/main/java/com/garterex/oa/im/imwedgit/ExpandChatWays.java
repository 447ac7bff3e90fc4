/*
 * Shows chat actions in a four-column grid, each cell with an icon and a label from an ItemInfo.
 * setClick installs the adapter and the click callback together. It must run before any item is
 * clicked, since onItemClick reads both mData and itemClickL. A tap hands the item's chat type to
 * the callback rather than its position.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.oa.im.imenum.ChatTypeEnum;
import com.garterex.oa.im.improvider.ItemInfo;
import com.garterex.oa.util.I18nUtils;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;

public class ExpandChatWays extends GridView implements AdapterView.OnItemClickListener {
	private ItemClickL itemClickL;
	/**
	 * The same list is handed to the adapter, so clicks and drawn cells index the same items.
	 */
	ArrayList<ItemInfo> mData;

	public ExpandChatWays(Context context) {
		super(context);
		initGraidView(context);
	}

	public ExpandChatWays(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGraidView(context);
	}

	public ExpandChatWays(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGraidView(context);
	}

	public void setClick(Activity context, ItemClickL mItemClick,
			ArrayList<ItemInfo> mData) {
		this.mData = mData;
		this.setAdapter(new ChatWaysAdapter(context, mData));
		this.setOnItemClickListener(this);
		this.itemClickL = mItemClick;
	}

	private void initGraidView(Context context) {
		this.setNumColumns(4);
		// A fully transparent selector, background and cache hint keep the grid from drawing any
		// highlight or fill of its own.
		this.setSelector(new ColorDrawable(Color.parseColor("#00000000"))); // 取消GrridView点击后默认的黄色背景
		this.setBackgroundColor(Color.parseColor("#00000000"));

		// "00":代表背景透明的意思
		this.setCacheColorHint(Color.parseColor("#00000000"));
		this.setHorizontalSpacing(1);// 每个图片的横向间距
		this.setVerticalSpacing(1);// 每个图片的纵向间距
		// 0 is ViewGroup.PERSISTENT_NO_CACHE, so no drawing cache is kept in memory.
		this.setPersistentDrawingCache(0);
		this.setLayoutParams(new GridView.LayoutParams(
				GridView.LayoutParams.FILL_PARENT,
				GridView.LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER);
	}



	private class ChatWaysAdapter extends BaseAdapter {
		private ArrayList<ItemInfo> mData;
		private LayoutInflater inflater;

		public ChatWaysAdapter(Activity context, ArrayList<ItemInfo> data) {
			this.mData = data;
			LayoutInflater mInflater = context.getLayoutInflater();
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public ItemInfo getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHold holder;
			View view;
			// Rows are inflated once and reused; ViewHold keeps the two child lookups so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHold();
				view = inflater.inflate(R.layout.expand_chat_ways_adapter_item,
						null);
				holder.imgIcon = (ImageView) view
						.findViewById(R.id.expand_chat_ways_adapter_item_icon);
				holder.textName = (TextView) view
						.findViewById(R.id.expand_chat_ways_adapter_item_name);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHold) view.getTag();
			}
			ItemInfo mItemInfo = mData.get(position);
			holder.imgIcon.setImageResource(mItemInfo.getDrawableRes());
			String menuValue = mItemInfo.getValue();
			// An empty or null value falls back to the localized name of the item's chat type.
			if (TextUtils.isEmpty(menuValue)) {
				menuValue = I18nUtils.getEnumFieldI18nValue(mItemInfo
						.getChatType());
			}

			holder.textName.setText(menuValue);
			return view;
		}

	}

	static class ViewHold {
		ImageView imgIcon;
		TextView textName;
	}

	public interface ItemClickL {
		void onItemClickL(ChatTypeEnum chatType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes mData directly, matching the adapter's getItem order.
		itemClickL.onItemClickL(mData.get(position).getChatType());
	}
}
