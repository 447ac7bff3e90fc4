/*
 * Binds each quotation bean to a list row showing its creation time, a cover logo, a masked user
 * name, an audit-status badge, and the country name with its logo. getView inflates the row layout
 * once, caches its child views in a Holder stored as the view's tag, and reuses that tag when the
 * row is recycled. Items are read by position through getItem from the list given to the
 * MyBaseAdapter constructor. Each item must be a BuyDemandDetailQuoteBean or the cast in getView
 * fails.
 */
package com.garterex.toafrica.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailQuoteBean;

import java.util.List;

public class BuyingDemandQuotationListAdapter extends MyBaseAdapter {

    /**
     * Used only for the debug log written when a country logo is requested.
     */
    private static final String TAG = BuyingDemandQuotationListAdapter.class.getSimpleName();

    public BuyingDemandQuotationListAdapter(LayoutInflater layoutInflater,
            List<?> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // Target size for the cover image, 100dp square, converted to pixels through UIUtils on
        // every bind.
        int width = UIUtils.dip2px(100);
        int height = UIUtils.dip2px(100);

        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.buy_demand_quotation_list_item, null);
            holder = new Holder();
            holder.tv_createTime = (TextView) convertView.findViewById(R.id.tv_create_time);
            holder.iv_coverImage = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.iv_country = (ImageView) convertView.findViewById(R.id.iv_country);
            holder.tv_country = (TextView) convertView.findViewById(R.id.tv_country);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_priceLabel);
            holder.iv_private = (ImageView) convertView.findViewById(R.id.iv_private);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Every visible field is set on every bind, because a recycled row still holds the
        // previous item's values.
        BuyDemandDetailQuoteBean bean = (BuyDemandDetailQuoteBean) getItem(position);
        holder.tv_createTime.setText(bean.getCreateTime());
        String showLogo = bean.getShowLogo();
        // With an empty logo the image is cleared, so a recycled row does not show the logo of
        // the item it held before.
        if(!TextUtils.isEmpty(showLogo)) {
            PicassoUtils.setPicture(layoutInflater.getContext(), showLogo, holder.iv_coverImage, width, height);
        } else {
            holder.iv_coverImage.setImageDrawable(null);
        }
        // Only the first three characters of the quoting user's name are shown
        String userName = bean.getUserName();
        // Six asterisks are appended in both branches. For example, "Jonathan" becomes "Jon******"
        // and "Al" becomes "Al******".
        if(userName.length() > 3) {
            userName = userName.substring(0, 3).toString() + "******";
        }else {
            userName = userName + "******";
        }
        holder.tv_name.setText(userName);
        // The status is compared as a string, so an integer-like value such as "01" falls into the
        // clearing branch.
        String companyAuditStatus = bean.getCompanyAuditStatus();
        // Statuses other than "0" and "1" clear the icon, so nothing is left over from a
        // recycled row.
        if ("0".equals(companyAuditStatus)) {
            holder.iv_status.setImageResource(R.drawable.quotation_certificate_false);
        } else if ("1".equals(companyAuditStatus)) {
            holder.iv_status.setImageResource(R.drawable.quotation_certificate_true);
        } else {
            holder.iv_status.setImageDrawable(null);
        }
        holder.tv_country.setText(bean.getUserCountryName());
        // The country logo is requested at 80x60dp, smaller than the 100dp cover and wider than it
        // is tall.
        int countryWidth = UIUtils.dip2px(80);
        int countryHeight = UIUtils.dip2px(60);
        String userCountryLogo = bean.getUserCountryLogo();
        if(!TextUtils.isEmpty(userCountryLogo)) {
            // A ColorDrawable with color 0 is fully transparent. It is passed for both of the
            // extra drawable arguments of setPicture.
            ColorDrawable colorDrawable = new ColorDrawable(0);
            PicassoUtils.setPicture(layoutInflater.getContext(), userCountryLogo, holder.iv_country, countryWidth, countryHeight, colorDrawable, colorDrawable);
            Log.d(TAG, "countryIcon new : " + userCountryLogo);
        }
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only when a row is first inflated. tv_price and
     * iv_private are looked up but are not written to in getView.
     */
    private class Holder {
        TextView tv_createTime;
        ImageView iv_coverImage;
        TextView tv_name;
        ImageView iv_status;
        ImageView iv_country;
        TextView tv_country;
        TextView tv_price;
        ImageView iv_private;
    }

}
