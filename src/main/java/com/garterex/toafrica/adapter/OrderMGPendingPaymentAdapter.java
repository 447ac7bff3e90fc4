/*
 * Binds order-management rows for orders still awaiting payment. Each goods line loads a 120x120
 * picture and shows its unit price times quantity. The settlement block treats nothing as paid or
 * under audit, so the whole goods total is pending. A submit button opens PayNowActivity with the
 * order code and that amount.
 */
package com.garterex.toafrica.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.PayNowActivity;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;
import com.squareup.picasso.Picasso;

import java.math.BigDecimal;
import java.util.List;

public class OrderMGPendingPaymentAdapter extends OrderMGCommonAdapter {

    public OrderMGPendingPaymentAdapter(LayoutInflater layoutInflater, List<OrderMGCommonBean> dataList) {
        super(layoutInflater, dataList);

    }

    @Override
    public void setTitileData(OrderTitileHolder holder, int supplierUserId) {
        holder.tv_ol_left.setText("" + supplierUserId);
    }

    @Override
    public void setGoodsData(OrderGoodsHolder holder, OrderMGOrderItemBean goodsBean) {

        // Picasso's debug colour indicators are switched off before the load.
        Picasso picasso = Picasso.get();
        boolean isOpen = false;
        picasso.setIndicatorsEnabled(isOpen);
        // The image is cropped to 120x120 and shows image_default until it loads.
        picasso.load(goodsBean.getGoodsImg())
                .placeholder(R.drawable.image_default)
                .resize(120, 120)
                .centerCrop()
                .into(holder.iv_om_pic);
        holder.tv_om_name.setText(goodsBean.getGoodsName());
        double price = goodsBean.getGoodsPrice() * goodsBean.getQuantity();
        // Rounding is half-up to two decimals, so 1.15 * 3 (3.4499999999999997 as a double) shows
        // as 3.45.
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        String specialPrice = "$" + goodsBean.getGoodsPrice() + "X" + goodsBean.getQuantity() + "=$" + price;

        holder.tv_om_price.setText(specialPrice);

    }

    @Override
    public void setsettlementData(SettlementHolder holder, OrderMGCommonBean orderBean) {
        double symbol = orderBean.getGoodsTotalAmount();
        // Both settled and confirmed amounts are zero here, so a goods total of 250.0 displays
        // "Pending Payment:$250.0".
        final double settlement = (double)0;
        double confirmed=(double)0;
        final String orderCode=orderBean.getOrderCode();
        holder.tv_om_total.setText("You have Paid:$"+confirmed);
        holder.tv_om_paid.setText("Under Auditing:$"+settlement);
        holder.tv_om_status_info.setText("Pending Payment:$"+(symbol - confirmed - settlement));
        holder.rl_om_confirm.setVisibility(View.GONE);
        holder.bt_om_submit.setVisibility(View.VISIBLE);

        // The amount is computed with the same formula as the displayed pending text, so the value
        // sent to payment matches what the user sees.
        final double to_pay = symbol - confirmed - settlement;

        // The listener is replaced on every bind, so a recycled holder's button always carries the
        // current order's code and amount.
        holder.bt_om_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras "orderCode" (String) and "paymentAmount" (double) are what the
                // payment screen receives.
                Intent intent = new Intent(layoutInflater.getContext(), PayNowActivity.class);
                intent.putExtra("orderCode",orderCode);
                intent.putExtra("paymentAmount",to_pay);
                // The inflater's context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                layoutInflater.getContext().startActivity(intent);
            }
        });
    }



}
