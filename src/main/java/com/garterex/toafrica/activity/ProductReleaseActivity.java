/*
 * Collects a product listing and sends it through ProductReleasePresenter. The presenter builds
 * the model-row adapter and the photo adapter and hands them back through setListAdapter and
 * setGridAdapter. Choosing a category starts a chain: brands are requested, brandResult stores
 * them and asks for attributes, and attrResult shows them and keeps their names. submitRelease
 * reads every model row and photo cell, stops at the first missing part, and passes grouped maps
 * to the presenter. releaseResult closes the screen on success.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PhotoGridAdapter;
import com.garterex.toafrica.adapter.ProductReleaseListAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.FileTmpUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.PicturePopupWindow;
import com.garterex.toafrica.model.bean.BrandBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.ParseAttrBean;
import com.garterex.toafrica.model.bean.PhotoBean;
import com.garterex.toafrica.presenter.ProductReleasePresenter;
import com.garterex.toafrica.view.IProductReleaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form for releasing a product: name, category (picked in the category screen), a brand of that
 * category, the category's attributes, one or more models (name, price, stock), the minimum order
 * with its price, a description and pictures (the first is the cover). The check in the title bar
 * submits it.
 */
public class ProductReleaseActivity extends BaseActivity<ProductReleasePresenter> implements IProductReleaseView,
        ProductReleaseListAdapter.ILVHeightProductRelease, PhotoGridAdapter.IGVWidth {

    /**
     * The category request is matched only together with RESULT_CODE_CATEGORY in onActivityResult,
     * so any other result from that screen is ignored.
     */
    private static final int REQUEST_CODE_CATEGORY = 8986;
    private static final int RESULT_CODE_CATEGORY = 8987;
    /**
     * Shares its request code with PicturePopupWindow, and the reply is accepted only with that
     * window's RESULT_CODE.
     */
    private static final int REQUEST_CODE_PICTURE = PicturePopupWindow.REQUEST_CODE;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private CheckBox cb_title_right;
    private EditText et_pr_name;
    private RelativeLayout rl_pr_category;
    private TextView tv_pr_category;
    private RelativeLayout rl_pr_brand;
    private TextView tv_pr_brand;
    private TextView tv_pr_attrs;
    private ListView lv_pr_models;
    private TextView tv_pr_add_model;
    private EditText et_pr_min_order;
    private EditText et_pr_price;
    private EditText et_pr_description;
    private GridView gv_pr_photos;

    private ProductReleaseListAdapter modelAdapter;
    private PhotoGridAdapter photoAdapter;

    /**
     * Null until a category comes back. Brand picking and submitting both refuse to go on while it
     * is null.
     */
    private CategoryIntegrationBeen selectedCategory;
    /**
     * Holds the brands of the current category. A popup item's id is its index in this list, so
     * the list order must stay the same while the popup is open.
     */
    private final List<BrandBean> brands = new ArrayList<BrandBean>();
    /**
     * Optional on submit: brandId is sent only when a brand was picked. It is reset to null
     * whenever a new category arrives.
     */
    private BrandBean selectedBrand;
    /**
     * Attribute names of the current category in map order, sent as an array on submit. It is
     * refilled by every attrResult.
     */
    private final List<String> attrNames = new ArrayList<String>();

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.product_release_activity);
        initTitleView();
        et_pr_name = (EditText) findViewById(R.id.et_pr_name);
        rl_pr_category = (RelativeLayout) findViewById(R.id.rl_pr_category);
        tv_pr_category = (TextView) findViewById(R.id.tv_pr_category);
        rl_pr_brand = (RelativeLayout) findViewById(R.id.rl_pr_brand);
        tv_pr_brand = (TextView) findViewById(R.id.tv_pr_brand);
        tv_pr_attrs = (TextView) findViewById(R.id.tv_pr_attrs);
        lv_pr_models = (ListView) findViewById(R.id.lv_pr_models);
        tv_pr_add_model = (TextView) findViewById(R.id.tv_pr_add_model);
        et_pr_min_order = (EditText) findViewById(R.id.et_pr_min_order);
        et_pr_price = (EditText) findViewById(R.id.et_pr_price);
        et_pr_description = (EditText) findViewById(R.id.et_pr_description);
        gv_pr_photos = (GridView) findViewById(R.id.gv_pr_photos);

        rl_pr_category.setOnClickListener(this);
        rl_pr_brand.setOnClickListener(this);
        tv_pr_add_model.setOnClickListener(this);
        gv_pr_photos.setOnItemClickListener(this);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        cb_title_right = (CheckBox) findViewById(R.id.cb_title_right);
        iv_title_back.setOnClickListener(this);
        cb_title_right.setOnClickListener(this);
        tv_title_name.setText(R.string.product_release_title);
    }

    @Override
    protected void initData() {
        // The activity is passed as the view and as both size callbacks, so the adapters can ask
        // it to resize the list and grid.
        presenter = new ProductReleasePresenter(this, layoutInflater, this, this);
        // The list starts with one model row, inflated here before the presenter wraps it in the
        // list adapter.
        presenter.setListAdapter(newModelLayout());
        presenter.setGridAdapter();
    }

    /**
     * One model row: name, price and stock, with a delete mark and a "supported" switch.
     */
    private LinearLayout newModelLayout() {
        // Inflated with the list as parent but not attached, so the row gets list layout params
        // while the adapter decides where it goes.
        return (LinearLayout) layoutInflater.inflate(R.layout.product_release_list_item, lv_pr_models, false);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        modelAdapter = (ProductReleaseListAdapter) baseAdapter;
        lv_pr_models.setAdapter(modelAdapter);
        updateHeight();
    }

    @Override
    public void setGridAdapter(MyBaseAdapter zoomOutBaseAdapter) {
        photoAdapter = (PhotoGridAdapter) zoomOutBaseAdapter;
        gv_pr_photos.setAdapter(photoAdapter);
        updateWidth();
    }

    /**
     * The model list sits in a scrolling form, so it is made as tall as all its rows.
     */
    @Override
    public void updateHeight() {
        ListAdapter adapter = lv_pr_models.getAdapter();
        if (adapter == null) {
            return;
        }
        // Rows are measured at most as wide as the screen and with unbounded height, so each one
        // reports its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, lv_pr_models);
            row.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv_pr_models.getLayoutParams();
        // Dividers fall only between rows. For example, three rows of 120 px with a 2 px divider
        // give 360 + 2 × 2 = 364 px, and an empty list gives 0.
        params.height = height + lv_pr_models.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        lv_pr_models.setLayoutParams(params);
    }

    /**
     * The pictures form one row that grows with each picture.
     */
    @Override
    public void updateWidth() {
        if (photoAdapter == null) {
            return;
        }
        // Every cell is a fixed 80 dp, including the first "add" cell at position 0.
        int cellWidth = UIUtils.dip2px(80);
        int count = photoAdapter.getCount();
        ViewGroup.LayoutParams params = gv_pr_photos.getLayoutParams();
        params.width = cellWidth * count;
        gv_pr_photos.setLayoutParams(params);
        gv_pr_photos.setColumnWidth(cellWidth);
        // With three cells the grid is 240 dp wide in three columns. With no cells the width is 0,
        // but the column count stays at least 1.
        gv_pr_photos.setNumColumns(Math.max(1, count));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first cell adds a picture; the others show their delete mark.
        if (parent == gv_pr_photos && position == 0) {
            startActivityForResult(new Intent(this, PicturePopupWindow.class), REQUEST_CODE_PICTURE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.cb_title_right:
                // The check box is cleared right away so it acts as a button and never stays
                // checked after a submit.
                cb_title_right.setChecked(false);
                submitRelease();
                break;
            case R.id.rl_pr_category: {
                Intent intent = new Intent(this, CategoryActivity.class);
                // These extras tell the category screen that it was opened to pick a category and
                // must return a result.
                intent.putExtra("TAG_PUBLISH_PRODUCT", "TAG_PUBLISH_PRODUCT");
                intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
                startActivityForResult(intent, REQUEST_CODE_CATEGORY);
                break;
            }
            case R.id.rl_pr_brand:
                showBrands();
                break;
            case R.id.tv_pr_add_model:
                // A fresh row is appended for each tap. Its fields are read back by view id in
                // submitRelease.
                modelAdapter.appendItem(newModelLayout());
                break;
            default:
                break;
        }
    }

    private void showBrands() {
        // Brands exist only per category, so picking one needs a category first.
        if (selectedCategory == null) {
            displayToast(R.string.product_release_toast_category);
            return;
        }
        if (brands.isEmpty()) {
            displayToast(R.string.product_release_toast_no_brand);
            return;
        }
        PopupMenu menu = new PopupMenu(this, rl_pr_brand);
        for (int i = 0; i < brands.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i, brands.get(i).getBrandName());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The item id was set to the list index when the menu was built, so it maps
                // straight back to a brand.
                selectedBrand = brands.get(item.getItemId());
                tv_pr_brand.setText(selectedBrand.getBrandName());
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void brandResult(List<BrandBean> data) {
        // The list is replaced, not merged, so brands of an earlier category never remain.
        brands.clear();
        if (data != null) {
            brands.addAll(data);
        }
        // Attributes are requested only after the brands arrive, which keeps the presenter to one
        // request at a time.
        presenter.obtainAttrWithCategory(selectedCategory.getId());
    }

    @Override
    public void attrResult(ParseAttrBean attrs) {
        attrNames.clear();
        StringBuilder text = new StringBuilder();
        if (attrs.getPropertyMap() != null) {
            for (int i = 0; i < attrs.getPropertyMap().size(); i++) {
                // Each key is turned into a string with String.valueOf and kept as an attribute
                // name.
                String name = String.valueOf(attrs.getPropertyMap().keyAt(i));
                attrNames.add(name);
                if (text.length() > 0) {
                    text.append('\n');
                }
                // Builds one "name: value" line per attribute. For example, keys Color and Size
                // give "Color: …\nSize: …".
                text.append(name).append(": ").append(attrs.getPropertyMap().valueAt(i));
            }
        }
        tv_pr_attrs.setText(text.toString());
        // The attribute text is hidden entirely when the category has no attributes.
        tv_pr_attrs.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Checks the form and sends it; the first missing part is named in a toast.
     */
    private void submitRelease() {
        String name = getStringByTextView(et_pr_name);
        if (TextUtils.isEmpty(name)) {
            displayToast(R.string.product_release_toast_name);
            return;
        }
        if (selectedCategory == null) {
            displayToast(R.string.product_release_toast_category);
            return;
        }
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // Every row must have a name and a price. One incomplete row cancels the submit even if
        // the other rows are complete.
        for (int i = 0; i < modelAdapter.getCount(); i++) {
            LinearLayout row = (LinearLayout) modelAdapter.getItem(i);
            String modelName = getStringByTextView((TextView) row.findViewById(R.id.et_pr_model_name));
            String modelPrice = getStringByTextView((TextView) row.findViewById(R.id.et_pr_model_price));
            String modelStock = getStringByTextView((TextView) row.findViewById(R.id.et_pr_model_stock));
            if (TextUtils.isEmpty(modelName) || TextUtils.isEmpty(modelPrice)) {
                displayToast(R.string.product_release_toast_model);
                return;
            }
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("skuName", modelName);
            item.put("price", modelPrice);
            // An empty stock is sent as "0" instead of being rejected.
            item.put("stock", TextUtils.isEmpty(modelStock) ? "0" : modelStock);
            items.add(item);
        }
        // This guard is reached only when the list has no rows at all.
        if (items.isEmpty()) {
            displayToast(R.string.product_release_toast_model);
            return;
        }
        String minOrder = getStringByTextView(et_pr_min_order);
        String price = getStringByTextView(et_pr_price);
        // The minimum order and its price form a single price tier. Both must be filled.
        if (TextUtils.isEmpty(minOrder) || TextUtils.isEmpty(price)) {
            displayToast(R.string.product_release_toast_price);
            return;
        }
        List<String> photoPaths = new ArrayList<String>();
        // Starts at 1 because cell 0 is the "add" cell and not a picture. For example, a count of
        // 3 gives two paths.
        for (int i = 1; i < photoAdapter.getCount(); i++) {
            photoPaths.add(((PhotoBean) photoAdapter.getItem(i)).getUrl());
        }
        if (photoPaths.isEmpty()) {
            displayToast(R.string.product_release_toast_pic);
            return;
        }

        Map<String, Object> goodsData = new HashMap<String, Object>();
        goodsData.put("goodsName", name);
        goodsData.put("categoryId", selectedCategory.getId());
        if (selectedBrand != null) {
            goodsData.put("brandId", selectedBrand.getId());
        }
        goodsData.put("description", getStringByTextView(et_pr_description));

        Map<String, Object> priceTier = new HashMap<String, Object>();
        priceTier.put("minNum", minOrder);
        priceTier.put("price", price);

        Map<String, Object> files = new HashMap<String, Object>();
        // The first chosen picture becomes the cover, and it is also kept in the full goodsImages
        // list.
        files.put("coverImage", photoPaths.get(0));
        files.put("goodsImages", photoPaths);

        // The second argument is always null here. Models and price tiers go as map arrays in the
        // same order they were read.
        presenter.releaseProduct(goodsData, null, attrNames.toArray(new String[0]),
                items.toArray(new Map[0]), new Map[]{priceTier}, files);
    }

    @Override
    public void releaseResult(BaseResultBean response) {
        // Only code 1 counts as success, and the screen closes only then. Any other code leaves
        // the form for another try.
        if (response.getCode() == 1) {
            displayToast(R.string.product_release_toast_success);
            titleBack();
        } else {
            displayToast(R.string.product_release_toast_failure);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read the Intent, so a reply without data, such as a cancel, changes
        // nothing.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CATEGORY && resultCode == RESULT_CODE_CATEGORY) {
            CategoryIntegrationBeen category = data.getParcelableExtra("categoryBeen");
            if (category == null) {
                displayToast(R.string.product_release_toast_again);
                return;
            }
            selectedCategory = category;
            // A brand belongs to its category, so the old brand choice and its label are cleared
            // before the new brands load.
            selectedBrand = null;
            tv_pr_brand.setText("");
            // The category's path is shown when it has one, and its name otherwise.
            tv_pr_category.setText(TextUtils.isEmpty(category.getCategoryPath()) ? category.getCartName()
                    : category.getCategoryPath());
            // The presenter runs one request at a time; the attributes follow the brands.
            presenter.obtainBrandWithCategory(category.getId());
        } else if (requestCode == REQUEST_CODE_PICTURE && resultCode == PicturePopupWindow.RESULT_CODE) {
            Bitmap bitmap = null;
            // A picture can come back as a content Uri, read in full through MediaStore, or as a
            // Bitmap in the "data" extra. The Uri is tried first.
            Uri uri = data.getData();
            try {
                if (uri != null) {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                } else if (data.getExtras() != null) {
                    bitmap = data.getExtras().getParcelable("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                displayToast(R.string.product_release_toast_again);
                return;
            }
            // The picture is saved under the temporary directory with the current time in
            // milliseconds as its name. The saved path is what the photo cell keeps and what
            // submitRelease sends.
            String path = BitmapUtils.savePicToSdcard(bitmap, FileTmpUtil.creatTmpDirectory(),
                    System.currentTimeMillis() + "");
            PhotoBean photo = new PhotoBean();
            photo.setUrl(path);
            photoAdapter.appendItem(photo);
        }
    }
}
