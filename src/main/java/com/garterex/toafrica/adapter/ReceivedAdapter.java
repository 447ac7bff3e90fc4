/*
 * Lists the deliveries of an order with the order code, receive status, send date, delivered
 * quantity, an editable received quantity and a confirm button. Text typed in each row is kept in
 * a map by position, so it survives row recycling and wins over the bean's own quantity. The
 * confirm button passes the current text and the row's DeliveryBean to the
 * OnConfirmClickedListener. An isReceive value of "1" locks the field and hides the button.
 */
package com.garterex.toafrica.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderDetailBean;

import java.util.HashMap;
import java.util.List;

public class ReceivedAdapter extends MyBaseAdapter {
    OnConfirmClickedListener onConfirmClickedListener = null;
    /**
     * Maps each row position to the last text typed in it; entries are only added or replaced,
     * never removed.
     */
    HashMap<Integer,String> hashMap_edit = new HashMap<>();

    public ReceivedAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }

    public void setOnConfirmClickedListener(OnConfirmClickedListener onConfirmClickedListener){
        this.onConfirmClickedListener = onConfirmClickedListener;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderDetailBean.DeliveryBean deliveryBean = (OrderDetailBean.DeliveryBean) getItem(position);
        ViewHolder holder;
        if(convertView ==null){
            convertView = layoutInflater.inflate(R.layout.received_goods_list_layout,null,false);
            holder = new ViewHolder();

            holder.order_id = (TextView)convertView.findViewById(R.id.order_id);
            holder.l_status = (TextView)convertView.findViewById(R.id.ls_);
            holder.s_g_date = (TextView)convertView.findViewById(R.id.sgd_);
            holder.s_g_number = (TextView)convertView.findViewById(R.id.sgn_);
            holder.confirm_number = (TextView)convertView.findViewById(R.id.cs_);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The field is found again on every bind rather than kept in the holder; its tag holds the
        // watcher attached to it.
        final EditText editText = (EditText)convertView.findViewById(R.id.rgn_edti);
        // drop the watcher left by a recycled row so it does not write into another position
        Object oldWatcher = editText.getTag();
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // Saved text comes first: if 5 was typed at position 2, returning to that row shows 5, not
        // the bean's receive quantity.
        if(hashMap_edit.get(position)!=null){
            editText.setText(hashMap_edit.get(position));
        }else{
            editText.setText(deliveryBean.getReceiveQuantity());
        }

        // Added after setText, so filling the field during binding does not write into the map.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                  // Records this row's position, captured at bind time, so each edit is stored
                  // under the item now shown.
                  hashMap_edit.put(position,s.toString());
            }
        };
        editText.addTextChangedListener(textWatcher);
        editText.setTag(textWatcher);

        holder.confirm_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field when clicked, so the listener gets what is shown, including
                // edits not yet saved anywhere else.
                onConfirmClickedListener.onConfirmClicked(editText.getText().toString(),deliveryBean);
            }
        });



        holder.order_id.setText("NO."+deliveryBean.getOrderCode());

        // Only "0" shows "Pending Confirmed"; any other value shows the second label.
        holder.l_status.setText(deliveryBean.getIsReceive().equals("0")?"Pending Confirmed":"Confrimed");
        holder.s_g_date.setText(deliveryBean.getSendDate());
        holder.s_g_number.setText(deliveryBean.getDeliveryQuantity());



        // Only "1" locks the field and hides confirm; every other value keeps it editable with the
        // button shown.
        if (deliveryBean.getIsReceive().equals("1")) {
            editText.setEnabled(false);
            holder.confirm_number.setVisibility(View.GONE);
        }else {
            editText.setEnabled(true);
            holder.confirm_number.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public interface OnConfirmClickedListener{
         void onConfirmClicked(String content,OrderDetailBean.DeliveryBean deliveryBean);
    }

    private class ViewHolder{
        TextView order_id;
        TextView l_status;
        TextView s_g_date;
        TextView s_g_number;
        TextView confirm_number;
    }
}
