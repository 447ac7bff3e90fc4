/*
 * Shows payment receivable records for an order as list rows, each with a confirm button enabled
 * only for one status. getView reuses the row's ViewHolder from its tag, rebinds it to the record
 * and stores the row position. A confirm click passes that position to the OnOptionListener after
 * a short toast.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderPaymentReceivableBean;

import java.util.List;

public class SupplierOrderReceivableAdapter extends MyBaseAdapter {
	private OnOptionListener optionListener;

	public SupplierOrderReceivableAdapter(LayoutInflater layoutInflater,
			List<? extends Object> listData, OnOptionListener optionListener) {
		super(layoutInflater, listData);
		this.optionListener = optionListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderPaymentReceivableBean dataBean = (OrderPaymentReceivableBean) getItem(position);
		ViewHolder holder = null;
		
		if(convertView == null) {
			convertView = layoutInflater.inflate(R.layout.supplier_uncompleted_order_receivable_list_item_layout, parent, false);
			// The constructor only stores the record and binds the views; the text is filled by
			// the bindData call below, for new and recycled rows alike.
			holder = new ViewHolder(convertView, dataBean);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.bindData(dataBean);
		// The position must be refreshed on every call because a recycled holder would otherwise
		// report the row it last showed.
		holder.setPosition(position);

		return convertView;
	}

	public class ViewHolder {
		View contentView;
		OrderPaymentReceivableBean dataBean;

		private int position;
		@BindView(R.id.tv_payment_no) TextView mTvPaymentNo;
		@BindView(R.id.tv_payment_date) TextView mTvPaymentDate;
		@BindView(R.id.tv_payment_amount) TextView mTvPaymentAmount;
		@BindView(R.id.tv_payment_status) TextView mTvPaymentStatus;
		@BindView(R.id.tv_confirm) TextView mTvConfirm;

		public ViewHolder(View contentView, OrderPaymentReceivableBean dataBean) {
			this.contentView = contentView;
			this.dataBean = dataBean;
			ButterKnife.bind(this, contentView);
		}

		public OrderPaymentReceivableBean getDataBean() {
			return dataBean;
		}

		public void setDataBean(OrderPaymentReceivableBean dataBean) {
			this.dataBean = dataBean;
		}

		public View getContentView() {
			return contentView;
		}

		public void setContentView(View contentView) {
			this.contentView = contentView;
		}

		@OnClick(R.id.tv_confirm) 
		public void onConfirm() {
			Toast.makeText(contentView.getContext(), "onConfirm", Toast.LENGTH_SHORT).show();
			if(optionListener != null) {
				// The listener receives only the row index set by getView, not the record itself.
				optionListener.onConfirm(position);
			}
		}

		/**
		 * Redraws from the stored record; a record must have been set first, as bindData
		 * dereferences it.
		 */
		public void bindData() {
			bindData(dataBean);
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public void bindData(OrderPaymentReceivableBean dataBean) {
			this.dataBean = dataBean;

			mTvPaymentNo.setText(dataBean.getCollectingOrderCode());
			mTvPaymentDate.setText(dataBean.getCreateTime());
			mTvPaymentAmount.setText("$" + dataBean.getPayingAmount());

			// only status 4 enables the confirm button
			switch (dataBean.getOrderStatus()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
				mTvConfirm.setEnabled(false);
				mTvConfirm.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base6);
				break;
			case 4:
				// The base5 frame marks the enabled state, in contrast to the base6 frame set on
				// disabled rows.
				mTvConfirm.setEnabled(true);
				mTvConfirm.setBackgroundResource(R.drawable.shape_rectangle_bg_stroke_gray_base5);
				break;
			default:
				break;
			}
		}
	}

	public interface OnOptionListener{
		void onConfirm(int position);
	}
}
