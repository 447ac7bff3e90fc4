/*
 * Builds the delivery choice list on a pick_up_way layout and fills it from a self-pickup record
 * or a delivery address record, whichever the constructor was given. The names array only sets the
 * row count and what getItem returns; getView never shows its strings. getView inflates a new row
 * on each call and fills rows only when there are one or two names. With one name and an address,
 * the row shows the delivery way. With two, row 0 gets a delivery label and row 1 gets name,
 * address and phone; for an address it also gets a freight panel chosen by transport way.
 * getCompleteTel builds the phone text shown in row 1.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.AddressListBean;
import com.garterex.toafrica.model.bean.PickupSelfListBean;

public class SelectLogicPickupSelfAdapter extends BaseAdapter {
    private Context context;
    /**
     * Its length decides what getView fills: one entry or two entries take the filled paths, and
     * any other length leaves rows as inflated.
     */
    String[] names;
    /**
     * The two bean constructors each set one bean and set the other to null; the names-only
     * constructor leaves both null.
     */
    PickupSelfListBean pickupSelfListBean;
    AddressListBean addressListBean;

    public SelectLogicPickupSelfAdapter(Context moreActivity, String[] names) {
        context = moreActivity;
        this.names = names;
    }

    /**
     * Used for self-pickup: with two names, row 0 is labelled "自提" (self pickup) and row 1 shows
     * the pickup contact.
     */
    public SelectLogicPickupSelfAdapter(Context moreActivity, String[] names, PickupSelfListBean pickupSelfListBean) {
        context = moreActivity;
        this.names = names;
        this.pickupSelfListBean = pickupSelfListBean;
        this.addressListBean = null;
    }

    /**
     * Used for address delivery: with one name, the row shows the delivery way; with two names,
     * row 1 shows the contact and freight details.
     */
    public SelectLogicPickupSelfAdapter(Context moreActivity, String[] names, AddressListBean addressListBean) {
        context = moreActivity;
        this.names = names;
        this.pickupSelfListBean = null;
        this.addressListBean = addressListBean;
    }


    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * 获取完整的联系电话
     */
    public String getCompleteTel(PickupSelfListBean articleListBean) {
        // A mobile number wins over a landline, and the bean must be non-null. With prefix "233"
        // and mobile "5550100" the result is "233-5550100"; with no prefix it is just "5550100".
        if (articleListBean.getMobile() != null) {
            if (articleListBean.getMobilePrefix() != null) {
                return articleListBean.getMobilePrefix() + "-"
                        + articleListBean.getMobile();
            } else {
                return articleListBean.getMobile();
            }
        } else if (articleListBean.getPhoneNo() != null) {
            // Prefix and area each add a trailing dash only when present: "233", "21", "555" gives
            // "233-21-555", and with no area it gives "233-555". With no mobile and no landline
            // the result is an empty string.
            String phonePrefix = "";
            if (articleListBean.getPhonePrefix() != null) {
                phonePrefix = articleListBean.getPhonePrefix() + "-";
            }
            String phoneArea = "";
            if (articleListBean.getPhoneArea() != null) {
                phoneArea = articleListBean.getPhoneArea() + "-";
            }
            return phonePrefix + phoneArea + articleListBean.getPhoneNo();
        } else {
            return "";
        }
    }

    /**
     * 获取完整的联系电话
     */
    public String getCompleteTel(AddressListBean articleListBean) {
        // Same rules as the pickup overload, applied to an address bean: the mobile wins, dashes
        // join only the parts that are present, and the result is empty when both numbers are
        // null.
        if (articleListBean.getMobile() != null) {
            if (articleListBean.getMobilePrefix() != null) {
                return articleListBean.getMobilePrefix() + "-"
                        + articleListBean.getMobile();
            } else {
                return articleListBean.getMobile();
            }
        } else if (articleListBean.getPhoneNo() != null) {
            String phonePrefix = "";
            if (articleListBean.getPhonePrefix() != null) {
                phonePrefix = articleListBean.getPhonePrefix() + "-";
            }
            String phoneArea = "";
            if (articleListBean.getPhoneArea() != null) {
                phoneArea = articleListBean.getPhoneArea() + "-";
            }
            return phonePrefix + phoneArea + articleListBean.getPhoneNo();
        } else {
            return "";
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call gets a new view and visibility changes made for one
        // row never carry over to another.
        View view = View.inflate(context, R.layout.pick_up_way, null);


        // With a single row and an address, only the end text is set, to the address's delivery
        // way.
        if (getCount() == 1 && addressListBean != null) {
            TextView num_text_seletc_end = (TextView) view.findViewById(R.id.tx_item_select_end);
            num_text_seletc_end.setText(addressListBean.getGetGoodsWay());
        }

        // 如有自提信息，就set;
        if (getCount() == 2) {
            // Views are looked up here because this branch is the only place they are used.
            if (pickupSelfListBean != null) {
                TextView itemSelectMust = (TextView) view.findViewById(R.id.tx_item_select_must);
                TextView item_select = (TextView) view.findViewById(R.id.tx_item_select);
                TextView item_select_end = (TextView) view.findViewById(R.id.tx_item_select_end);
                TextView item_select_sec = (TextView) view.findViewById(R.id.tx_item_select_sec);
                TextView item_select_end_sec = (TextView) view.findViewById(R.id.tx_item_select_end_sec);
                TextView item_select_third = (TextView) view.findViewById(R.id.tx_item_select_third);
                TextView item_select_end_third = (TextView) view.findViewById(R.id.tx_item_select_end_third);

                ImageView imageView = (ImageView) view.findViewById(R.id.imageView2);

                // Row 0 needs only its end label; the other views keep their inflated state.
                if (position == 0) {
                    item_select_end.setText("自提");
                }
                if (position == 1) {
                    // Row 1 hides the required marker and reveals the second and third lines. It
                    // shows the pickup name, then country, province and address joined by two
                    // spaces, then the full phone from getCompleteTel.
                    itemSelectMust.setVisibility(View.GONE);
                    item_select.setText("Pick-up Name");
                    item_select_end.setText(pickupSelfListBean.getName());

                    item_select_sec.setVisibility(View.VISIBLE);
                    item_select_end_sec.setVisibility(View.VISIBLE);
                    item_select_end_sec.setText(pickupSelfListBean.getCountryName() + "  " + pickupSelfListBean.getProvinceName() + "  " + pickupSelfListBean.getAddress());

                    item_select_end_third.setVisibility(View.VISIBLE);
                    item_select_third.setVisibility(View.VISIBLE);
                    item_select_end_third.setText(getCompleteTel(pickupSelfListBean));
                    // New layout params replace those from the XML for the image, so only these
                    // rules apply: right-aligned, vertically centred, and a 15-pixel left margin,
                    // because setMargins takes pixels.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.setMargins(15, 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);
                }
            }
            // Handled in a separate if; the bean constructors set only one bean, so only one of
            // these branches fills the row.
            if (addressListBean != null) {
                TextView itemSelectMust = (TextView) view.findViewById(R.id.tx_item_select_must);
                TextView itemSelect = (TextView) view.findViewById(R.id.tx_item_select);
                TextView itemSelectEnd = (TextView) view.findViewById(R.id.tx_item_select_end);
                TextView itemSelectSec = (TextView) view.findViewById(R.id.tx_item_select_sec);
                TextView itemSelectEndSec = (TextView) view.findViewById(R.id.tx_item_select_end_sec);
                TextView itemSelectThird = (TextView) view.findViewById(R.id.tx_item_select_third);
                TextView itemSelectEndThird = (TextView) view.findViewById(R.id.tx_item_select_end_third);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView2);

                if (position == 0) {
                    // Row 0 only gets the delivery label; its other views stay as inflated.
                    itemSelectEnd.setText("Home Delivery");
                }
                if (position == 1) {

                    // Same image re-anchoring as the pickup branch: right-aligned, vertically
                    // centred, with a 15-pixel left margin.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    layoutParams.setMargins(15, 0, 0, 0);
                    imageView.setLayoutParams(layoutParams);

                    // Row 1 shows the receiver name, the address on the second line and the full
                    // phone on the third.
                    itemSelectMust.setVisibility(View.GONE);
                    itemSelect.setText("Name");
                    itemSelectEnd.setText(addressListBean.getUserName());


                    itemSelectSec.setVisibility(View.VISIBLE);

                    itemSelectEndSec.setVisibility(View.VISIBLE);
                    itemSelectEndSec.setText(addressListBean.getAddress());

                    itemSelectEndThird.setVisibility(View.VISIBLE);
                    itemSelectThird.setVisibility(View.VISIBLE);
                    itemSelectEndThird.setText(getCompleteTel(addressListBean));
                    // The freight panel is chosen by an exact match on the transport way: "海运"
                    // (sea), "空运" (air) or "陆运" (land). A null or any other value leaves the panel
                    // as inflated. Sea shows the panel, hides the checkbox and fills the ports,
                    // provider, company, and the prices per cubic metre and per ton.
                    if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("海运")) {
                        view.findViewById(R.id.includ_logistics_back).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.cb_shopcart_sel_temp).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.startPort)).setText(addressListBean.getStartPort());
                        ((TextView) view.findViewById(R.id.endPort)).setText(addressListBean.getEndPort());
                        ((TextView) view.findViewById(R.id.provider)).setText(addressListBean.getProviderName());
                        ((TextView) view.findViewById(R.id.feight_man)).setText(addressListBean.getCompany());
                        ((TextView) view.findViewById(R.id.unitPricePerPerCube)).setText(addressListBean.getPricePerCub());
                        ((TextView) view.findViewById(R.id.freightPerTon)).setText(addressListBean.getPricePerTon());
                    } else if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("空运")) {
                        // Air hides the price row and the shipping-cost caption, and relabels the
                        // captions as "物流公司" (logistics company) and "航空公司" (airline) before
                        // filling the ports, company and provider.
                        view.findViewById(R.id.includ_logistics_back).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.cb_shopcart_sel_temp).setVisibility(View.GONE);
                        view.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.shippingcost1)).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.provider1)).setText("物流公司:");
                        ((TextView) view.findViewById(R.id.feight_man1)).setText("航空公司:");
                        ((TextView) view.findViewById(R.id.startPort)).setText(addressListBean.getStartPort());
                        ((TextView) view.findViewById(R.id.endPort)).setText(addressListBean.getEndPort());
                        ((TextView) view.findViewById(R.id.feight_man)).setText(addressListBean.getCompany());
                        ((TextView) view.findViewById(R.id.provider)).setText(addressListBean.getProviderName());
                    } else if (addressListBean.getTransWay() != null && addressListBean.getTransWay().equals("陆运")) {
                        // Land shows a "HighWay Cost:" caption with the freight detail and labels
                        // the second caption as door service. getIsDoorService must be non-null
                        // here: "1" shows "提供" (provided), and any other value shows "不提供" (not
                        // provided).
                        view.findViewById(R.id.includ_logistics_back).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.cb_shopcart_sel_temp).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.shippingcost1)).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.shippingcost1)).setText("HighWay Cost:");
                        view.findViewById(R.id.rl_dol_price).setVisibility(View.GONE);
                        ((TextView) view.findViewById(R.id.price_freight_1)).setVisibility(View.VISIBLE);
                        ((TextView) view.findViewById(R.id.provider1)).setText("物流公司:");
                        ((TextView) view.findViewById(R.id.feight_man1)).setText("上门服务:");
                        ((TextView) view.findViewById(R.id.price_freight_1)).setText(addressListBean.getFreightDetail());
                        ((TextView) view.findViewById(R.id.startPort)).setText(addressListBean.getStartPort());
                        ((TextView) view.findViewById(R.id.endPort)).setText(addressListBean.getEndPort());
                        ((TextView) view.findViewById(R.id.feight_man)).setText(addressListBean.getIsDoorService().equals("1") ? "提供" : "不提供");
                        ((TextView) view.findViewById(R.id.provider)).setText(addressListBean.getProviderName());
                    }
                }
            }
        }
        return view;
    }

}
