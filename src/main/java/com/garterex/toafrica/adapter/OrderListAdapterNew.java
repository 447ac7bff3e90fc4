/*
 * Flattens a list of shops, each holding a list of cart goods, into one ListView sequence of rows:
 * a shop title, one row per good, a per-shop settlement total and a spacer, with the last spacer
 * left out. getItemViewType and relativePosition both walk the shop list from the start to map a
 * flat position back to a shop index and a goods offset. getView uses these to pick, recycle and
 * bind one of the inner holder classes. Goods rows can switch into an edit mode where the minus,
 * plus and Done controls write the quantity straight into the shared ShopcartBean, then refresh
 * the list and report through the editShopcartGoodsQuantity callback. Totals are shown rounded
 * half-up to two decimals, or as "Negotiated Price" when an inquiry price is present.
 */
package com.garterex.toafrica.adapter;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.ShopcartListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Row positions are never stored; every call recomputes them from listSelectedData, so a change to
 * that list or to a goods list only shows after notifyDataSetChanged.
 */
public class OrderListAdapterNew extends BaseAdapter {



    /**
     * Inflates every row layout and supplies the Context used for image loading in goods rows.
     */
    LayoutInflater layoutInflater;
    /**
     * Shops in display order; the constructor keeps the passed reference, and all position math
     * reads it live.
     */
    ArrayList<ShopcartListBean> listSelectedData;
    /**
     * View-type ids returned by getItemViewType; ListView requires returned ids to lie between 0
     * and getViewTypeCount() - 1.
     */
    final static int TYPE_SHOPNAME = 3;
    final static int TYPE_GOODS = 1;
    final static int TYPE_SPACTER = 2;
    final static int TYPE_SETTLEMENT = 4;
    final static int TYPE_SUMSETTLEMENT = 5;


    /**
     * Callback for goods-row quantity edits; the Done handler calls editGoodsQuantity with the
     * good's id and new quantity, then calculateGoodsQuantityPrice, in that order.
     */
    public interface editShopcartGoodsQuantity {
        void calculateGoodsQuantityPrice();

        void editGoodsQuantity(int id, int quantity);
    }

    /**
     * Must be non-null before any Done click, since the Done handler calls it directly.
     */
    private editShopcartGoodsQuantity esGoodsQuantity;

    public OrderListAdapterNew(LayoutInflater layoutInflater, ArrayList<ShopcartListBean> listSelectedData, editShopcartGoodsQuantity esGoodsQuantity) {
        this.layoutInflater = layoutInflater;
        this.listSelectedData = listSelectedData;
        this.esGoodsQuantity = esGoodsQuantity;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (listSelectedData != null) {
            for (ShopcartListBean bean : listSelectedData) {
                count+=bean.getGoodsListSize();
                count+=3;
            }
            count--;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Resolves the shop, not the good, for every row type; goods rows then index into its
        // goods list separately.
        int relativePosition = relativePosition(position, true);
        return listSelectedData.get(relativePosition);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int compareNum = 0;
        for (int i = 0; i < listSelectedData.size(); i++) {
            if (compareNum == position) {
                return TYPE_SHOPNAME;
            }
            compareNum++;
            compareNum += listSelectedData.get(i).getGoodsListSize();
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
        // Positions beyond every shop's rows fall through to BaseAdapter's default type.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter reports one type, so this returns 5, giving ListView recycle pools indexed 0
        // to 4.
        return super.getViewTypeCount() + 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a convertView of the same view type, so each tag cast below
        // matches the holder class that created that view.
        View view = convertView;
        int type = getItemViewType(position);
        OrderTitileHolder titleHolder = null;
        OrderGoodsHolder goodsHolder = null;
        SettlementHolder settlementHolder = null;
        SumSettlementHolder sumSettlementHolder = null;
        if (convertView != null && type == TYPE_SHOPNAME) {
            titleHolder = (OrderTitileHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_GOODS) {
            goodsHolder = (OrderGoodsHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_SETTLEMENT) {
            settlementHolder = (SettlementHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_SUMSETTLEMENT) {
            sumSettlementHolder = (SumSettlementHolder) convertView.getTag();
        } else if (convertView != null && type == TYPE_SPACTER) {
            // Spacer rows carry no holder or data, so a recycled one is returned unchanged.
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
                view = settlementHolder.getRootVIew();
                view.setTag(settlementHolder);
            } else if (type == TYPE_SUMSETTLEMENT) {
                sumSettlementHolder = new SumSettlementHolder(layoutInflater);
                view = sumSettlementHolder.getRootVIew();
                view.setTag(sumSettlementHolder);
            } else {
                // Spacer rows are inflated bare, with no tag, because nothing is bound to them.
                view = layoutInflater.inflate(R.layout.shopcart_spacingbar_list_item, null);
            }
        }

        if (type == TYPE_SHOPNAME) {
            // The order label is the 1-based shop index, so the second shop reads "Order2".
            titleHolder.setData(((ShopcartListBean) getItem(position)).getShopname(), relativePosition(position, true)+1);
        } else if (type == TYPE_GOODS) {
            // With tag false, relativePosition returns the row's offset inside its shop's goods
            // list; e.g. position 6 with shops of 2 and 1 goods maps to offset 0 of shop 1.
            int relativePosition = relativePosition(position, false);
            ((OrderGoodsHolder) goodsHolder).setData(((ShopcartListBean) getItem(position)).getGoodsList().get(relativePosition));
        } else if (type == TYPE_SETTLEMENT) {
            settlementHolder.setData((ShopcartListBean) getItem(position));
        } else if (type == TYPE_SUMSETTLEMENT) {
            // The grand total covers every good of every shop, not just one shop.
            sumSettlementHolder.setData(calculateOrderTotalPrice());
        }
        return view;
    }

    /**
     * Sums quantity times SKU price over all goods of all shops in double arithmetic, then rounds
     * half-up to two places. Returns null as soon as any good has an inquiry price, which
     * SumSettlementHolder shows as "Negotiated Price". Example: 2 × 1.25 plus 1 × 3.5 gives 6.0,
     * shown as 6.00.
     */
    private BigDecimal calculateOrderTotalPrice() {
        double total = 0;
        BigDecimal totalBig = null;
        for (ShopcartListBean bean : listSelectedData) {
            for (ShopcartBean goodsBean : bean.getGoodsList()) {
                if (goodsBean.getInquiryPrice() != null) {
                    return null;
                }
                total += (goodsBean.getGoodsQuantity()) * (goodsBean.getSkuPrice());
            }
        }
        // new BigDecimal(double) keeps the exact binary value of the sum, so rounding works on
        // that value rather than on its decimal text.
        totalBig = (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP);
        return totalBig;
    }

    /**
     * Maps a flat position to its shop index (tag true) or its offset in that shop's goods list
     * (tag false). numItem advances by goods + 2 per shop, landing on that shop's spacer; when the
     * position lies beyond it, number and numItem move one further to the next shop's title. The
     * offset is position minus that title minus 1, clamped at 0 so a title row gives 0.
     */
    private int relativePosition(int position, boolean tag) {
        int numItem = 0;
        int index = 0;
        int number = 0;

        if (position == 0) {
            index = 0;
            number = 0;
        } else {
            int i;
            loop:
            for (i = 0; i < listSelectedData.size(); i++) {
                numItem += listSelectedData.get(i).getGoodsListSize();
                numItem += 2;
                // A position exactly on a spacer stops the loop and resets the index to 0.
                if (numItem <= position) {
                    if (numItem == position) {
                        i = 0;
                        break loop;
                    } else {
                        // Example with shops of 2 and 1 goods at position 6: shop 0's spacer is at
                        // 4, so number becomes 5 (shop 1's title); shop 1 brings numItem to 8,
                        // past 6, so the loop breaks with i = 1 and the offset is 6 - 5 - 1 = 0.
                        number = numItem+1;
                        numItem = number;
                    }
                } else {
                    break loop;
                }
            }
            // Reached only when the loop ends without a break, which falls back to shop 0.
            if (i >= listSelectedData.size()) {
                i = 0;
            }

            number = (position - number)-1;
            // A title row gives -1 here; clamping keeps it a valid list index.
            if(number < 0){
                number=0;
            }
           index = i;
        }

        if (tag) {
            return index;
        } else {
            return number;
        }
    }


    /**
     * Holds the shop-title row: the shop name and an "Order" label with the shop's number.
     */
    class OrderTitileHolder {
        String title;
        private TextView tv_ol_title;
        private TextView tv_ol_number;
        View rootView;

        public OrderTitileHolder(LayoutInflater layoutInflater) {
            rootView = layoutInflater.inflate(R.layout.order_title_list_item, null);
            initView();
        }

        private void setData(String title, int number) {
            tv_ol_title.setText(title);
            tv_ol_number.setText("Order" + number);
        }

        private void initView() {
            tv_ol_title = (TextView) rootView.findViewById(R.id.tv_ol_title);
            tv_ol_number = (TextView) rootView.findViewById(R.id.tv_ol_number);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Holds one goods row with a display mode and an edit mode for the quantity; it keeps the
     * bound ShopcartBean so the click handlers change that same object.
     */
    class OrderGoodsHolder {


        Button bt_shopcart_done;

        CheckBox cb_shopcart_sel;
        ImageView iv_shopcart_pic;
        ImageView iv_shopcart_editqt;//编辑商品数量的铅笔图案

        TextView tv_shopcart_name;

        TextView tv_shopcart_price;
        TextView tv_shopcart_quantity;
        LinearLayout ll_shopcart_quantity;


        ImageView iv_shopcart_minus;
        EditText et_shopcart_edit_quantity;
        ImageView iv_shopcart_add;

        ImageView iv_shopcart_buttomLine;//底部Line
        TextView tv_shopcart_min;


        TextView fob_sum_price;

        /**
         * Replaced by setData on every bind, so handlers on a recycled row act on the good now
         * shown.
         */
        private ShopcartBean shopcartBean;

        LayoutInflater layoutInflater;
        View rootView;


        public OrderGoodsHolder(LayoutInflater layoutInflater) {
            this.layoutInflater = layoutInflater;
            initView();
            initEvent();

        }

        private void initView() {
            rootView = layoutInflater.inflate(R.layout.ordersubmit_goods_list_item, null);
            fob_sum_price = (TextView) rootView.findViewById(R.id.fob_sum_price);
            cb_shopcart_sel = (CheckBox) rootView.findViewById(R.id.cb_shopcart_sel);
            // The selection checkbox stays hidden in this list.
            cb_shopcart_sel.setVisibility(View.GONE);
            iv_shopcart_pic = (ImageView) rootView.findViewById(R.id.iv_shopcart_pic);
            tv_shopcart_name = (TextView) rootView.findViewById(R.id.tv_shopcart_name);
            tv_shopcart_price = (TextView) rootView.findViewById(R.id.tv_shopcart_price);
            tv_shopcart_quantity = (TextView) rootView.findViewById(R.id.tv_shopcart_quantity);

            ll_shopcart_quantity = (LinearLayout) rootView.findViewById(R.id.ll_shopcart_quantity);

            iv_shopcart_minus = (ImageView) rootView.findViewById(R.id.iv_shopcart_minus);
            et_shopcart_edit_quantity = (EditText) rootView.findViewById(R.id.et_shopcart_edit_quantity);
            // TYPE_NULL stops keyboard input, so the quantity text changes only through the minus
            // and plus buttons.
            et_shopcart_edit_quantity.setInputType(InputType.TYPE_NULL);
            iv_shopcart_add = (ImageView) rootView.findViewById(R.id.iv_shopcart_add);

            bt_shopcart_done = (Button) rootView.findViewById(R.id.bt_shopcart_done);
            iv_shopcart_editqt = (ImageView) rootView.findViewById(R.id.iv_shopcart_editqt);
            iv_shopcart_buttomLine = (ImageView) rootView.findViewById(R.id.iv_shopcart_buttomLine);
            tv_shopcart_min = (TextView) rootView.findViewById(R.id.tv_shopcart_min);

        }

        public View getRootView() {
            return rootView;
        }

        public void setData(ShopcartBean shopcartBean) {
            this.shopcartBean = shopcartBean;
            PicassoUtils.setPicture(layoutInflater.getContext(), shopcartBean.getGoodsImg(), iv_shopcart_pic, 150, 150);
            // The line total is built from the double's string form, then rounded half-up to two
            // places; e.g. 3 × 4.5 gives "13.5" and shows as "$:13.50". It always uses the SKU
            // price, while the unit price below shows the inquiry price when one is set.
            String sumPrice = shopcartBean.getSkuPrice() * shopcartBean.getGoodsQuantity() + "";
            BigDecimal bd = new BigDecimal(sumPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
            fob_sum_price.setText("$:" + bd);
            tv_shopcart_name.setText(shopcartBean.getGoodsName());
            if (shopcartBean.getInquiryPrice() == null) {
                tv_shopcart_price.setText("$" + shopcartBean.getSkuPrice());
            } else {
                tv_shopcart_price.setText("$" + shopcartBean.getInquiryPrice());
            }
            tv_shopcart_quantity.setText(shopcartBean.getGoodsQuantity() + "");
            et_shopcart_edit_quantity.setText(shopcartBean.getGoodsQuantity() + "");
        }

        /**
         * New holders start in display mode.
         */
        private void initEvent() {
            showEditQuantity(false);

        }

        /**
         * Edit mode hides the pencil and name, shows the quantity controls and Done, and wires the
         * minus and plus buttons; display mode reverses the visibility and sets the pencil's click
         * to enter edit mode. Listeners are replaced on each call.
         */
        public void showEditQuantity(boolean status) {
            if (status) {
                iv_shopcart_editqt.setVisibility(View.GONE);
                tv_shopcart_name.setVisibility(View.GONE);
                ll_shopcart_quantity.setVisibility(View.VISIBLE);
                bt_shopcart_done.setVisibility(View.VISIBLE);
                editGoodsquantity();
                bt_shopcart_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //更新数据，重画界面，通知Activity更新数量和价钱
                        int num = Integer.parseInt(et_shopcart_edit_quantity.getText().toString().trim());
                        // Empty or non-numeric text makes parseInt throw; a negative value is
                        // stored as 1, while 0 is kept.
                        shopcartBean.setGoodsQuantity(num < 0 ? 1 : num);
                        // Redraws all rows so the line total and settlement rows pick up the new
                        // quantity before the callback runs.
                        notifyDataSetChanged();
                        esGoodsQuantity.editGoodsQuantity(shopcartBean.getId(), shopcartBean.getGoodsQuantity());
                        esGoodsQuantity.calculateGoodsQuantityPrice();
                        // Returns the row to display mode once the callback has been told.
                        showEditQuantity(false);
                    }
                });
            } else {
                iv_shopcart_editqt.setVisibility(View.INVISIBLE);
                tv_shopcart_name.setVisibility(View.VISIBLE);
                ll_shopcart_quantity.setVisibility(View.GONE);
                bt_shopcart_done.setVisibility(View.GONE);
                iv_shopcart_editqt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditQuantity(true);
                    }
                });
            }
        }

        /**
         * 编辑商品数量
         */
        public void editGoodsquantity() {
            iv_shopcart_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button never takes the quantity below 1; at 1 the click does nothing.
                    int Quantity = shopcartBean.getGoodsQuantity();
                    if (Quantity > 1) {
                        et_shopcart_edit_quantity.setText((--Quantity) + "");
                        shopcartBean.setGoodsQuantity(Quantity);
                    }
                }
            });
            iv_shopcart_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int Quantity = shopcartBean.getGoodsQuantity();
                    // No upper bound is applied; the bean changes right away, but no refresh or
                    // callback happens until Done.
                    et_shopcart_edit_quantity.setText((++Quantity) + "");
                    shopcartBean.setGoodsQuantity(Quantity);
                }
            });
        }
    }


    /**
     * Holds the per-shop settlement row; both text views receive the same total string.
     */
    class SettlementHolder {
        private TextView tv_ol_total;
        private TextView totalPriceText;
        private View rootView;

        public SettlementHolder(LayoutInflater layoutInflater) {
            rootView = layoutInflater.inflate(R.layout.order_settlement_list_item, null);
            tv_ol_total = (TextView) rootView.findViewById(R.id.tv_ol_total);
            totalPriceText = (TextView) rootView.findViewById(R.id.ot);
        }

        public View getRootVIew() {
            return rootView;
        }

        public void setData(ShopcartListBean shopcartListBean) {
            List<ShopcartBean> list = shopcartListBean.getGoodsList();
            // Any item with an inquiry price makes the total "Negotiated Price" instead of a
            // numeric total. An empty goods list throws here.
            if (list != null && list.get(0) != null && list.get(0).getInquiryPrice() == null) {
                // Example: goods 2 × 5.0 and 1 × 2.5 sum to 12.5 and show as "$12.50".
                double total = 0;
                for (ShopcartBean bean : list) {
                    if (bean.getInquiryPrice() != null) {
                        tv_ol_total.setText("Negotiated Price");
                        totalPriceText.setText("Negotiated Price");
                        return;
                    }
                    total += bean.getSkuPrice() * bean.getGoodsQuantity();
                }
                BigDecimal totalBig = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_ol_total.setText("$" + totalBig);
                totalPriceText.setText("$" + totalBig);
            } else {
                tv_ol_total.setText("Negotiated Price");
                totalPriceText.setText("Negotiated Price");
            }
        }
    }

    /**
     * Holds the grand-total row and shows the value from calculateOrderTotalPrice, or "Negotiated
     * Price" when that value is null.
     */
    class SumSettlementHolder {
        private TextView tv_ol_total_;
        private TextView grandTotalText;
        private View rootView;

        public SumSettlementHolder(LayoutInflater layoutInflater) {
            rootView = layoutInflater.inflate(R.layout.order_sum_grandtotal, null);
            tv_ol_total_ = (TextView) rootView.findViewById(R.id.tv_ol_total_);
            grandTotalText = (TextView) rootView.findViewById(R.id.ot_);
        }

        public View getRootVIew() {
            return rootView;
        }

        public void setData(BigDecimal bd) {
            if (bd != null) {
                // A value that already has two places is left unchanged by setScale.
                BigDecimal totalBig  = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
                tv_ol_total_.setText("$" + totalBig);
                grandTotalText.setText("$" + totalBig);
            } else {
                tv_ol_total_.setText("Negotiated Price");
                grandTotalText.setText("Negotiated Price");
            }
        }
    }
}
