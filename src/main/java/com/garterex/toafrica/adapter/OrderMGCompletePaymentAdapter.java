/*
 * Binds the order-management rows for orders whose payment is complete, overriding three hooks of
 * OrderMGCommonAdapter. The title shows the supplier id, each goods line shows its price
 * arithmetic, and the settlement block reports the goods total as paid with nothing outstanding.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;

import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.math.BigDecimal;
import java.util.List;

public class OrderMGCompletePaymentAdapter extends OrderMGCommonAdapter {

    public OrderMGCompletePaymentAdapter(LayoutInflater layoutInflater, List<OrderMGCommonBean> dataList) {
        super(layoutInflater, dataList);
    }

    @Override
    public void setTitileData(OrderTitileHolder holder, int supplierUserId) {
        // Concatenating with an empty string turns the int id into text, because setText with a
        // bare int would be read as a string resource id.
        holder.tv_ol_left.setText("" + supplierUserId);
    }

    @Override
    public void setGoodsData(OrderGoodsHolder holder, OrderMGOrderItemBean goodsBean) {
        holder.tv_om_name.setText(goodsBean.getSkuName());
        // The product is rounded half-up to cents; for example, 1.15 * 3 is 3.4499999999999997 as
        // a double and becomes 3.45.
        double price = goodsBean.getGoodsPrice() * goodsBean.getQuantity();
        price = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Only the line total is rounded, so the unit price appears exactly as the double prints.
        String specialPrice = "$" + goodsBean.getGoodsPrice() + "X" + goodsBean.getQuantity() + "=$" + price;
        holder.tv_om_price.setText(specialPrice);
    }

    @Override
    public void setsettlementData(SettlementHolder holder, OrderMGCommonBean orderBean) {
        double symbol = orderBean.getGoodsTotalAmount();
        // Under-auditing amount is fixed at zero and the confirmed amount is the paid goods
        // total, so the pending amount of a completed payment is zero.
        double settlement = (double)0;
        double confirmed=symbol;

        holder.tv_om_total.setText("You have Paid:$"+symbol);
        holder.tv_om_paid.setText("Under Auditing:$"+settlement);
        holder.tv_om_status_info.setText("Pending Payment:$"+(symbol - confirmed - settlement));
        // The confirm row is shown and the submit button hidden, because a completed order has
        // nothing left to pay.
        holder.rl_om_confirm.setVisibility(View.VISIBLE);
        holder.bt_om_submit.setVisibility(View.GONE);

    }



}
