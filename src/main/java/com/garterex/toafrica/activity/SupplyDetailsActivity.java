/*
 * Shows one supplier's shop page and keeps a per-device record of whether the user has favourited
 * that shop. The supplier id from the launching intent drives the presenter's fetch.
 * supplyDetailsResult then fills the header (name, QR picture, country, audit badge) and builds
 * the three-tab pager from the same JSON. Tapping the heart only flips the in-memory isCollection
 * flag and the icon. onPause compares that flag with the stored state isfavorite and updates the
 * comma-separated "company" and "del_company" preference lists, or asks the presenter to add the
 * favourite on the server.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.SupplierDetailAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ArticleCategoryTabStripView;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.SupplyDetailsPresenter;
import com.garterex.toafrica.view.ISupplyDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyDetailsActivity extends BaseActivity<SupplyDetailsPresenter> implements ISupplyDetailsView,View.OnClickListener {
    private ImageView backImage;
    private boolean isfavorite = false;//是否已收藏
    private ImageView supplyPicture, supplyFavoriteImage, aboutSupplierButton, supplyVerifiedImage;
    private TextView supplyNameText, supplyVerifiedText, supplycountryText;
    private Button allProductButton;
    private MyGridView pruductGridView;
    /**
     * Parsed from the string extra in initInfo, but handed on to other screens as a long extra.
     */
    private long supplierId;
    private UserInfoBean userInfoBean;
    /**
     * Tab titles for the pager; setViewPage sizes the offscreen limit and builds the adapter from
     * it, so it must be filled first.
     */
    private final List<String> catalogs = new ArrayList<>();
    /**
     * Stays empty when the shop JSON has no qrCodeUrl, which makes a tap on the picture do
     * nothing.
     */
    private String picturePath = "";
    private String eshopName;
    private String supplierUserName = "";
    private String supplierCompanyName = "";
    private ViewPager pager;
    private SupplierDetailAdapter adapter;
    private ArticleCategoryTabStripView categoryTabStripView;

    /**
     * Appends the three tab titles in display order: products, new, hot.
     */
    public void getBannerData() {
        catalogs.add(getString(R.string.supplied_products));
        catalogs.add(getString(R.string.supplied_new));
        catalogs.add(getString(R.string.supplied_hot));
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
        // The "all products" button shows only while the shared static tab title is exactly
        // "supplied Products"; any other tab hides it but keeps its space (INVISIBLE, not GONE).
        if (ArticleCategoryTabStripView.secTitle.equals("supplied Products")) {
            allProductButton.setVisibility(View.VISIBLE);
        } else {
            allProductButton.setVisibility(View.INVISIBLE);
        }
        pruductGridView.setAdapter(adapter);
    }

    @Override
    protected void initInfo() {
        Intent intent = getIntent();
        String supplierIdString = intent.getStringExtra("supplierId");
        // A missing or non-numeric "supplierId" extra makes parseLong throw, so the launching
        // intent must carry the id as a numeric string.
        supplierId = Long.parseLong(supplierIdString);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.supply_details_activity);
        initTitleView();
        initSharedPreferences();
        // Resets the stored category position to the first entry each time this screen is built.
        edit.putInt("select_supplier_category_position", 0);
        edit.commit();
        supplyPicture = (ImageView) findViewById(R.id.iv_picture_supp);
        supplyPicture.setOnClickListener(this);
        supplyNameText = (TextView) findViewById(R.id.tv_supply_name);
        supplyVerifiedImage = (ImageView) findViewById(R.id.iv_supply_verified);
        supplyVerifiedText = (TextView) findViewById(R.id.tv_supply_verified);
        supplycountryText = (TextView) findViewById(R.id.tv_country);
        supplyFavoriteImage = (ImageView) findViewById(R.id.iv_supply_favorite);
        supplyFavoriteImage.setOnClickListener(this);
        // The favourite state is read at start and kept in step with what onPause and
        // addFavoriteResult store. onPause compares the live isCollection against it to decide
        // what to persist.
        isfavorite = isFavorite();
        if (isfavorite) {
            supplyFavoriteImage.setImageResource(R.drawable.product_detail_attention_lv);
            isCollection = true;
        }
        aboutSupplierButton = (ImageView) findViewById(R.id.bt_about_supplier);
        aboutSupplierButton.setOnClickListener(this);
        allProductButton = (Button) findViewById(R.id.bt_all_products);
        // Published through a static field so code outside this activity can reach the same
        // button.
        CommonConstants.supplierAll = allProductButton;
        allProductButton.setOnClickListener(this);
        ImageView supplierCategory = (ImageView) findViewById(R.id.bt_supplier_category);
        supplierCategory.setOnClickListener(this);
        RelativeLayout categorySearch = (RelativeLayout) findViewById(R.id.iv_supply_search);
        TextView editText = (TextView) findViewById(R.id.et_search_condition_supplier);
        editText.setOnClickListener(this);
        categorySearch.setOnClickListener(this);
        Button contacts = (Button) findViewById(R.id.supplier_simple);
        contacts.setOnClickListener(this);
    }

    public void setViewPage(JSONObject jsonObject) {
        categoryTabStripView = (ArticleCategoryTabStripView) findViewById(R.id.category_strip_supplier);
        getBannerData();
        pager = (ViewPager) findViewById(R.id.view_pagersuppdetail);
        // With a limit equal to the tab count (3), every page stays alive while the user swipes.
        pager.setOffscreenPageLimit(catalogs.size());
        adapter = new SupplierDetailAdapter(getSupportFragmentManager(), catalogs, pager, jsonObject);
        pager.setAdapter(adapter);
        categoryTabStripView.setViewPager(pager);
    }


    /**
     * True when the stored comma-separated "company" list holds this id as an entry; id 5 does
     * not match a stored "15".
     */
    public boolean isFavorite() {
        String suppIds = sharedPreferences.getString("company", "");
        String supplierIdString = supplierId + "";
        if (entryStart(suppIds, supplierIdString) >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Where the id starts in a comma-separated id list that holds it as a whole entry, else -1; id
     * 3 is not found inside "13". In the list with a comma added at each end, the entry's comma
     * stands where the id starts in the list itself.
     */
    private static int entryStart(String list, String id) {
        return ("," + list + ",").indexOf("," + id + ",");
    }

    @Override
    protected void initTitleView() {
        backImage = (ImageView) findViewById(R.id.iv_supply_back);
        backImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new SupplyDetailsPresenter(this, layoutInflater);
        presenter.obtainSupplyData(supplierId);
    }

    @Override
    public void supplyDetailsResult(JSONObject jsonObject) {
        // Each parser catches its own JSONException, so a missing "eshop" block still lets the
        // company block and the pager load.
        parseEshopData(jsonObject);
        parseCompanyData(jsonObject);
        setViewPage(jsonObject);
    }

    private void parseNewProductsData(JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("productList");
            presenter.obtainNewProductData(jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void parseCompanyData(JSONObject jsonObject) {
        try {
            JSONObject obj = jsonObject.getJSONObject("company");
            String country = obj.getString("countryName");
            supplierUserName = obj.getString("userName");
            supplierCompanyName = obj.getString("companyName");
            supplycountryText.setText(country);
            int auditStatus = obj.getInt("auditStatus");

            confirmAutitStatus(auditStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Audit status 1 or above shows the certification image with the "already" text; exactly 0
     * shows the un image with the "ing" text; any negative value shows the un image with the "un"
     * text.
     */
    private void confirmAutitStatus(int auditStatus) {
        if (auditStatus >= 1) {
            supplyVerifiedImage.setImageResource(R.drawable.product_store_certification);
            supplyVerifiedText.setText(getResources().getString(R.string.verified_supplier_already));
        } else if (auditStatus == 0) {
            supplyVerifiedImage.setImageResource(R.drawable.product_store_certification_un);
            supplyVerifiedText.setText(getResources().getString(R.string.verified_supplier_ing));
        } else {
            supplyVerifiedImage.setImageResource(R.drawable.product_store_certification_un);
            supplyVerifiedText.setText(getResources().getString(R.string.verified_supplier_un));
        }
    }

    private void parseEshopData(JSONObject jsonObject) {
        try {
            JSONObject obj = jsonObject.getJSONObject("eshop");
            eshopName = obj.getString("eshopName");
            supplyNameText.setText(eshopName);
            // If eshopName is missing, the exception is thrown before this check, so the picture
            // keeps its layout default.
            if (obj.has("qrCodeUrl")) {
                picturePath = obj.getString("qrCodeUrl");
                // The image is requested at 80 dp square, converted to pixels for this screen's
                // density, with supplier_head_image passed as the fallback resource.
                PicassoUtils.setPicture(this, picturePath, supplyPicture, UIUtils.dip2px(this, 80),
                        UIUtils.dip2px(this, 80), R.drawable.supplier_head_image);
            } else {
                supplyPicture.setImageResource(R.drawable.supplier_user_image);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search_condition_supplier:
                Intent search = new Intent(this, SupplierSearchActivity.class);
                    // Stored as a long extra, so the receiving screen must read it with a long
                    // getter.
                    search.putExtra("supplierId", supplierId);
                startActivity(search);
                break;
            case R.id.iv_search_confirm:
                Intent intent = new Intent(this, SupplierSearchActivity.class);
                 intent.putExtra("supplierId", supplierId);
                startActivity(intent);
                break;
            case R.id.supplier_simple:
                // Contacting the supplier needs a logged-in user; otherwise the login screen opens
                // and nothing else happens.
                if (CommonConstants.getUserInfoBean() == null) {
                    toLogin();
                    return;
                }
                Intent contacts = new Intent(this, SimpleContactSupplierActivity.class);
                contacts.putExtra("supplierId", supplierId);
                contacts.putExtra("companyName", supplierCompanyName);
                contacts.putExtra("supplierUserName", supplierUserName);
                startActivity(contacts);
                break;
            case R.id.bt_about_supplier:
                Intent about = new Intent(this, AboutSupplierActivity.class);
                about.putExtra("supplierId", supplierId);
                about.putExtra("eshopName", eshopName);
                startActivity(about);
                break;
            case R.id.bt_all_products:
                // Request key 2 with this supplier's id opens the supplier's product list; the
                // empty keyword string is not put into the bundle.
                startSearchProduct("", 2, supplierId);
                break;
            case R.id.bt_supplier_category:
                Intent supplierCtegory = new Intent(this, SupplierCategoryActivity.class);
                supplierCtegory.putExtra("supplierId", supplierId);
                supplierCtegory.putExtra("flag", FLAG);
                startActivity(supplierCtegory);
                break;
            case R.id.iv_picture_supp:
                Intent big = new Intent(this, ShowBigImageActivity.class);
                List<String> loc = new ArrayList<>();
                // Opens the viewer only when a QR picture URL was loaded, passing it as a
                // one-element list.
                if (!picturePath.trim().equals("")) {
                    loc.add(picturePath);
                    big.putStringArrayListExtra("imagelist", (ArrayList<String>) loc);
                    startActivity(big);
                }
                break;
            case R.id.iv_supply_back:
                titleBack();
                break;
            case R.id.iv_supply_favorite:
                // Toggling needs a login; a guest is sent to the login screen and also gets a
                // toast.
                if (isLogin()) {
                    switchCollection();
                } else {
                    toLogin();
                    displayToast(R.string.public_login_is_no);
                }
                break;
        }
    }


    /**
     * The favourite state the user sees on screen. It may differ from isfavorite, the stored
     * state, until onPause settles the two.
     */
    private boolean isCollection = false;

    //切换当前店铺的收藏状态
    private void switchCollection() {
        Animation animation = new ScaleAnimation(
                0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        //第1个参数fromX为动画起始时 X坐标上的伸缩尺寸
        //第2个参数toX为动画结束时X坐标上的伸缩尺寸
        //第3个参数fromY为动画起始时Y坐标上的伸缩尺寸,以上0.0表示收缩到没有
        //第4个参数toY为动画结束时Y坐标上的伸缩尺寸,1.0表示正常无伸缩
        //第5个参数pivotXType为动画在X轴相对于物件位置类型
        //第6个参数pivotXValue为动画相对于物件的X坐标的开始位置
        //第7个参数pivotYType为动画在Y轴相对于物件位置类型
        //第8个参数pivotYValue为动画相对于物件的Y坐标的开始位置
        animation.setDuration(400);//设置动画持续时间

        // Nothing is saved here; onPause persists the change, so repeated taps within one visit
        // cost nothing.
        if (!isCollection) {
            supplyFavoriteImage.setImageResource(R.drawable.product_detail_attention_lv);
            isCollection = true;
            supplyFavoriteImage.setAnimation(animation);
        } else {
            supplyFavoriteImage.setImageResource(R.drawable.product_detail_favorite_no);
            isCollection = false;
            supplyFavoriteImage.setAnimation(animation);
        }
    }

    /**
     * 保存属性用于生命周期方面控制属性变量的变化
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Case one: shown as favourite but not stored as one. If the id sits in "del_company"
        // (removed locally earlier), it is moved back locally without a server call; otherwise the
        // server is asked to add it.
        if (isCollection && isLogin() && !isfavorite) {
            String delComm = sharedPreferences.getString("del_company", "");
            String supplierIdString = supplierId + "";
            // Whole entries are matched, so id 3 does not match inside "13".
            if (entryStart(delComm, supplierIdString) >= 0) {
                int start = entryStart(delComm, supplierIdString);
                // Example: list "4,15,7", id "15": start 2, end 2+2+1 = 5, which is within length
                // 6, so the result is "4," + "7" = "4,7". For "4,15" the end 5 passes length 4, so
                // the result is "4,".
                int end = start + supplierIdString.length() + 1;
                String resStr;
                if (end > delComm.length()) {   //该商品id位于合并文本的末尾
                    resStr = delComm.substring(0, start);
                } else {
                    resStr = delComm.substring(0, start) + delComm.substring(end);
                }
                edit.putString("del_company", resStr);
                String comm = sharedPreferences.getString("company", "");
                String rearComm;
                // A stored value of exactly "," gets the id with no extra comma (",7"); otherwise
                // a comma is added, so "4" becomes "4,7" and "" becomes ",7", which entryStart
                // still matches as a whole entry.
                if (comm.equals(",")) {
                    rearComm = comm + supplierId;
                } else {
                    rearComm = comm + "," + supplierId;
                }
                edit.putString("company", rearComm);
                edit.commit();
                isfavorite = true;
            } else {
                // The login check above guarantees a user bean here. "company" and isfavorite
                // change only when addFavoriteResult reports success.
                userInfoBean = CommonConstants.getUserInfoBean();
                presenter.addFavorite(userInfoBean.getId() + "", userInfoBean.getUserName(),
                        supplierId + "", "eshop", "0");
            }
        } else if (!isCollection && isLogin() && isfavorite) {
            String delComm = sharedPreferences.getString("del_company", "");
            String newDelComm;
            if (delComm.equals(",")) {
                newDelComm = delComm + supplierId;
            } else {
                newDelComm = delComm + "," + supplierId;
            }
            edit.putString("del_company", newDelComm);
            String comm = sharedPreferences.getString("company", "");
            // isfavorite is true, so the id is an entry of "company" (found whole, as above).
            int start = entryStart(comm, supplierId + "");
            // Same cut as in case one: for "4,15,7" and id 7, start 5, end 7 exceeds length 6, so
            // "company" becomes "4,15,".
            int end = start + (supplierId + "").length() + 1;
            String resStr;
            if (end > comm.length()) {   //该商品id位于合并文本的末尾
                resStr = comm.substring(0, start);
            } else {
                resStr = comm.substring(0, start) + comm.substring(end);
            }
            edit.putString("company", resStr);
            edit.commit();
            isfavorite = false;
        }
    }

    //跳转至登录
    private void toLogin() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE", "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected boolean isLogin() {
        if (CommonConstants.getUserInfoBean() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Hands request key, supplier id and the "details" mode to the product list screen in one
     * bundle.
     */
    private void startSearchProduct(String keywords, int key, long supplierId) {
        Bundle bundle = new Bundle();
        bundle.putInt("request_key", key);
        bundle.putLong("supplierId", supplierId);
        bundle.putString("pruduct_mode", "details");

        Intent intent = new Intent(this, SupplierProductListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //保存商品id到company-记收藏商店所用
    public void saveGoodId(long goodId) {
        // Appends with a leading comma, so "" becomes ",9" and "4" becomes "4,9"; entryStart skips
        // the empty first entry.
        String oldComm = sharedPreferences.getString("company", "") + "," + goodId;
        edit.putString("company", oldComm);
        edit.commit();
    }

    @Override
    public void addFavoriteResult(BaseResultBean bindResultBean) {
        // Code 1 records the favourite locally and marks it stored, so the next onPause takes
        // neither branch. Code 0 shows a toast, and any other code is ignored.
        int resultFlag = bindResultBean.getCode();
        switch (resultFlag) {
            case 0:
                displayToast(R.string.favorite_add_to_shopcart_success_no);
                break;
            case 1:
                saveGoodId(supplierId);
                isfavorite = true;
                break;
        }
    }

    private static final int requestKey = 2;
    /**
     * Sent as the "flag" extra when the supplier category screen opens.
     */
    private static final int FLAG = 1;
}
