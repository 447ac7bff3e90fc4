/*
 * Lists MartketShowBean titles, and each row carries a delete image whose taps go to a
 * DelAdpListener. That listener starts as the QQListView passed to the constructor and can be
 * replaced through setDelButtonClickListener. The list is held by reference in the public data
 * field. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.view.QQListView;
import com.garterex.toafrica.model.bean.MartketShowBean;

import java.util.List;

public class MarketMyTopicAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row being bound; it is reassigned on every getView call and only
	 * read within that call.
	 */
	private ViewHolder holder;
	private LayoutInflater layoutInflater;
	private Context context;
	private ImageView mDelAdpBtn;
	public List<MartketShowBean> data;
	public DelAdpListener mAdpListener;

	public MarketMyTopicAdapter(Context context, List<MartketShowBean> mDatas,
			QQListView qq) {
		this.context = context;
		this.data = mDatas;
		layoutInflater = LayoutInflater.from(context);
		mAdpListener = qq;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MartketShowBean bean = (MartketShowBean) getItem(position);
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.article_my_topics_adapter, null);
			holder = new ViewHolder();
			holder.news_title = (TextView) convertView.findViewById(R.id.mytopic_textView);
			holder.mDelAdpBtn = (ImageView) convertView.findViewById(R.id.childlayout_image);
			// The listener is attached only when a row is first inflated, and it reads
			// mAdpListener at tap time, so a later setDelButtonClickListener also reaches existing
			// rows. It does not pass the row position.
			holder.mDelAdpBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mAdpListener != null) {
						mAdpListener.clickDelHappend();
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null element leaves whatever title the recycled row showed before.
		if (bean != null) {
			holder.news_title.setText(bean.getTitle());
		}
		return convertView;
	}

	public void setDelButtonClickListener(DelAdpListener listener) {
		mAdpListener = listener;
	}

	public interface DelAdpListener{
		public void clickDelHappend();
	}

	private static class ViewHolder {
		ImageView mDelAdpBtn;
		TextView news_title;
	}
}
