package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ImageViewPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.ProductModelAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.PriceRangeBean;
import com.garterex.toafrica.model.bean.ShopcartBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.ProductDetailPresenter;
import com.garterex.toafrica.view.IProductDetailView;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Detail of one product (extra "productdetail", the goods id; "isInquiry" for products sold on
 * enquiry): pictures, tier prices, the specification (SKU) to buy, quantity, supplier and
 * description. A logged-in user can add it to the cart, buy it at once, contact the supplier and
 * mark it as a favourite.
 * <p>
 * The detail answer is read from "data" (or "result", or the top level): goodsId (or id),
 * goodsName, coverUrl, imageUrls [url], isEnquiry, priceRanges [{minNum, maxNum, price}] (a maxNum
 * below minNum means "minNum and more"), skus [{id, skuName, price}], supplierId, supplierUserId,
 * supplierUserName, shopName, unit and description (HTML).
 * <p>
 * Favourites are kept like the shop favourites: the ids in the preference "goods"; ids removed
 * here wait in "del_goods" (",id,id") until the favourites list deletes them on the server.
 */
public class ProductDetailActivity extends BaseActivity<ProductDetailPresenter> implements IProductDetailView {

    public static final String PRODUCT_DETAIL = "productdetail";
    public static final String IS_INQUIRY = "isInquiry";

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private ImageView iv_product_favorite;
    private ViewPager vp_product_pictures;
    private TextView tv_product_picture_index;
    private TextView tv_product_name;
    private TextView tv_product_price;
    private TextView tv_product_price_ranges;
    private TextView tv_product_min_order;
    private ListView lv_product_models;
    private EditText et_product_quantity;
    private TextView tv_product_supplier;
    private android.webkit.WebView wv_product_description;
    private Button bt_product_contact;
    private Button bt_product_add_cart;
    private Button bt_product_buy_now;

    private int goodsId;
    private boolean isInquiry;

    private String goodsName;
    private String coverUrl;
    private final ArrayList<String> pictures = new ArrayList<String>();
    private final List<PriceRangeBean> priceRanges = new ArrayList<PriceRangeBean>();
    private final List<Integer> skuIds = new ArrayList<Integer>();
    private final List<String> skuNames = new ArrayList<String>();
    private final List<Double> skuPrices = new ArrayList<Double>();
    private long supplierId;
    private int supplierUserId;
    private String supplierUserName;
    private String supplierName;
    private boolean loaded;

    /**
     * Favourite state on entry, and the state the star shows now.
     */
    private boolean isFavorite;
    private boolean isCollection;

    private SharedPreferences modelPreferences;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            goodsId = extras.getInt(PRODUCT_DETAIL);
            isInquiry = extras.getBoolean(IS_INQUIRY, false);
        }
        initSharedPreferences();
        // The specification chosen on an earlier product must not carry over.
        modelPreferences = getSharedPreferences(ProductModelAdapter.PRODUCT_MODEL_ATTRS, Context.MODE_PRIVATE);
        modelPreferences.edit().clear().commit();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.product_detail_activity);
        initTitleView();
        vp_product_pictures = (ViewPager) findViewById(R.id.vp_product_pictures);
        tv_product_picture_index = (TextView) findViewById(R.id.tv_product_picture_index);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_product_price = (TextView) findViewById(R.id.tv_product_price);
        tv_product_price_ranges = (TextView) findViewById(R.id.tv_product_price_ranges);
        tv_product_min_order = (TextView) findViewById(R.id.tv_product_min_order);
        lv_product_models = (ListView) findViewById(R.id.lv_product_models);
        et_product_quantity = (EditText) findViewById(R.id.et_product_quantity);
        tv_product_supplier = (TextView) findViewById(R.id.tv_product_supplier);
        wv_product_description = (android.webkit.WebView) findViewById(R.id.wv_product_description);
        bt_product_contact = (Button) findViewById(R.id.bt_product_contact);
        bt_product_add_cart = (Button) findViewById(R.id.bt_product_add_cart);
        bt_product_buy_now = (Button) findViewById(R.id.bt_product_buy_now);

        findViewById(R.id.iv_product_quantity_minus).setOnClickListener(this);
        findViewById(R.id.iv_product_quantity_add).setOnClickListener(this);
        tv_product_supplier.setOnClickListener(this);
        bt_product_contact.setOnClickListener(this);
        bt_product_add_cart.setOnClickListener(this);
        bt_product_buy_now.setOnClickListener(this);
        vp_product_pictures.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPictureIndex(position);
            }
        });
        showInquiryMode();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_product_favorite = (ImageView) findViewById(R.id.iv_product_favorite);
        iv_title_back.setOnClickListener(this);
        iv_product_favorite.setOnClickListener(this);
        tv_title_name.setText(R.string.product_detail_title);
        isFavorite = isLogin() && favoriteIds("goods").contains(String.valueOf(goodsId));
        isCollection = isFavorite;
        showFavorite();
    }

    @Override
    protected void initData() {
        presenter = new ProductDetailPresenter(this, layoutInflater);
        presenter.obtainData(goodsId, screenWidth);
    }

    /**
     * Products sold on enquiry have no cart or buy-now; the supplier is contacted instead.
     */
    private void showInquiryMode() {
        bt_product_add_cart.setVisibility(isInquiry ? View.GONE : View.VISIBLE);
        bt_product_buy_now.setVisibility(isInquiry ? View.GONE : View.VISIBLE);
        bt_product_contact.setText(isInquiry ? R.string.product_detail_inquiry : R.string.product_detail_contact);
    }

    @Override
    public void detailResult(JSONObject jsonObject) {
        JSONObject data = null;
        if (jsonObject != null) {
            data = jsonObject.optJSONObject("data");
            if (data == null) {
                data = jsonObject.optJSONObject("result");
            }
            if (data == null && jsonObject.has("goodsName")) {
                data = jsonObject;
            }
        }
        if (data == null) {
            displayToastGetDataFailure();
            return;
        }
        loaded = true;
        goodsName = data.optString("goodsName", "");
        coverUrl = data.optString("coverUrl", null);
        if (data.has("isEnquiry")) {
            isInquiry = "1".equals(data.optString("isEnquiry"));
            showInquiryMode();
        }
        supplierId = data.optLong("supplierId", 0);
        supplierUserId = data.optInt("supplierUserId", 0);
        supplierUserName = data.optString("supplierUserName", null);
        supplierName = data.optString("shopName", null);

        pictures.clear();
        JSONArray imageUrls = data.optJSONArray("imageUrls");
        if (imageUrls != null) {
            for (int i = 0; i < imageUrls.length(); i++) {
                pictures.add(imageUrls.optString(i));
            }
        }
        if (pictures.isEmpty() && !TextUtils.isEmpty(coverUrl)) {
            pictures.add(coverUrl);
        }

        priceRanges.clear();
        JSONArray ranges = data.optJSONArray("priceRanges");
        if (ranges != null) {
            for (int i = 0; i < ranges.length(); i++) {
                JSONObject range = ranges.optJSONObject(i);
                if (range == null) {
                    continue;
                }
                PriceRangeBean bean = new PriceRangeBean();
                bean.setMinNum(range.optInt("minNum"));
                bean.setMaxNum(range.optInt("maxNum"));
                bean.setPrice(range.optDouble("price", 0));
                priceRanges.add(bean);
            }
        }

        skuIds.clear();
        skuNames.clear();
        skuPrices.clear();
        JSONArray skus = data.optJSONArray("skus");
        if (skus != null) {
            for (int i = 0; i < skus.length(); i++) {
                JSONObject sku = skus.optJSONObject(i);
                if (sku == null) {
                    continue;
                }
                skuIds.add(sku.optInt("id"));
                skuNames.add(sku.optString("skuName", ""));
                skuPrices.add(sku.optDouble("price", 0));
            }
        }

        showDetail(data.optString("unit", ""), data.optString("description", ""));
    }

    private void showDetail(String unit, String description) {
        tv_product_name.setText(goodsName);

        List<Object> pages = new ArrayList<Object>();
        for (int i = 0; i < pictures.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final int position = i;
            if (TextUtils.isEmpty(pictures.get(i))) {
                imageView.setImageResource(R.drawable.image_default);
            } else {
                Picasso.get().load(pictures.get(i)).placeholder(R.drawable.image_default)
                        .error(R.drawable.error).into(imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toBigImage(position);
                }
            });
            pages.add(imageView);
        }
        vp_product_pictures.setAdapter(new ImageViewPagerAdapter(pages));
        showPictureIndex(0);

        if (isInquiry || priceRanges.isEmpty()) {
            tv_product_price.setText(isInquiry ? getString(R.string.product_detail_price_negotiable)
                    : formatPrice(skuPrices.isEmpty() ? 0 : skuPrices.get(0)));
            tv_product_price_ranges.setVisibility(View.GONE);
        } else {
            double low = priceRanges.get(0).getPrice();
            double high = low;
            StringBuilder tiers = new StringBuilder();
            for (PriceRangeBean range : priceRanges) {
                low = Math.min(low, range.getPrice());
                high = Math.max(high, range.getPrice());
                if (tiers.length() > 0) {
                    tiers.append('\n');
                }
                if (range.getMaxNum() < range.getMinNum()) {
                    tiers.append(range.getMinNum()).append("+ ");
                } else {
                    tiers.append(range.getMinNum()).append('-').append(range.getMaxNum()).append(' ');
                }
                tiers.append(unit).append(": ").append(formatPrice(range.getPrice()));
            }
            tv_product_price.setText(low == high ? formatPrice(low) : formatPrice(low) + " - " + formatPrice(high));
            tv_product_price_ranges.setText(tiers.toString());
            tv_product_price_ranges.setVisibility(View.VISIBLE);
        }

        int minOrder = getMinOrder();
        tv_product_min_order.setText(getString(R.string.product_detail_min_order, minOrder + " " + unit));
        et_product_quantity.setText(String.valueOf(minOrder));

        if (skuNames.isEmpty()) {
            lv_product_models.setVisibility(View.GONE);
        } else {
            List<String> attrs = new ArrayList<String>();
            attrs.add(getString(R.string.product_detail_specification));
            List<List<String>> options = new ArrayList<List<String>>();
            options.add(skuNames);
            lv_product_models.setAdapter(new ProductModelAdapter(attrs, options));
            lv_product_models.setVisibility(View.VISIBLE);
        }

        String supplier = !TextUtils.isEmpty(supplierName) ? supplierName : supplierUserName;
        tv_product_supplier.setText(supplier == null ? "" : supplier);
        tv_product_supplier.setVisibility(TextUtils.isEmpty(supplier) ? View.GONE : View.VISIBLE);

        wv_product_description.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
    }

    private void showPictureIndex(int position) {
        tv_product_picture_index.setText(pictures.isEmpty() ? "" : (position + 1) + "/" + pictures.size());
    }

    private static String formatPrice(double price) {
        return String.format(Locale.US, "US $%.2f", price);
    }

    /**
     * The least quantity that can be ordered: the start of the first price tier, at least 1.
     */
    private int getMinOrder() {
        int minOrder = priceRanges.isEmpty() ? 1 : priceRanges.get(0).getMinNum();
        return Math.max(1, minOrder);
    }

    /**
     * The quantity typed, or -1 when it is not a number.
     */
    private int getQuantity() {
        try {
            return Integer.parseInt(getStringByTextView(et_product_quantity));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The index of the chosen specification (the first one until another is chosen).
     */
    private int getSelectedSku() {
        int position = modelPreferences.getInt(ProductModelAdapter.SP_POSITION + 0, 0);
        return position >= 0 && position < skuIds.size() ? position : 0;
    }

    /**
     * The unit price for the quantity: the price of the matching tier (the last matching one), or
     * the chosen specification's price when the product has no tiers.
     */
    private double getUnitPrice(int quantity) {
        if (priceRanges.isEmpty()) {
            return skuPrices.isEmpty() ? 0 : skuPrices.get(getSelectedSku());
        }
        double price = priceRanges.get(0).getPrice();
        for (PriceRangeBean range : priceRanges) {
            boolean inClosedRange = range.getMaxNum() >= range.getMinNum()
                    && quantity >= range.getMinNum() && quantity <= range.getMaxNum();
            boolean inOpenRange = range.getMaxNum() < range.getMinNum() && quantity >= range.getMinNum();
            if (inClosedRange || inOpenRange) {
                price = range.getPrice();
            }
        }
        return price;
    }

    /**
     * Checks that the detail is loaded, a specification exists and the quantity reaches the
     * minimum order; shows why not otherwise.
     */
    private boolean checkOrder() {
        if (!loaded || skuIds.isEmpty()) {
            displayToast(R.string.product_detail_toast_no_sku);
            return false;
        }
        int quantity = getQuantity();
        if (quantity < getMinOrder()) {
            displayToast(getString(R.string.product_detail_toast_min_order, getMinOrder()));
            return false;
        }
        return true;
    }

    private void addToCart() {
        if (!checkOrder()) {
            return;
        }
        int quantity = getQuantity();
        int sku = getSelectedSku();
        UserInfoBean user = CommonConstants.getUserInfoBean();
        presenter.addShopcart(user.getId() + "", goodsId + "", goodsName, quantity + "",
                skuIds.get(sku) + "", skuNames.get(sku), getUnitPrice(quantity) + "");
    }

    private void buyNow() {
        if (!checkOrder()) {
            return;
        }
        int quantity = getQuantity();
        int sku = getSelectedSku();
        ShopcartBean bean = new ShopcartBean();
        bean.setGoodsName(goodsName);
        bean.setGoodsImg(coverUrl);
        bean.setSkuId(skuIds.get(sku));
        bean.setSkuPrice(getUnitPrice(quantity));
        bean.setGoodsQuantity(quantity);
        bean.setSupplierUserId(supplierUserId);
        bean.setPriceRanges(new ArrayList<PriceRangeBean>(priceRanges));
        bean.setChecked(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable(OrderSubmitActivity.SHOPCARTBEAN, bean);
        bundle.putBoolean(OrderSubmitActivity.ORDER_SUBMIT_TYPE, false);
        Intent intent = new Intent(this, OrderSubmitActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void contactSupplier() {
        Intent intent = new Intent(this, SimpleContactSupplierActivity.class);
        intent.putExtra(SimpleContactSupplierActivity.EXTRA_SUPPLIER_ID, (long) supplierUserId);
        intent.putExtra(SimpleContactSupplierActivity.EXTRA_SUPPLIER_USER_NAME, supplierUserName);
        intent.putExtra(SimpleContactSupplierActivity.EXTRA_COMPANY_NAME, supplierName);
        startActivity(intent);
    }

    private void toSupplier() {
        Intent intent = new Intent(this, SupplyDetailsActivity.class);
        intent.putExtra("supplierId", supplierId + "");
        startActivity(intent);
    }

    private void toBigImage(int position) {
        Intent intent = new Intent(this, ShowBigImageActivity.class);
        intent.putStringArrayListExtra(ShowBigImageActivity.IMAGE_LIST, pictures);
        intent.putExtra(ShowBigImageActivity.POSITION, position);
        startActivity(intent);
    }

    private void changeQuantity(int delta) {
        int quantity = getQuantity();
        if (quantity < 0) {
            quantity = getMinOrder();
        } else {
            quantity = Math.max(getMinOrder(), quantity + delta);
        }
        et_product_quantity.setText(String.valueOf(quantity));
        et_product_quantity.setSelection(et_product_quantity.getText().length());
    }

    private void toLogin() {
        Bundle bundle = new Bundle();
        bundle.putString(UserLoginByPhoneActivity.BOOT_MODE, UserLoginByPhoneActivity.BOOT_MODE_NORMAL);
        Intent intent = new Intent(this, UserLoginByPhoneActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_product_favorite:
                if (!isLogin()) {
                    toLogin();
                    return;
                }
                isCollection = !isCollection;
                showFavorite();
                break;
            case R.id.iv_product_quantity_minus:
                changeQuantity(-1);
                break;
            case R.id.iv_product_quantity_add:
                changeQuantity(1);
                break;
            case R.id.tv_product_supplier:
                toSupplier();
                break;
            case R.id.bt_product_contact:
                if (!isLogin()) {
                    toLogin();
                    return;
                }
                contactSupplier();
                break;
            case R.id.bt_product_add_cart:
                if (!isLogin()) {
                    toLogin();
                    return;
                }
                addToCart();
                break;
            case R.id.bt_product_buy_now:
                if (!isLogin()) {
                    toLogin();
                    return;
                }
                buyNow();
                break;
            default:
                break;
        }
    }

    private void showFavorite() {
        iv_product_favorite.setImageResource(isCollection ? R.drawable.product_detail_attention_lv
                : R.drawable.product_detail_favorite_no);
    }

    /**
     * The ids stored in the preference under the key, e.g. ",4,9" gives [4, 9].
     */
    private List<String> favoriteIds(String key) {
        List<String> ids = new ArrayList<String>();
        for (String id : sharedPreferences.getString(key, "").split(",")) {
            if (id.trim().length() > 0) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * Writes the ids back as ",id,id" (the form the favourites list reads).
     */
    private void saveFavoriteIds(String key, List<String> ids) {
        StringBuilder value = new StringBuilder();
        for (String id : ids) {
            value.append(',').append(id);
        }
        edit.putString(key, value.toString());
        edit.commit();
    }

    /**
     * A changed favourite is stored when leaving: a new favourite is added on the server (or, when
     * its removal is still queued, only taken off the queue); a removed one is queued for deletion.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isLogin() || isCollection == isFavorite) {
            return;
        }
        String id = String.valueOf(goodsId);
        List<String> goods = favoriteIds("goods");
        List<String> delGoods = favoriteIds("del_goods");
        if (isCollection) {
            if (delGoods.remove(id)) {
                saveFavoriteIds("del_goods", delGoods);
                goods.add(id);
                saveFavoriteIds("goods", goods);
                isFavorite = true;
            } else {
                UserInfoBean user = CommonConstants.getUserInfoBean();
                presenter.addFavorite(user.getId() + "", user.getUserName(), id, "goods", "0");
            }
        } else {
            goods.remove(id);
            saveFavoriteIds("goods", goods);
            if (!delGoods.contains(id)) {
                delGoods.add(id);
            }
            saveFavoriteIds("del_goods", delGoods);
            isFavorite = false;
        }
    }

    @Override
    public void addShopcartResult(BaseResultBean response) {
        if (response != null && response.getCode() == 1) {
            displayToast(R.string.product_detail_toast_cart_success);
        } else {
            displayToast(R.string.product_detail_toast_cart_failure);
        }
    }

    @Override
    public void addFavoriteResult(BaseResultBean response) {
        if (response != null && response.getCode() == 1) {
            String id = String.valueOf(goodsId);
            List<String> goods = favoriteIds("goods");
            if (!goods.contains(id)) {
                goods.add(id);
                saveFavoriteIds("goods", goods);
            }
            isFavorite = true;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
