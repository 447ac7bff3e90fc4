/*
 * Holds the general buy-demand filter: two drop-down choices, for quote state and approval state,
 * and three checkboxes for photo, sample and attachment. Each drop-down reads a pair of
 * string-array resources, one of labels and one of integer codes, and matches them by index.
 * initView builds the views and initData then builds the popups, which anchor on those views, so
 * that order is required. The current choices live in fields that callers read through the
 * getters, and resetGeneralFilter returns all of them to their starting values.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.view.IBuyDemandFilterGeneralView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BuyDemandFilterGeneralFragment extends BuyDemandFilterBaseFragment
    implements IBuyDemandFilterGeneralView, View.OnClickListener {
    private TextView tv_quoto;
    private TextView tv_approved;
    private CheckBox cb_photo;
    private CheckBox cb_sample;
    private CheckBox cb_attachment;

    private ListPopupWindow quoteListPopupWindow;
    private List<String> quoteStrs;
    private List<Integer> quoteCode;
    private ListPopupWindow approvedListPopupWindow;
    private List<String> approvedStrs;
    private List<Integer> approvedCode;

    //报价状态
    private int quoteStatus = 0;
    //审批状态
    private int approveStatus = 0;
    //是否有照片
    private boolean isPhoto;
    //是否有样品
    private boolean isSample;
    //是否有附件
    private boolean isAttachment;

    public int getQuoteStatus() {
        return quoteStatus;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public boolean isPhoto() {
        return isPhoto;
    }

    public boolean isSample() {
        return isSample;
    }

    public boolean isAttachment() {
        return isAttachment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.buy_demand_filter_general_fragment,  null, false);

        tv_quoto = (TextView) view.findViewById(R.id.tv_buy_demand_filter_quote);
        tv_quoto.setOnClickListener(this);
        tv_approved = (TextView) view.findViewById(R.id.tv_buy_demand_filter_date_approved);
        tv_approved.setOnClickListener(this);
        cb_photo = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_photo);
        cb_photo.setOnClickListener(this);

        cb_sample = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_sample);
        cb_sample.setOnClickListener(this);

        cb_attachment = (CheckBox) view.findViewById(R.id.cb_buy_demand_filter_attachment);
        cb_attachment.setOnClickListener(this);

        return view;
    }

    @Override
    protected void initData() {
        super.initData();

        initQuotoPopupWindow();
        initApprovedPopupWindow();
    }

    /**
     * Labels and codes must have the same length and order, because a popup position indexes both
     * lists.
     */
    private void initQuotoPopupWindow() {
        quoteStrs = Arrays.asList(StringUtils
                .getResourceStringArray(R.array.demand_quoto_state_string));

        quoteCode = new ArrayList<>();
        String[] arrayCodes = StringUtils
                .getResourceStringArray(R.array.demand_quoto_state_code);
        for (int i = 0; i < arrayCodes.length; i++) {
            // Integer.parseInt throws NumberFormatException if a code entry is not a plain
            // integer.
            quoteCode.add(Integer.parseInt(arrayCodes[i]));
        }

        View.inflate(getActivity(), R.layout.buy_demand_post_popup, null);

        quoteListPopupWindow = new ListPopupWindow(tv_quoto, R.id.lv_demand_post_unit,
                layoutInflater, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                quoteStrs) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                tv_quoto.setText(quoteStrs.get(position));
                // Picking position 2 shows label 2 and stores code 2 from the parallel arrays.
                quoteStatus = quoteCode.get(position);
            }
        };
    }

    /**
     * Built the same way as the quote popup, from its own pair of label and code arrays.
     */
    private void initApprovedPopupWindow() {
        approvedStrs = Arrays.asList(StringUtils
                    .getResourceStringArray(R.array.demand_approve_state_string));

        approvedCode = new ArrayList<>();
        String[] approvedArrays = StringUtils
                .getResourceStringArray(R.array.demand_approve_state_code);
        for (int i = 0; i < approvedArrays.length; i++) {
            approvedCode.add(Integer.parseInt(approvedArrays[i]));
        }

        View.inflate(getActivity(), R.layout.buy_demand_post_popup, null);

        approvedListPopupWindow = new ListPopupWindow(tv_approved, R.id.lv_demand_post_unit,
                layoutInflater, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    approvedStrs) {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                tv_approved.setText(approvedStrs.get(position));
                approveStatus = approvedCode.get(position);
            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy_demand_filter_quote:
                showPopupwindow(quoteListPopupWindow,tv_quoto, 0, 0);
                break;
            case R.id.tv_buy_demand_filter_date_approved:
                showPopupwindow(approvedListPopupWindow,tv_approved, 0, 0);
                break;
            case R.id.cb_buy_demand_filter_photo:
                // Each checkbox click copies the box state into its field, so the getters report
                // the state after the last click.
                isPhoto = cb_photo.isChecked();
                break;
            case R.id.cb_buy_demand_filter_sample:
                isSample = cb_sample.isChecked();
                break;
            case R.id.cb_buy_demand_filter_attachment:
                isAttachment = cb_attachment.isChecked();
                break;
        }
    }

    /**
     * Tapping the anchor while the popup is open closes it instead of opening it again.
     */
    private void showPopupwindow(PopupWindow popWin, View anchorView, int xoff, int yoff) {
        if (popWin.isShowing()) {
            popWin.dismiss();
        } else {
            popWin.showAsDropDown(anchorView, xoff, yoff);
        }
    }

    @Override
    public void resetGeneralFilter() {
        // The code is set to 0 while the label is set to the first array entry; they agree only if
        // the first code in the resource is 0.
        quoteStatus = 0;
        tv_quoto.setText(quoteStrs.get(0));

        approveStatus = 0;
        tv_approved.setText(approvedStrs.get(0));

        isPhoto = false;
        isSample = false;
        isAttachment = false;

        // setChecked does not fire the click listener, which is why the fields are set directly
        // above.
        cb_photo.setChecked(false);
        cb_sample.setChecked(isSample);
        cb_attachment.setChecked(isAttachment);
    }
}
