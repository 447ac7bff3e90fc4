/*
 * Binds a list of products to rows that show a cover image, the product name, a price line and the
 * minimum order. A null list counts as empty, and rows reuse their views through a ViewHolder kept
 * in the view's tag.
 */
package com.garterex.oa.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.rim.sdk.R;

import java.util.List;

public class ProductFragmentAdapter  extends BaseAdapter{
	private static final String TAG = "ProductFragmentAdapter";
	private Activity activity;
	private List<AmanboProduct> list;


	public ProductFragmentAdapter(Activity activity, List<AmanboProduct> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without attaching to a parent; the list adds the row itself.
			convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_product_item, null, false);
			holder = new ViewHolder();
			holder.mLlContainer = (ImageView) convertView.findViewById(R.id.img_product_fragment);
			holder.mIvCover = (TextView) convertView.findViewById(R.id.tx_pro_name);
			holder.mIvFob = (TextView) convertView.findViewById(R.id.fob_price);
			holder.mImMinOrder = (TextView)convertView.findViewById(R.id.pro_min_order);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AmanboProduct amanboProduct = (AmanboProduct) getItem(position);
		IconLoader.getInstace(activity).requestIcon(activity, amanboProduct.getCoverUrl(), holder.mLlContainer);
		holder.mIvCover.setText(amanboProduct.getGoodsName());
		// A non-null, non-zero enquiry flag shows the FOB range, so FOB min 2 and max 5 display
		// "$2- $5". Any other value shows "$ " followed by the minimum price.
		if(amanboProduct.getIsEnquiry()!=null&&amanboProduct.getIsEnquiry()!=0){
			holder.mIvFob.setText("$"+amanboProduct.getFobMinPrice() + "- $" + amanboProduct.getFobMaxPrice());
		}else{
			holder.mIvFob.setText("$ " + amanboProduct.getMinPrice().toString());
		}
		// The minimum order quantity is appended after the "Min.Order : " label.
		holder.mImMinOrder.setText("Min.Order : " + amanboProduct.getMinNum());

		return convertView;
	}




	private static class ViewHolder {
		ImageView mLlContainer;
		TextView mIvCover;
		TextView mIvFob;
		TextView mImMinOrder;
	}
}
