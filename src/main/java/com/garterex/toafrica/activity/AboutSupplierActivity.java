/*
 * Shows a supplier's profile page for the supplier id and shop name passed in the launching
 * intent. initInfo reads the extras, initView binds every field and puts the shop name in the
 * title, and initData asks AboutSupplierPresenter for the supplier data. The presenter's JSON
 * answer comes back through supplyDetailsResult, which fills three groups of fields from its
 * "eshop", "user" and "company" objects. Only the back icon has a click action.
 */
package com.garterex.toafrica.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.AboutSupplierPresenter;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.view.IAboutSupplierView;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSupplierActivity extends BaseActivity<AboutSupplierPresenter> implements  IAboutSupplierView, View.OnClickListener{

    private TextView tx_title;
    private ImageView back_about;
    private ImageView supplierImage;
    private TextView companyNameText;
    private TextView companyAddressText;
    private TextView postcodeText;
    private TextView websiteText;
    private TextView companyInfoText;
    private TextView phoneText;
    private TextView mobilePhoneText;
    private TextView faxText;
    private TextView zipText;
    private TextView addressText;
    private TextView countryRegionText;
    private long supplierId;
    private String eshop;

    @Override
    protected void initInfo() {
        // -1 is used when the extra is absent, and it is still passed on to the presenter in
        // initData.
        supplierId = getIntent().getLongExtra("supplierId",-1);
        eshop = getIntent().getStringExtra("eshopName");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.about_supplier_activity);
        tx_title = (TextView) findViewById(R.id.name_title);
        // eshop must already have been read by initInfo, or the title gets whatever value the
        // field holds before then.
        tx_title.setText(eshop);
        back_about = (ImageView) findViewById(R.id.iv_supply_back_about);
        back_about.setOnClickListener(this);
        supplierImage = (ImageView) findViewById(R.id.iv_supplier_pic);
        companyNameText = (TextView) findViewById(R.id.tv_company_name);
        companyAddressText = (TextView) findViewById(R.id.tv_company_address);
        postcodeText = (TextView) findViewById(R.id.tv_postcode);
        websiteText = (TextView) findViewById(R.id.tv_web);
        companyInfoText = (TextView) findViewById(R.id.tv_company_info);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        mobilePhoneText = (TextView) findViewById(R.id.tv__mobile_phone);
        faxText = (TextView) findViewById(R.id.tv_fax);
        addressText = (TextView) findViewById(R.id.tv_address);
        zipText = (TextView) findViewById(R.id.tv_zip);
        countryRegionText = (TextView) findViewById(R.id.tv_country_region);

    }

    @Override
    protected void initData() {
        presenter = new AboutSupplierPresenter(this, layoutInflater);
        // The view is filled later, when the presenter calls supplyDetailsResult.
        presenter.obainAboutSupplierData(supplierId);

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void supplyDetailsResult(JSONObject jsonObject) {
        // Each parser has its own try/catch, so one missing object does not stop the others. For
        // example, no "user" key makes getJSONObject throw inside parseContactData only, and the
        // company fields are still filled.
        parseTopData(jsonObject);
        parseContactData(jsonObject);
        parseCompanyData(jsonObject);
    }

    //联络
    private void parseContactData(JSONObject jsonObject) {
        try {
            JSONObject user = jsonObject.getJSONObject("user");
            // Each key is checked with has() first, so an absent key leaves that TextView with its
            // layout text instead of throwing.
            if(user.has("mobile")){
                String mobile = user.getString("mobile");
                phoneText.setText(mobile);
            }
            if(user.has("phone")){
                String phone = user.getString("phone");
                mobilePhoneText.setText(phone);
            }
            if(user.has("fax")){
                String fax = user.getString("fax");
                faxText.setText(fax);
            }
            if(user.has("address")){
                String address = user.getString("address");
                addressText.setText(address);
            }
            if(user.has("postCode")){
                String postCode = user.getString("postCode");
                zipText.setText(postCode);
            }
            if(user.has("countryName")){
                String countryName = user.getString("countryName");
                countryRegionText.setText(countryName);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //公司
    private void parseCompanyData(JSONObject jsonObject) {
        try {
            // getJSONObject throws JSONException when "company" is missing or not an object, and
            // the catch below then skips every company field.
            JSONObject company = jsonObject.getJSONObject("company");
            if(company.has("companyName")){
                String companyName = company.getString("companyName");
                companyNameText.setText(companyName);
            }
            if(company.has("companyAddress")){
                String companyAddress = company.getString("companyAddress");
                companyAddressText.setText(companyAddress);
            }
            if(company.has("postCode")){
                String postCode = company.getString("postCode");
                postcodeText.setText(postCode);
            }
            if(company.has("webSite")){
                String webSite = company.getString("webSite");
                websiteText.setText(webSite);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //顶部数据解析
    private void parseTopData(JSONObject jsonObject) {
        try {
            JSONObject eshop = jsonObject.getJSONObject("eshop");
            if(eshop.has("eshopLogo")){
                String logoUrl = eshop.getString("eshopLogo");
                //设置图片
                PicassoUtils.setPicture(AboutSupplierActivity.this,logoUrl,supplierImage, UIUtils.dip2px(this,60),UIUtils.dip2px(this,60));
            }else{
                // 设置为默认图片
                supplierImage.setImageResource(R.drawable.supplier_user_image);
            }
            if(eshop.has("eshopDescription")){
                String eshopDescription = eshop.getString("eshopDescription");
                companyInfoText.setText(eshopDescription);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back icon is handled here, and titleBack performs the return.
            case R.id.iv_supply_back_about:
                titleBack();
                break;

        }
    }
}
