/*
 * Builds and fills a form for sending a contact message about a product to another user, in one of
 * five modes chosen by an integer. initData(int, Bundle) copies the mode-specific bundle fields
 * and switches between the normal and support-service layouts. initData() then creates the
 * presenter, fills the header from a parsed buy-demand JSON or from the bundle fields, and asks
 * the presenter for focus items and, in mode 4, support services. Presenter callbacks fill the two
 * grids, and checkbox clicks keep msgFocus current on the shared contactBuyerPostBean.
 * getContactPostData validates the form and completes that bean, so setContactBuyerPostBean must
 * run before initData in modes 1 to 3 and before any checkbox click or send.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ApplySupportServiceAdapter;
import com.garterex.toafrica.adapter.BuyDemandContactAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.ApplySupportServiceBean;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.BuyContactInfoHolderPresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：采购需求联系售卖者
 */
public class BuyContactInfoHolderView extends BaseHolderView<BuyContactInfoHolderPresenter, Object> implements IBuyContactInfoHolderView {

    private static final String TAG = BuyContactInfoHolderView.class.getSimpleName();

    // 0: 采购需求, 1: 询盘, 2/3: 报价信息, 4: 申请支持服务
    private int mode = 0;

    private LinearLayout ll_toNormal;
    private LinearLayout ll_toService;
    private MyGridView gv_supportServices; // 支持服务列表
    private TextView tv_toUserName;  // 联系对象名字
    private TextView tv_productName;    // 产品名
    private TextView tv_orderQuantity; // 产品最小起订量
    private ImageView iv_productImage;
    private ImageView iv_back;
    private TextView tv_titleName;
    private EditText et_subject;
    private EditText et_message;  // 询盘内容
    private MyGridView gv_knowItems;   // 供选择的询盘内容

    /**
     * Names are added on check and removed on uncheck; List.remove drops only the first equal
     * entry, so two options with the same name share entries.
     */
    private List<String> selectedKonwItems = new ArrayList<>(); // 已经选择的询盘内容

    /**
     * Only assigned on the mode 0 path without isFromInquiry; in every other case it stays null.
     */
    private BuyDemandDetailBean buyDemandBean; // 解析出来的采购需求详情bean
    private boolean isFromInquiry; // 是否来自询价界面

    private MyBaseAdapter imageAdapter;
    private String resultJsonData;   // 初始化数据

    private String supplierUserId;

    private String supplierUserName;
    private String originalUrl;
    private String thumbUrl;
    private List<BuyDemandContactMessageBean> messageDatas;


    private String productName;
    private String minOrderUnit;
    private String minOrder;

    /**
     * Holds the first support-service result; getSupportServiceInfo reads the isSelected flags of
     * the same list that was handed to the adapter.
     */
    private ParseMultiApplySupportServiceBean serviceResultBean;
    private MyBaseAdapter servicesAdapter;

    /**
     * Later calls replace the bean, and values already written into the old one by initData or
     * checkbox clicks are not carried over.
     */
    public void setContactBuyerPostBean(BuyDemandContactBuyerDataBean contactBuyerPostBean) {
        this.contactBuyerPostBean = contactBuyerPostBean;
    }

    /**
     * Shared output of this view: header setup, checkbox clicks and getContactPostData each write
     * different fields into it.
     */
    private BuyDemandContactBuyerDataBean contactBuyerPostBean;
    private int buyId;  // 采购需求 buyId,申请支持服务模式使用
    private int quoteId; // 报价 quoteId,申请支持服务模式使用

    private int quoteBuyerUserId;
    private String quoteBuyerUserName;
    private String quoteProductIcon;

    public BuyContactInfoHolderView(Context context) {
        super(context);
    }

    @Override
    public View initContentView() {
        // Inflated with no parent, so the returned view is attached by the caller.
        View view = layoutInflater.inflate(R.layout.buy_contact_holder_info_view, null, false);
        ll_toNormal = (LinearLayout) view.findViewById(R.id.ll_to_normal_mode);
        ll_toService = (LinearLayout) view.findViewById(R.id.ll_to_service_mode);
        gv_supportServices = (MyGridView) view.findViewById(R.id.gv_apply_support_services);
        tv_toUserName = (TextView) view.findViewById(R.id.tv_demand_contact_to_user_name);
        tv_productName = (TextView) view.findViewById(R.id.tv_demand_contact_product_name);
        tv_orderQuantity = (TextView) view.findViewById(R.id.tv_demand_contact_order_quantity);
        iv_productImage = (ImageView) view.findViewById(R.id.iv_demand_contact_image);
        et_subject = (EditText) view.findViewById(R.id.et_demand_contact_subject);
        et_message = (EditText) view.findViewById(R.id.et_demand_contact_message);
        gv_knowItems = (MyGridView) view.findViewById(R.id.gv_demand_contact_items);
        return view;
    }

    @Override
    public void initData(int mode, Bundle bundle) {
        // Only parsed on the mode 0 path without isFromInquiry; other modes take their header from
        // the individual bundle keys.
        resultJsonData = bundle.getString("demand_result_data");
        isFromInquiry = bundle.getBoolean("isFromInquiry", false);
        this.mode = mode;
        // Mode 4 shows the support-service block and hides the normal block; every other mode does
        // the reverse.
        if (mode == 4) {
            ll_toNormal.setVisibility(View.GONE);
            ll_toService.setVisibility(View.VISIBLE);

        } else {
            ll_toService.setVisibility(View.GONE);
            ll_toNormal.setVisibility(View.VISIBLE);
        }

        // Read in every mode, and used by the header in modes 1 to 4.
        productName = bundle.getString("productName");
        minOrder = bundle.getString("minOrder");

        // Mode 1 reads the supplier fields whether or not isFromInquiry is set, because
        // initViewInfoFromInqury parses supplierUserId with Integer.parseInt.
        if (mode == 1) { //询价界面来的数据
            supplierUserId = bundle.getString("supplierUserId");
            supplierUserName = bundle.getString("supplierUserName");
            originalUrl = bundle.getString("originalUrl");
            thumbUrl = bundle.getString("thumbUrl");
        } else if (mode == 2 || mode == 3) { // 采购需求报价信息
            // Bundle.getInt returns 0 for a missing key, so a missing id is sent as recipient 0
            // instead of failing.
            quoteBuyerUserId = bundle.getInt("quoteBuyerUserId");
            quoteBuyerUserName = bundle.getString("quoteBuyerUserName");
            quoteProductIcon = bundle.getString("quoteProductIcon");
            minOrderUnit = bundle.getString("minOrderUnit");
        } else if (mode == 4) { // 申请服务
            quoteBuyerUserId = bundle.getInt("quoteBuyerUserId");
            quoteBuyerUserName = bundle.getString("quoteBuyerUserName");
            quoteProductIcon = bundle.getString("quoteProductIcon");
            minOrderUnit = bundle.getString("minOrderUnit");
            buyId = bundle.getInt("buyId");
            quoteId = bundle.getInt("quoteId");
        }
        initData();
    }

    @Override
    public void initData() {
        // A new presenter is created on each call, so any request still running on an older
        // presenter reports to this view through that presenter.
        presenter = new BuyContactInfoHolderPresenter(this, layoutInflater);

        // Mode 0 with isFromInquiry true enters this branch and matches none of the inner cases,
        // so buyDemandBean stays null and getContactPostData then refuses to send in mode 0.
        if (isFromInquiry || mode != 0) {
            if (mode == 1) {
                initViewInfoFromInqury();
            } else if (mode == 2 || mode == 3) {
                initViewInfoFromQuote();
            } else if (mode == 4) {
                initViewInfoFromQuote();
                presenter.getSupportService();

            }
        } else {  // 来自采购需求列表
            buyDemandBean = presenter.parseResultJsonData(resultJsonData);
            initViewInfo(buyDemandBean);
        }

        // Runs after the mode-specific setup in every mode, so the focus-item grid is filled the
        // same way whatever the mode.
        presenter.getKnowMessageItemsData();  // 获取可供选择的询盘内容选项数据
    }

    /**
     * 根据采购需求Bean初始化界面
     *
     * @param bean
     */
    @Override
    public void initViewInfo(BuyDemandDetailBean bean) {
        // Example: quantity 500 with unit "pcs" shows "Min. Order : 500 pcs".
        tv_toUserName.setText(bean.getUserName());
        tv_productName.setText(bean.getProductName());
        tv_orderQuantity.setText("Min. Order : " + bean.getOrderQuantity() + " " + bean.getOrderQuantityUnit());
        PicassoUtils.setPicture(context, bean.getCoverImg(), iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public void initViewInfoFromInqury() {
        // Integer.parseInt throws NumberFormatException when supplierUserId is null or not
        // numeric, which ends initialisation in mode 1.
        contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));  //询盘供应商用户id
        contactBuyerPostBean.setToUserName(supplierUserName);

        tv_toUserName.setText(supplierUserName);
        tv_productName.setText(productName);
        // The unit is always "piece" here, because the inquiry bundle carries no minOrderUnit.
        tv_orderQuantity.setText("Min. Order : " + minOrder + " piece");
        String coverImg = thumbUrl;
        // The thumbnail is preferred, and the original image is used when the thumbnail URL is
        // null or empty.
        if (TextUtils.isEmpty(thumbUrl)) {
            coverImg = originalUrl;
        }
        PicassoUtils.setPicture(context, coverImg, iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);

    }


    /**
     * 询价报价界面获取信息
     */
    @Override
    public void initViewInfoFromQuote() {
        // In mode 4 the recipient is written only in getContactPostData, and the name label is
        // left untouched.
        if (mode != 4) {
            tv_toUserName.setText(quoteBuyerUserName);
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
        }

        tv_productName.setText(productName);
        tv_orderQuantity.setText("Min. Order : " + minOrder + " " + minOrderUnit);
        PicassoUtils.setPicture(context, quoteProductIcon, iv_productImage, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public boolean getContactPostData() {  // 获取上传的联系消息布局构造Bean
        // Trimming makes whitespace-only input count as empty.
        String subjectMessage = et_subject.getText().toString().trim();
        String contentMessage = et_message.getText().toString().trim();

        if (TextUtils.isEmpty(subjectMessage) || TextUtils.isEmpty(contentMessage)) {
            UIUtils.makeToast("Subject or Messages can't be empty!");
            return false;
        }
        contactBuyerPostBean.setSubject(subjectMessage);
        contactBuyerPostBean.setContent(contentMessage);

        // The sender is always the logged-in user taken from CommonConstants.
        UserInfoBean userInfo = CommonConstants.getUserInfoBean();
        contactBuyerPostBean.setFromUserId(userInfo.getId());
        contactBuyerPostBean.setFromUserName(userInfo.getUserName());
        // Mode 1 without isFromInquiry falls through every branch and keeps the recipient set
        // earlier by initViewInfoFromInqury.
        if (isFromInquiry && mode == 1) {  // 询盘
            contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
            contactBuyerPostBean.setToUserName(supplierUserName);

        } else if (mode == 2 || mode == 3) { // 采购需求报价信息
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
        } else if (mode == 4) {
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
            contactBuyerPostBean.setBuyId(buyId);
            contactBuyerPostBean.setQuoteId(quoteId);

        } else if (mode == 0) { // 采购
            if (buyDemandBean == null) {
                UIUtils.makeToast("Can't send this message!");
                return false;
            }
            contactBuyerPostBean.setToUserId(buyDemandBean.getUserId());
            contactBuyerPostBean.setToUserName(buyDemandBean.getUserName());
        }

        // 构造商品信息
        String productName = null;
        String coverImg = null;
        // In mode 1 without isFromInquiry no branch matches, so a null name and a null image go to
        // buildGoodsJsonString.
        if (isFromInquiry && mode == 1) {  // 询盘
            productName = this.productName;
            coverImg = thumbUrl;
            if (TextUtils.isEmpty(thumbUrl)) {
                coverImg = originalUrl;
            }
        } else if (mode == 2) { // 采购需求报价信息
            productName = this.productName;
            coverImg = quoteProductIcon;
        } else if (mode == 4) {
            productName = this.productName;
            coverImg = quoteProductIcon;
        } else if (mode == 3) {
            productName = this.productName;
            coverImg = quoteProductIcon;
        } else if (mode == 0) { // 采购
            // The null check in the recipient step has already returned false, so buyDemandBean is
            // set here.
            productName = buyDemandBean.getProductName();
            coverImg = buyDemandBean.getCoverImg();
        }
        // Mode 4 cannot send until at least one support service is selected; the joined ids go
        // into toUserIds.
        if (mode == 4) {
            String ids = getSupportServiceInfo();
            if (TextUtils.isEmpty(ids)) {
                UIUtils.makeToast("Please select support service.");
                return false;
            }
            contactBuyerPostBean.setToUserIds(ids);
        }
        // A null goods string stops the send and shows no toast here, and the fields already
        // written to the bean stay there.
        String goodsArray = ((BuyContactInfoHolderPresenter) presenter).buildGoodsJsonString(productName, coverImg);
        if (goodsArray == null)
            return false;
        contactBuyerPostBean.setGoodsJsonArray(goodsArray);


        return true;
    }

    private String getSupportServiceInfo() {
        // Joins the ids of selected services in list order, for example selected ids 3 and 7 give
        // "3,7".
        List<ApplySupportServiceBean> dataList = serviceResultBean.getDataList();
        StringBuilder sb = new StringBuilder();
        for (ApplySupportServiceBean bean : dataList) {
            if (bean.isSelected()) {
                sb.append(bean.getId());
                sb.append(",");
            }
        }
        // Removes the trailing comma; with nothing selected it returns null, which the caller
        // treats as empty.
        if (sb.length() > 0) {
            sb = sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        } else {
            return null;
        }

    }

    /* 显示支持服务列表数据*/
    @Override
    public void onGetSupportServiceSuccess(ParseMultiApplySupportServiceBean resultBean) {
        // Only the first result creates the adapter and is kept; later results only refresh that
        // adapter, so their own lists are neither shown nor read.
        if (servicesAdapter == null) {
            serviceResultBean = resultBean;
            // The click hook is empty, so selection state lives only in the beans' isSelected
            // flags.
            servicesAdapter = new ApplySupportServiceAdapter(layoutInflater, resultBean.getDataList()) {
                @Override
                public void onSupportServiceItemClicked(boolean isChecked, ApplySupportServiceBean bean) {
                }
            };
            gv_supportServices.setAdapter((ApplySupportServiceAdapter) servicesAdapter);
        } else {
            servicesAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onGetSupportServiceFailed(String message, IOException e) {
        UIUtils.makeToast("Load data error!");
    }

    /* 显示知道的询盘内容*/
    @Override
    public void onGetKonwMessageSuccess(List<BuyDemandContactMessageBean> listData) {

        messageDatas = listData;
        // Each success builds a new adapter, but selectedKonwItems is not cleared, so earlier
        // selections stay in msgFocus.
        BuyDemandContactAdapter demandContactAdapter = new BuyDemandContactAdapter(layoutInflater, listData) {
            @Override
            public void onItemSelected(View v) {
                // The adapter stores the item position as the view tag, and the clicked view is
                // cast to CheckBox.
                int position = (int) v.getTag();
                boolean isChecked = ((CheckBox) v).isChecked();
                onKnowMessageItemSelected(position, isChecked);
            }
        };
        // Without the grid the adapter is not shown, but messageDatas is still replaced.
        if (gv_knowItems != null) {
            gv_knowItems.setAdapter(demandContactAdapter);
        }
    }

    @Override
    public void onGetKonwMessageFailed(String message, IOException e) {
        UIUtils.makeToast("Load data error!");
    }

    @Override
    public void onKnowMessageItemSelected(int position, boolean isChecked) { // 用户知道询盘内容被选中
        // position indexes messageDatas, the same list the adapter displays, so the name matches
        // the clicked checkbox.
        String itemName = messageDatas.get(position).getItemName();
        if (isChecked) {
            selectedKonwItems.add(itemName);
        } else {
            selectedKonwItems.remove(itemName);
        }
        // The whole focus string is rebuilt from the current selection on every click and
        // overwrites the previous msgFocus.
        String postData = ((BuyContactInfoHolderPresenter) presenter).buildMessageFocusString(selectedKonwItems);

        contactBuyerPostBean.setMsgFocus(postData);

    }


}
