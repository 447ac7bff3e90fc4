/*
 * Flattens a list of orders, each with a list of order items, into one ListView sequence: a title
 * row, one row per item, a settlement row and a spacer, with no spacer after the last order.
 * getItemViewType and relativePosition recompute from the start of dataList on every call which
 * order a position belongs to and which item it shows. getView uses that to recycle or create one
 * of three inner holder types. The holders only locate their views; filling them is left to the
 * public hooks setTitileData, setGoodsData, setsettlementData and onClickDetailButton, which are
 * empty here and take effect when a subclass overrides them.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;
import com.garterex.toafrica.model.bean.OrderMGOrderItemBean;

import java.util.List;

public class OrderMGCommonAdapter extends BaseAdapter {


    /**
     * Read live by every position calculation; changes need notifyDataSetChanged to show.
     */
    public List<OrderMGCommonBean> dataList;
    public LayoutInflater layoutInflater;
    /**
     * View-type ids; ListView requires returned ids to lie between 0 and getViewTypeCount() - 1.
     */
    final static int TYPE_SHOPNAME = 3;
    final static int TYPE_GOODS = 1;
    final static int TYPE_SPACTER = 2;
    final static int TYPE_SETTLEMENT = 4;

    public OrderMGCommonAdapter(LayoutInflater layoutInflater, List<OrderMGCommonBean> dataList) {
        this.layoutInflater = layoutInflater;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                // Each order takes items + 3 rows. The final -1 drops the trailing spacer, and an
                // empty or null list gives 0.
                count += dataList.get(i).getOrderItemList().size();
                count += 3;
            }
        }
        return count == 0 ? 0 : count - 1;// 最后一行没有多余的空格
    }

    @Override
    public Object getItem(int position) {
        int relativePosition = relativePosition(position, true);
        return dataList.get(relativePosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int compareNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (compareNum == position) {
                return TYPE_SHOPNAME;
            }
            compareNum++;
            compareNum += dataList.get(i).getOrderItemList().size();
            if (compareNum > position) {
                return TYPE_GOODS;
            } else if (compareNum == position) {
                return TYPE_SETTLEMENT;
            }
            compareNum++;
            if (compareNum == position) {
                return TYPE_SPACTER;
            }
            compareNum++;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Returns 5, since BaseAdapter reports 1.
        return super.getViewTypeCount() + 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        OrderTitileHolder titleHolder = null;
        OrderGoodsHolder goodsHolder = null;
        SettlementHolder settlementHolder = null;
        if (convertView != null && type == TYPE_SHOPNAME) {
            titleHolder = (OrderTitileHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_GOODS) {
            goodsHolder = (OrderGoodsHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_SETTLEMENT) {
            settlementHolder = (SettlementHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_SPACTER) {
            // Recycled spacers are reused with no binding.
            view = convertView;

        } else {
            if (type == TYPE_SHOPNAME) {
                titleHolder = new OrderTitileHolder(layoutInflater);
                view = titleHolder.getRootView();
                view.setTag(titleHolder);
            } else if (type == TYPE_GOODS) {
                goodsHolder = new OrderGoodsHolder(layoutInflater);
                view = goodsHolder.getRootView();
                view.setTag(goodsHolder);
            } else if (type == TYPE_SETTLEMENT) {
                settlementHolder = new SettlementHolder(layoutInflater);
                view = settlementHolder.getRootView();
                view.setTag(settlementHolder);
            } else {
                // Returns null when the order index resolved for this spacer equals the last
                // order's index; for a position exactly on a spacer, relativePosition resolves the
                // index to 0.
                int relativePosition = relativePosition(position, true);
                if (relativePosition == dataList.size() - 1)
                    return null;
                view = layoutInflater.inflate(R.layout.shopcart_spacingbar_list_item, null);
            }
        }
        if (type == TYPE_SHOPNAME) {
            OrderMGCommonBean bean = (OrderMGCommonBean) getItem(position);
            // Copied into a final local so the click listener, replaced on each bind, reports this
            // row's order id even after recycling.
            final int orderId = bean.getId();
            titleHolder.tv_ol_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderMGCommonAdapter.this.onClickDetailButton(orderId);
                }
            });
            // Reads the supplier id from the order's first item, so the order needs at least one
            // item here.
            setTitileData(titleHolder, ((OrderMGOrderItemBean) bean.getOrderItemList().get(0)).getSupplierUserId());
        } else if (type == TYPE_GOODS) {
            // Offset within the order's item list; e.g. position 6 with orders of 2 and 1 items
            // resolves to item 0 of order 1.
            int relativePosition = relativePosition(position, false);
            OrderMGCommonBean shopcartBean = (OrderMGCommonBean) getItem(position);
            List<OrderMGOrderItemBean> list = shopcartBean.getOrderItemList();

            setGoodsData(goodsHolder, list.get(relativePosition));
        } else if (type == TYPE_SETTLEMENT) {
            setsettlementData(settlementHolder, ((OrderMGCommonBean) getItem(position)));
        }
        return view;
    }

    /**
     * Hooks with empty bodies: getView calls them to bind rows and to react to the detail click,
     * so nothing is filled in unless a subclass overrides them.
     */
    public void onClickDetailButton(int id) {
    }

    public void setTitileData(OrderTitileHolder holder, int supplier_user_id) {

    }

    public void setGoodsData(OrderGoodsHolder holder, OrderMGOrderItemBean bean) {

    }

    public void setsettlementData(SettlementHolder holder, OrderMGCommonBean bean) {

    }

    /**
     * needed adds items + 2 per order to reach that order's spacer, and past it moves to the next
     * title at spacer + 1; the item offset is position minus that title minus 1, clamped at 0. A
     * position exactly on a spacer resets the order index to 0, and a loop with no break falls
     * back to 0.
     */
    private int relativePosition(int position, boolean tag) {
        int selectedindex = 0;
        int relativePosition = 0;
        if (position == 0) {
            selectedindex = 0;
            relativePosition = 0;
        } else {
            int needed = 0;
            int i;
            loop:
            for (i = 0; i < dataList.size(); i++) {
                needed += dataList.get(i).getOrderItemList().size();
                needed += 2;
                if (needed <= position) {
                    if (needed == position) {
                        i = 0;
                        break loop;
                    } else {
                        relativePosition = needed + 1;
                        needed = relativePosition;
                    }
                } else {
                    break loop;
                }
            }
            if (i >= dataList.size()) {
                i = 0;
            }
            selectedindex = i;
            relativePosition = position - relativePosition - 1;
            if (relativePosition < 0) {
                relativePosition = 0;
            }
        }

        if (tag) {
            return selectedindex;
        } else {
            return relativePosition;
        }
    }


    /**
     * Title row views; tv_ol_detail receives the detail click listener set in getView.
     */
    class OrderTitileHolder {
        View view;
        TextView tv_ol_left;
        TextView tv_ol_detail;

        public OrderTitileHolder(LayoutInflater layoutInflater) {
            view = layoutInflater.inflate(R.layout.order_management_common_title_item, null);
            initView();
        }


        private void initView() {
            tv_ol_left = (TextView) view.findViewById(R.id.tv_ol_left);
            tv_ol_detail = (TextView) view.findViewById(R.id.tv_ol_detail);
        }


        public View getRootView() {
            return view;
        }
    }

    /**
     * Item row views, package-visible so the setGoodsData hook can fill them.
     */
    class OrderGoodsHolder {

        View view;
        ImageView iv_om_pic;
        TextView tv_om_name;
        TextView tv_om_price;

        public OrderGoodsHolder(LayoutInflater layoutInflater) {
            view = layoutInflater.inflate(R.layout.order_management_common_content_item, null);
            initView();
        }


        public View getRootView() {
            return view;
        }


        private void initView() {
            iv_om_pic = (ImageView) view.findViewById(R.id.iv_om_pic);
            tv_om_name = (TextView) view.findViewById(R.id.tv_om_name);
            tv_om_price = (TextView) view.findViewById(R.id.tv_om_price);
        }
    }


    /**
     * Settlement row: total, paid and status texts, a submit button and a confirm group with date
     * and time fields, all left for setsettlementData to fill.
     */
    class SettlementHolder {
        public View view;
        TextView tv_om_total;
        TextView tv_om_paid;
        TextView tv_om_status_info;
        Button bt_om_submit;

        RelativeLayout rl_om_confirm;
        TextView tv_om_sett_confirm;
        TextView tv_om_sett_date;
        TextView tv_om_sett_time;

        public SettlementHolder(LayoutInflater layoutInflater) {
            view = layoutInflater.inflate(R.layout.order_management_common_settlement_item, null);
            initView();
        }

        private void initView() {
            tv_om_total = (TextView) view.findViewById(R.id.tv_om_total);
            tv_om_paid = (TextView) view.findViewById(R.id.tv_om_paid);
            tv_om_status_info = (TextView) view.findViewById(R.id.tv_om_status_info);
            bt_om_submit = (Button) view.findViewById(R.id.bt_om_submit);

            rl_om_confirm = (RelativeLayout) view.findViewById(R.id.rl_om_confirm);
            tv_om_sett_confirm = (TextView) view.findViewById(R.id.tv_om_sett_confirm);
            tv_om_sett_date = (TextView) view.findViewById(R.id.tv_om_sett_date);
            tv_om_sett_time = (TextView) view.findViewById(R.id.tv_om_sett_time);
        }

        public View getRootView() {
            return view;
        }

    }
}
