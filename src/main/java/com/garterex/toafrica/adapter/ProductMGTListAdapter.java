/*
 * Lists managed products with a cover picture, name, price and up to three image buttons. The type
 * string given to the constructor decides the buttons. "other" is always wired to the listener.
 * With "onSale", share and edit are wired too. With "noPass", share and edit are hidden. Any other
 * type leaves them as the layout defines them. Each click passes the row's bean and the clicked
 * ImageView to the PMGTItemOpertionListener.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductMGTBean;

import java.util.List;

public class ProductMGTListAdapter extends MyBaseAdapter {
    /**
     * Overwritten on every getView with the row being bound; it only carries the holder within one
     * call.
     */
    private ViewHolder holder;
    private String type;
    /**
     * Receives the row's bean and the tapped ImageView for the other, edit and share actions.
     */
    private PMGTItemOpertionListener pMGTItemOpertionListener;
    public interface PMGTItemOpertionListener{
        void selectItemOther(ProductMGTBean productMGTBean, ImageView v);
        void selectItemEdit(ProductMGTBean productMGTBean,ImageView v);
        void selectItemShare(ProductMGTBean productMGTBean,ImageView v);
    }
    /**
     * Leaves type and the listener null; with a null type neither button branch runs.
     */
    public ProductMGTListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }
    public ProductMGTListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData,String type,PMGTItemOpertionListener pMGTItemOpertionListener) {
        super(layoutInflater, listData);
        this.type = type;
        this.pMGTItemOpertionListener = pMGTItemOpertionListener;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProductMGTBean productMGTBean = (ProductMGTBean) getItem(position);
        if (convertView == null) {

            // Inflates against the parent for its layout params, but with false so the ListView
            // does the attaching.
            convertView = layoutInflater.inflate(R.layout.product_mgt_list_item, parent, false);

            holder = new ViewHolder();
            holder.iv_pic =(ImageView) convertView.findViewById(R.id.iv_pic);
            holder.tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.iv_other = (ImageView) convertView.findViewById(R.id.iv_other);
            holder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
            holder.iv_edit = (ImageView) convertView.findViewById(R.id.iv_edit);

            convertView.setTag(holder);

        }else {
            holder = (ViewHolder)convertView.getTag();

        }
        
        PicassoUtils.setPicture(layoutInflater.getContext(),productMGTBean.getCoverUrl(),holder.iv_pic,150,150);
        holder.tv_productname.setText(productMGTBean.getGoodsName());
        String symbol = layoutInflater.getContext().getString(R.string.symbol_coin);
        holder.tv_price.setText(symbol + productMGTBean.getField());

        /**
         * 监听
         */
        System.out.println("...................... ID : " + productMGTBean.getId() + " position : " + position);
        // The product id is stored as a String on the button, so the view passed to the listener
        // also carries the id.
        holder.iv_other.setTag(productMGTBean.getId() + "");//这里存入任何对象都可以
        holder.iv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pMGTItemOpertionListener.selectItemOther(productMGTBean,(ImageView) v);
            }
        });

        // Calling equals on the literal makes a null type fall through without error.
        if ("onSale".equals(type)){
            holder.iv_share.setTag(productMGTBean.getId() + "");
            holder.iv_edit.setTag(productMGTBean.getId() + "");
            holder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pMGTItemOpertionListener.selectItemShare(productMGTBean,(ImageView) v);
                }
            });
            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pMGTItemOpertionListener.selectItemEdit(productMGTBean,(ImageView) v);
                }
            });
        }else if("noPass".equals(type)){
            // Type is fixed for the adapter, so every row it binds hides these two buttons the
            // same way.
            holder.iv_share.setVisibility(View.GONE);
            holder.iv_edit.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder{
        public ImageView iv_pic;
        public TextView tv_productname;
        public TextView tv_price;
        public  ImageView iv_other;
        public  ImageView iv_share;
        public  ImageView iv_edit;
    }
}
