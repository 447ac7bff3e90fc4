/*
 * Shows order items as editable rows with the product image, the name, and text boxes for FOB
 * price, quantity, total weight and total volume. getView inflates a fresh row for every position
 * and hands it to a ViewHolder. The holder binds its fields by annotation, fills them from the
 * item bean, and attaches one text watcher per box. Each non-empty edit is written into the item
 * bean, and then the current text of all four boxes is sent to the OnUpdateOptionListener, so the
 * listener always receives the whole row's state after a change. The watchers call the listener
 * without a null check, so one must be supplied.
 */
package com.garterex.toafrica.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.util.List;

/**
 * 编辑商品列表
 */

public class SupplierEditProductListAdapter extends MyBaseAdapter {
    /**
     * Receives every non-empty edit and must be non-null, since the watchers call it directly.
     */
    private OnUpdateOptionListener updateOptionListener;
    /**
     * Logs under the class's simple name.
     */
    private LogUtils logUtils = LogUtils.newInstance(SupplierEditProductListAdapter.class.getSimpleName());

    public SupplierEditProductListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, OnUpdateOptionListener listener) {
        super(layoutInflater, listData);
        updateOptionListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read straight from listData and cast, so every element must be an
        // OrderDetailBean.ItemBean.
        OrderDetailBean.ItemBean data = (OrderDetailBean.ItemBean) listData.get(position);

        // a new view is inflated every time, so text watchers are never attached twice
        logUtils.logD("pos : " + position + "convertView == null : new convertView." + " : data : " + data.toString());
        // convertView is ignored. Passing the parent with attachToRoot false gives the row layout
        // params from the list without adding it to the parent.
        View view = layoutInflater.inflate(R.layout.supplier_received_order_product_edit_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.bindData(data);
        view.setTag(holder);
        return view;
    }

    public void updateEditData() {
    }

    public interface OnUpdateOptionListener {
        /**
         * Arguments come in the order price, quantity, weight, volume, as the raw box text with no
         * parsing.
         */
        void updateEditData(String productPrice, String quantity, String weight, String volume);
    }

    public class ViewHolder implements View.OnClickListener {
        @BindView(R.id.iv_order_item_image)
        ImageView mIvProductImage;
        @BindView(R.id.tv_order_product_name)
        TextView mTvProductName;
        // FOB价格
        @BindView(R.id.et_order_product_edit_fob_price)
        EditText mEtProductFobPrice;
        //产品数量
        @BindView(R.id.et_order_product_edit_fob_quantity)
        EditText mEtProductQuantity;
        //产品总重量
        @BindView(R.id.et_order_product_edit_fob_weight)
        EditText mEtProductWeight;
        // 产品总体积
        @BindView(R.id.et_order_product_edit_fob_volume)
        EditText mEtProductVolume;

        /**
         * Image load size: 100dp each, converted to pixels in the constructor.
         */
        int width;
        int height;
        View contentView;
        /**
         * The same object held in listData, so the watchers' setters change the adapter's own
         * data.
         */
        OrderDetailBean.ItemBean data;
        @BindView(R.id.tv_quantity)
        TextView mTvQuantity;


        public ViewHolder(View contentView) {
            this.contentView = contentView;
            ButterKnife.bind(this, contentView);
            width = UIUtils.dip2px(contentView.getContext(), 100);
            height = UIUtils.dip2px(contentView.getContext(), 100);
        }

        /**
         * Texts are set before the watchers are added, so filling the boxes does not write back to
         * the bean or call the listener. Because each row is new, each box ends up with exactly
         * one watcher.
         */
        public void bindData(final OrderDetailBean.ItemBean data) {
            this.data = data;
            // 设置产品图片
            PicassoUtils.setPicture(contentView.getContext(), data.getGoodsImg(), mIvProductImage, width, height, R.drawable.image_default, R.drawable.error);
            // 显示产品名字
            mTvProductName.setText(data.getGoodsName());
            mEtProductFobPrice.setText(data.getGoodsPrice());
            mEtProductQuantity.setText(data.getQuantity());
            mEtProductWeight.setText(data.getTotalWeight());
            mEtProductVolume.setText(data.getTotalVolume());

            mEtProductFobPrice.setOnClickListener(this);
            mEtProductQuantity.setOnClickListener(this);
            mEtProductWeight.setOnClickListener(this);
            mEtProductVolume.setOnClickListener(this);
            // A measure unit of "kg" gives the label "Quantity (kg) : ".
            mTvQuantity.setText("Quantity (" + data.getMeasureUnit() + ") : ");


            mEtProductFobPrice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // oldValue is the box's current text, the same content as editable. An empty
                    // box, for example after every digit is deleted, changes neither the bean nor
                    // the listener, so the bean keeps its last non-empty price.
                    String oldValue = mEtProductFobPrice.getText().toString();
                    if (TextUtils.isEmpty(oldValue)) {
                        return;
                    }
                    // The bean is updated before the listener runs, so a listener that reads the
                    // bean sees the new value.
                    data.setGoodsPrice(editable.toString());
                    // The listener receives all four current texts, with the edited price first.
                    updateOptionListener.updateEditData(oldValue, mEtProductQuantity.getText().toString(), mEtProductWeight.getText().toString(), mEtProductVolume.getText().toString());


                }
            });

            mEtProductQuantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Same rule as the price box: an empty quantity is not written back or
                    // reported.
                    String newValue = mEtProductQuantity.getText().toString();
                    if (TextUtils.isEmpty(newValue)) {
                        return;
                    }
                    data.setQuantity(editable.toString());
                    // The edited quantity goes in second place, with the other three boxes read as
                    // they stand.
                    updateOptionListener.updateEditData(mEtProductFobPrice.getText().toString(), newValue, mEtProductWeight.getText().toString(), mEtProductVolume.getText().toString());

                }
            });

            mEtProductWeight.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Here the text is taken from editable; empty input is again skipped.
                    String newValue = editable.toString();
                    if (TextUtils.isEmpty(newValue)) {
                        return;
                    }
                    // Stored as text; nothing checks that it is numeric.
                    data.setTotalWeight(editable.toString());
                    updateOptionListener.updateEditData(mEtProductFobPrice.getText().toString(), mEtProductQuantity.getText().toString(), newValue, mEtProductVolume.getText().toString());

                }
            });

            mEtProductVolume.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Clearing the volume box leaves the bean's last non-empty volume in place.
                    String newValue = editable.toString();
                    if (TextUtils.isEmpty(newValue)) {
                        return;
                    }
                    data.setTotalVolume(editable.toString());
                    // The edited volume goes last, matching the interface's argument order.
                    updateOptionListener.updateEditData(mEtProductFobPrice.getText().toString(), mEtProductQuantity.getText().toString(), mEtProductWeight.getText().toString(), newValue);
                }
            });


        }

        @Override
        public void onClick(View view) {
        }

        /**
         * 计算商品总价=FOP * Quantity
         */
        public double caculateProductsPrice(double FOP, double quantity) {
            // A plain double product with no rounding: FOP 2.5 and quantity 4 give 10.0, while 0.1
            // and 3 give 0.30000000000000004.
            double pcmPrice = FOP * quantity;
            return pcmPrice;
        }
    }

}
