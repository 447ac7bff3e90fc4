/*
 * Shows ArticleBean rows with a thumbnail loaded through PicassoUtils, the title, and the first
 * ten characters of the create time. Rows are reused through a ViewHolder stored as each view's
 * tag.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ArticleBean;

import java.util.List;

@SuppressWarnings("unchecked")
public class ArticleListAdapter extends MyBaseAdapter {
	
	/**
	 * The holder is kept as a field, but getView reassigns it on every call, so it only means
	 * something during the current call.
	 */
	private ViewHolder holder;
	
	public ArticleListAdapter(LayoutInflater inflater, List<? extends Object> listData) {
		super(inflater, listData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ArticleBean articleBean = (ArticleBean) getItem(position);
		
		if(convertView == null){
			convertView = layoutInflater.inflate(R.layout.article_list_item, null);
			
			holder = new ViewHolder();
			holder.iv_article_pic = (ImageView) convertView.findViewById(R.id.iv_article_pic);
			holder.tv_article_name = (TextView) convertView.findViewById(R.id.tv_article_name);
			// The holder field named price is bound to the date view and receives the date text.
			holder.tv_article_price1 = (TextView) convertView.findViewById(R.id.tv_article_date);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The same fixed size is passed to PicassoUtils for every row, with no density conversion.
		int iconWidth = 150;
		int iconHigth = 150;
		
		PicassoUtils.setPicture(layoutInflater.getContext(), articleBean.getMiddleImg(), holder.iv_article_pic, iconWidth, iconHigth);
		
		holder.tv_article_name.setText(articleBean.getTitle());
		
		// A value shaped like "yyyy-MM-dd HH:mm:ss" keeps its "yyyy-MM-dd" part. A create time
		// shorter than ten characters throws StringIndexOutOfBoundsException.
		holder.tv_article_price1.setText(articleBean.getCreateTime().substring(0, 10));
		
		return convertView;
	}
	
	private static class ViewHolder {
		ImageView iv_article_pic;
		TextView tv_article_name;
		TextView tv_article_price1;
	}

}
