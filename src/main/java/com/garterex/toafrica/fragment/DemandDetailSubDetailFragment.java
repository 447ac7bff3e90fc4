/*
 * Shows the detail tab of a buying demand. The raw result string arrives through updateNet under
 * the key "demand_result_data". initData, run from onActivityCreated, has the presenter parse it
 * once and then calls initSubDetailFragmentView. That method fills the specification WebView, the
 * attachment list, the sample price and address, the supplier requirements, and the buyer's
 * company information. Missing, empty or non-positive values are shown as the demand_detail_empty
 * resource text. onDestroy tears down the WebView that initView creates in code.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.FileAttachmentAdapter;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.MyListView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailSamplePlaceBean;
import com.garterex.toafrica.model.bean.FileAttachmentBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.presenter.DemandDetailSubDetailPresenter;
import com.garterex.toafrica.view.IDemandDetailSubDetailView;

import java.util.List;

/**
 * 求购详情子类 -> 详情fragment
 */
public class DemandDetailSubDetailFragment extends
        BaseFragment<DemandDetailSubDetailPresenter>
        implements IDemandDetailSubDetailView {
    private static final String TAG = DemandDetailSubDetailFragment.class.getSimpleName();
    private List<FileAttachmentBean> attachmentListData;
    private WebView wv_specs;
    private TextView tv_content;
    private LinearLayout ll_specsContainer;
    private MyListView lv_attachments;
    private LinearLayout ll_specs;
    private LinearLayout ll_record;
    private LinearLayout ll_sample;
    private LinearLayout ll_supply;
    private TextView tv_sample;
    private TextView tv_supply_history;
    private TextView tv_supply_size;
    private TextView tv_supply_type;
    private TextView tv_supply_location;

    private TextView tv_info_company_size;
    private TextView tv_info_shop_quantity;
    private TextView tv_info_operating_history;
    private TextView tv_info_brand;
    private TextView tv_info_product_model;
    private TextView tv_info_annual_sale;
    private TextView tv_info_ship_term;
    private TextView tv_info_destination_port;
    private TextView tv_info_payment_term;
    private TextView tv_address;
    private LinearLayout ll_info;
    /**
     * The placeholder for missing values. It is loaded from resources in initData, so it is null
     * until then.
     */
    private String emptyString;

    public DemandDetailSubDetailFragment() {
    }

    /**
     * The unparsed string stored by updateNet. resultDataBean holds its parsed form once initData
     * has run.
     */
    private String resultData;
    private ParseSingleBuyDemandDetailBean resultDataBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = initView(inflater,container);
        return rootView;
    }

    @Override
        public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater
                .inflate(R.layout.buying_demand_detail_sub_detail_fragment, container,
                        false);
        ll_specs = (LinearLayout) view.findViewById(R.id.ll_specifications);
        ll_record = (LinearLayout) view.findViewById(R.id.ll_records);
        ll_sample = (LinearLayout) view.findViewById(R.id.ll_sample_info);
        ll_supply = (LinearLayout) view.findViewById(R.id.ll_suppliers);
        ll_info = (LinearLayout) view.findViewById(R.id.ll_info);

        ll_specsContainer = (LinearLayout) view.findViewById(R.id.ll_wv_container);
        // The WebView is built in code from the application instance instead of being inflated. It
        // is added with width -1 (MATCH_PARENT) and height -2 (WRAP_CONTENT).
        wv_specs = new WebView(FrameApplication.getInstance());
        wv_specs.getSettings().setJavaScriptEnabled(true);
        // Single-column layout with overview mode makes the specification HTML fit the screen
        // width instead of scrolling sideways.
        wv_specs.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_specs.getSettings().setLoadWithOverviewMode(true);
        ll_specsContainer.addView(wv_specs, -1, -2);

        tv_content = (TextView) view.findViewById(R.id.tv_content);
        // Starts blank. It is filled only once the attachment data is known.
        tv_content.setText("");
        lv_attachments = (MyListView) view.findViewById(R.id.lv_attachments);
        tv_sample = (TextView) view.findViewById(R.id.tv_sample_info);
        // 样品信息中的地址在下方
        tv_supply_size = (TextView) view.findViewById(R.id.tv_suppliers_size);
        tv_supply_history = (TextView) view.findViewById(R.id.tv_suppliers_history);
        tv_supply_type = (TextView) view.findViewById(R.id.tv_suppliers_type);
        tv_supply_location = (TextView) view.findViewById(R.id.tv_suppliers_location);

        tv_info_company_size = (TextView) view.findViewById(R.id.tv_info_company_size);
        tv_info_shop_quantity = (TextView) view.findViewById(R.id.tv_info_shop_quantity);
        tv_info_operating_history = (TextView) view.findViewById(R.id.tv_info_operating_history);
        tv_info_brand = (TextView) view.findViewById(R.id.tv_info_brand);
        tv_info_product_model = (TextView) view.findViewById(R.id.tv_info_product_model);
        tv_info_annual_sale = (TextView) view.findViewById(R.id.tv_info_annual_sale);
        tv_info_ship_term = (TextView) view.findViewById(R.id.tv_info_ship_term);
        tv_info_destination_port = (TextView) view.findViewById(R.id.tv_info_destination_port);
        tv_info_payment_term = (TextView) view.findViewById(R.id.tv_info_payment_term);
        tv_address = (TextView) view.findViewById(R.id.tv_sample_address);

        return view;
    }

    @Override
    protected void initData() {
        emptyString = getResources().getString(R.string.demand_detail_empty);
        presenter = new DemandDetailSubDetailPresenter(this, layoutInflater);
        // Parsing and filling happen only when data has arrived and nothing has been parsed yet.
        // Once resultDataBean is set, later initData calls skip both steps.
        if (! TextUtils.isEmpty(resultData) && resultDataBean == null) {
            resultDataBean = presenter.getParsedResultBean(resultData);
            initSubDetailFragmentView(resultDataBean);
        }
    }

    @Override
    public void updateNet(Bundle bundle) {
        // A null bundle keeps the previously stored string. The value is stored before
        // super.updateNet runs.
        if (bundle != null) {
            resultData = bundle.getString("demand_result_data");
        }
        super.updateNet(bundle);
    }

    @Override
    public void initSubDetailFragmentView(ParseSingleBuyDemandDetailBean parseSingleBuyDemandDetailBean) {
        // A null parse result, or one without data, leaves every view as initView set it.
        BuyDemandDetailBean buyDemandDetailBean = parseSingleBuyDemandDetailBean != null ?
                parseSingleBuyDemandDetailBean.getData() : null;

        if (buyDemandDetailBean != null) {
            List<BuyDemandDetailSamplePlaceBean> buySamplePlaceBeen =
                    buyDemandDetailBean.getBuySamplePlaces();

            // 产品信息
            String specsData = buyDemandDetailBean.getSpecifications();
            // The specifications string is rendered as HTML with no base URL.
            wv_specs.loadDataWithBaseURL(null, specsData, "text/html", "utf-8", null);

            // 附件
            String attachmentArray =
                    buyDemandDetailBean.getAttachmentJsonArray();
            // An empty attachment string shows "-". A non-empty string that parses to nothing also
            // shows the text view, but without setting "-", so it keeps the "" from initView.
            if (TextUtils.isEmpty(attachmentArray)) {
                tv_content.setVisibility(View.VISIBLE);
                lv_attachments.setVisibility(View.GONE);
                tv_content.setText("-");
            } else {
                attachmentListData =
                        presenter.parseAttachmentListData(attachmentArray);
                if (attachmentListData == null ||
                        attachmentListData.size() == 0) {
                    tv_content.setVisibility(View.VISIBLE);
                    lv_attachments.setVisibility(View.GONE);
                } else {
                    tv_content.setVisibility(View.GONE);
                    lv_attachments.setVisibility(View.VISIBLE);

                    FileAttachmentAdapter adapter = new FileAttachmentAdapter(layoutInflater,
                            attachmentListData);
                    lv_attachments.setAdapter(adapter);
                    // Taps go to onItemClick, which indexes attachmentListData by position. The
                    // listener is only set when that list is non-empty.
                    lv_attachments.setOnItemClickListener(this);
                }
            }

            // 样品信息
            String sampleCurrencyUint = buyDemandDetailBean.getExpectedCurrencyUnit();
            String samplePrice = buyDemandDetailBean.getSamplePrice();
            String sampleFullPrice = "";

            // Example: price "20" with unit "USD" gives "20 USD". A null price gives the
            // placeholder, a space, then the unit.
            sampleFullPrice += buyDemandDetailBean.getSamplePrice() == null ?
                    emptyString : samplePrice;
            sampleFullPrice += " ";
            sampleFullPrice += sampleCurrencyUint == null ? emptyString :
                    sampleCurrencyUint;

            tv_sample.setText(sampleFullPrice);

            // Only the first sample place is shown. Its parts are joined with ", ", and "-" is
            // shown when there are none.
            if (buySamplePlaceBeen.size() > 0) {
                BuyDemandDetailSamplePlaceBean samplePlaceBean = buySamplePlaceBeen.get(0);
                tv_address.setText(samplePlaceBean.getAddress()
                        + ", " + samplePlaceBean.getCityName()
                        + ", " + samplePlaceBean.getCityName());
            } else {
                tv_address.setText("-");
            }

            // 供应商信息
            String companySize = ("" + buyDemandDetailBean.getSupplierCompanyScale()).trim();
            String companySizeUnit = StringUtils
                    .getResourceString(R.string.demand_detail_sub_detail_scale_unit);

            try {
                if (Integer.parseInt(companySize) <= 0) {
                    companySize = emptyString;
                }
            } catch (Exception ex) {
                companySize = emptyString;
            }

            tv_supply_size.setText(companySize + " " + companySizeUnit);

            // 历史
            String companyAge = ("" + buyDemandDetailBean.getSupplierCompanyAge()).trim();
            String companyAgeUnit = buyDemandDetailBean.getSupplierCompanyAgeUnit();

            try {
                // The unit is checked before the parse, so it is already replaced even when
                // parseInt throws.
                if (TextUtils.isEmpty(companyAgeUnit)) {
                    companyAgeUnit = emptyString;
                }

                if (Integer.parseInt(companyAge) <= 0) {
                    companyAge = emptyString;
                }

            } catch (Exception ex) {
                companyAge = emptyString;
            }

            // When both age and unit have fallen back to the placeholder, it is shown once instead
            // of twice. Example: age "0" with an empty unit makes both equal the placeholder, so a
            // single placeholder is displayed.
            if (companyAge.equals(companyAgeUnit)) {
                tv_supply_history.setText(emptyString);
            } else {
                tv_supply_history.setText(companyAge + " " + companyAgeUnit);
            }

            // 类型
            if (TextUtils.isEmpty(buyDemandDetailBean.getBusinessTypes())) {
                tv_supply_type.setText(emptyString);
            } else {
                tv_supply_type.setText(buyDemandDetailBean.getBusinessTypes());
            }

            // --------- info

            int compScale = buyDemandDetailBean.getCompanyScale();
            // Integer fields use 0 or below as "not set". Example: a scale of 0 shows the
            // placeholder followed by the scale unit.
            String compScaleText = compScale <= 0 ? emptyString : "" + compScale;

            String compScaleUnit =  StringUtils
                    .getResourceString(R.string.demand_detail_sub_detail_scale_unit);
            tv_info_company_size.setText(compScaleText + " " + compScaleUnit);

            String compShopQuantity =  buyDemandDetailBean.getCompanyShop();
            compShopQuantity = TextUtils.isEmpty(compShopQuantity)  ? emptyString
                    :  compShopQuantity;
            tv_info_shop_quantity.setText(compShopQuantity );

            int compAge = buyDemandDetailBean.getCompanyAge();
            String compAgeText = compAge <= 0 ? emptyString : "" + compAge;

            String compAgeUnit = buyDemandDetailBean.getCompanyAgeUnit();
            compAgeUnit = TextUtils.isEmpty(compAgeUnit)  ? emptyString :  compAgeUnit;
            tv_info_operating_history.setText(compAgeText  + " "+ compAgeUnit);

            String compBrand = buyDemandDetailBean.getCompetitiveBrand();
            compBrand = TextUtils.isEmpty(compBrand)  ? emptyString :  compBrand ;
            tv_info_brand.setText(compBrand);

            String compBrandModel = buyDemandDetailBean.getCompetitiveBrandModel();
            compBrandModel = TextUtils.isEmpty(compBrandModel)  ? emptyString :  compBrandModel;
            tv_info_product_model.setText(compBrandModel);

            int annualSales = buyDemandDetailBean.getAnnualSalesVolume();
            String annualSaleUnit = buyDemandDetailBean.getAnnualSalesMeasureUnit();
            String annualSalesText = annualSales <= 0 ? emptyString : "" + annualSales;
            annualSaleUnit = TextUtils.isEmpty(annualSaleUnit)  ? emptyString
                    :  annualSaleUnit;
            tv_info_annual_sale.setText(annualSalesText  + " "+ annualSaleUnit);

            String shipTermsType = buyDemandDetailBean.getShipTermsType();

            String shipTermsPrice = buyDemandDetailBean.getShipTermsPrice();

            String shipTermCurrencyUnit = buyDemandDetailBean.getShipTermsCurrencyUnit();
            // A missing currency becomes "" rather than the placeholder. A null type or price
            // replaces the whole line with the placeholder. Example: "FOB", "12.5" and no currency
            // give "FOB 12.5 " with a trailing space.
            shipTermCurrencyUnit = TextUtils.isEmpty(shipTermCurrencyUnit)  ? "" :
                    shipTermCurrencyUnit;
            tv_info_ship_term.setText((shipTermsType == null
                    || shipTermsPrice == null) ? emptyString
                    : shipTermsType + " " + shipTermsPrice + " " + shipTermCurrencyUnit);

            String destinationPort = buyDemandDetailBean.getDestinationPort();
            destinationPort = TextUtils.isEmpty(destinationPort)  ? emptyString :  destinationPort;
            tv_info_destination_port.setText(destinationPort);

            String paymentTerm = buyDemandDetailBean.getPaymentTerms();
            paymentTerm = TextUtils.isEmpty(paymentTerm)  ? emptyString :  paymentTerm;
            tv_info_payment_term.setText(paymentTerm);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only reachable after the adapter was set, which happens only when attachmentListData is
        // non-empty. The tap is logged and nothing else happens.
        FileAttachmentBean bean = attachmentListData.get(position);
        Log.d(TAG, bean.getFileName() + " : " + bean.getFilePath());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView was created in code, so it is cleared and destroyed here. Emptying the
        // container then detaches it from the layout.
        if (ll_specsContainer != null) {
            if (wv_specs != null) {
                wv_specs.removeAllViews();
                wv_specs.destroy();
                ll_specsContainer.removeAllViews();
            }
        }
    }
}
