/*
 * Adapts a list of product records into rows that show a cover image, the goods name, an FOB price
 * line, a last-update line and a tappable option label. Taps on that label go to the listener
 * supplied at construction, along with the row position, its bean and the label view. A type value
 * passed in at construction can hide the option label.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import java.util.List;

public class SupplierProductListAdapter extends MyBaseAdapter {
    private static final String TAG = SupplierProductListAdapter.class.getSimpleName();
    /**
     * Display mode fixed at construction; the value 1 hides the option label on every row.
     */
    private int type;

    private ProductOptionClickedListener orderOptionListener;

    public SupplierProductListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData, int type, ProductOptionClickedListener orderOptionListener) {
        super(layoutInflater, listData);
        this.type = type;
        this.orderOptionListener = orderOptionListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Both values convert 100 dp to pixels for the current screen, so the image request is
        // sized to the on-screen square.
        int imageWidth = UIUtils.dip2px(100f);
        int imageHeight = UIUtils.dip2px(100f);
        ViewHolder holder;
        // Rows are inflated and their child views looked up only once; recycled rows reuse the
        // holder stored in the view's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.fragment_item_product_layout, null, false);
            holder = new ViewHolder();
            holder.rr_product = (RelativeLayout) convertView.findViewById(R.id.rr_product);
            holder.mIvCover = (ImageView) convertView.findViewById(R.id.iv_order_item_image);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_order_item_name);
            holder.fob = (TextView) convertView.findViewById(R.id.tv_order_fob_price);
            holder.time_update = (TextView) convertView.findViewById(R.id.tv_order_quantity);
            holder.option_tx = (TextView) convertView.findViewById(R.id.tv_order_item_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This line only sets the label to GONE, so it applies to each row when the mode is 1.
        if (type == 1) {
            holder.option_tx.setVisibility(View.GONE);
        }

        // Final copies are needed so the anonymous click listener below can capture the label view
        // and the bean.
        final View txt_onclic = holder.option_tx;
        final ProductMGTBean albumDirBean = (ProductMGTBean) getItem(position);

        PicassoUtils.setPicture(layoutInflater.getContext(), albumDirBean.getCoverUrl(), holder.mIvCover,
                imageWidth, imageHeight, R.drawable.image_default);

        holder.mTvTitle.setText(albumDirBean.getGoodsName());

        // Price text is the literal prefix "FOB " followed by the bean's field value; for example,
        // a value of 12.5 gives "FOB 12.5".
        holder.fob.setText("FOB " + albumDirBean.getField());
        holder.time_update.setText("Last Update:" + albumDirBean.getUpdateTime());

        // A new listener is set on each bind, so a recycled row reports the position and bean it
        // is showing now, not the ones it first held.
        holder.option_tx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps do nothing.
                if (orderOptionListener != null) {
                    orderOptionListener.onOptionOnclick(position, albumDirBean, txt_onclic);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches the child views of one row so getView does not call findViewById again for recycled
     * rows.
     */
    private class ViewHolder {
        ImageView mIvCover;
        TextView fob;
        TextView mTvTitle;
        TextView time_update;
        TextView option_tx;
        RelativeLayout rr_product;
    }

    /**
     * Callback for taps on a row's option label; it receives the row index, that row's bean and
     * the label view.
     */
    public interface ProductOptionClickedListener {
        void onOptionOnclick(int position, ProductMGTBean productMGTBean, View txt_option_text);
    }
}
