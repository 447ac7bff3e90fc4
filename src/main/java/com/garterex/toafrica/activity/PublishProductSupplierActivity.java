/*
 * Collects a supplier's product form and posts it through PublishProductSupplierPresenter.
 * initData asks the presenter for the quantity units, which come back through initPopupWindow and
 * become a drop-down under the unit field; choosing a row sets the unit. Pictures reach the
 * embedded photo pick view through onActivityResult, either as a cropped shot or as album picks.
 * publish checks the form in order, builds one goods map, one SKU and one price tier, and sends
 * them with the pictures. Only a result code of 1 closes the screen.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.PublishProductSupplierPresenter;
import com.garterex.toafrica.view.IPublishProductSupplierView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A supplier publishes a product: name, price, minimum order with its unit (from the server's
 * quantity units), description and pictures (taken or picked; the first is the cover).
 */
public class PublishProductSupplierActivity extends BaseFragmentActivityWithTakePhoto<PublishProductSupplierPresenter>
        implements IPublishProductSupplierView {

    private static final String TAG = "PublishProductSupplierActivity";
    /**
     * Compared in onActivityResult to recognise album pick results; REQUEST_CODE_CROP_PHOTO is
     * inherited from the base activity.
     */
    private static final int REQUEST_CODE_PICK_PHOTO = 9001;

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private EditText et_pps_name;
    private EditText et_pps_price;
    private EditText et_pps_min_order;
    private TextView tv_pps_unit;
    private EditText et_pps_description;
    private Button bt_pps_publish;
    private PhotoPickHolderViewForActivity photoPickView;

    /**
     * Stays null until the presenter delivers the units, so onClick checks it before showing the
     * drop-down.
     */
    private ListPopupWindow pwUnits;
    /**
     * Null until a row of the drop-down is chosen; publish refuses to send while it is empty.
     */
    private String unit;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.publish_product_supplier_activity);
        initTitleView();
        et_pps_name = (EditText) findViewById(R.id.et_pps_name);
        et_pps_price = (EditText) findViewById(R.id.et_pps_price);
        et_pps_min_order = (EditText) findViewById(R.id.et_pps_min_order);
        tv_pps_unit = (TextView) findViewById(R.id.tv_pps_unit);
        et_pps_description = (EditText) findViewById(R.id.et_pps_description);
        bt_pps_publish = (Button) findViewById(R.id.bt_pps_publish);
        tv_pps_unit.setOnClickListener(this);
        bt_pps_publish.setOnClickListener(this);

        FrameLayout photoContainer = (FrameLayout) findViewById(R.id.fl_pps_photos);
        // The pick view owns the picture list that publish reads, and onActivityResult feeds new
        // pictures into it.
        photoPickView = new PhotoPickHolderViewForActivity(this, this);
        photoContainer.addView(photoPickView.getContentView());
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.publish_product_title);
    }

    @Override
    protected void initData() {
        // Created after initView, so tv_pps_unit already exists when the units come back through
        // initPopupWindow.
        presenter = new PublishProductSupplierPresenter(this, layoutInflater);
        // The units arrive in initPopupWindow.
        presenter.initPopupWindow();
    }

    @Override
    public void initPopupWindow(final List<String> tradeTermDicName) {
        // The drop-down hangs from tv_pps_unit, is half the screen wide and as tall as its rows.
        pwUnits = new ListPopupWindow(tv_pps_unit, R.id.lv_demand_post_unit, layoutInflater,
                UIUtils.getScreenWidth(this) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, tradeTermDicName) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                // The same list fills the rows, so the clicked position indexes it directly.
                unit = tradeTermDicName.get(position);
                tv_pps_unit.setText(unit);
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.tv_pps_unit:
                // A tap before the units have arrived does nothing.
                if (pwUnits != null) {
                    pwUnits.showAsDropDown(tv_pps_unit);
                }
                break;
            case R.id.bt_pps_publish:
                publish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the form and sends it; the first missing part is named in a toast.
     */
    private void publish() {
        String name = getStringByTextView(et_pps_name);
        String price = getStringByTextView(et_pps_price);
        String minOrder = getStringByTextView(et_pps_min_order);
        if (TextUtils.isEmpty(name)) {
            displayToast(R.string.product_release_toast_name);
            return;
        }
        // A missing price and a missing minimum order share one toast.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(minOrder)) {
            displayToast(R.string.product_release_toast_price);
            return;
        }
        if (TextUtils.isEmpty(unit)) {
            displayToast(R.string.publish_product_toast_unit);
            return;
        }
        // The picked pictures end with the "add" tile, which is not sent.
        List<ImageBean> images = photoPickView.getImagesList();
        // With one picture the list holds two entries and passes; with none it holds only the
        // tile, so its size is 1 and the toast shows.
        if (images == null || images.size() < 2) {
            displayToast(R.string.product_release_toast_pic);
            return;
        }

        // The supplier is the logged-in user, so the user info bean must be set before publishing.
        Map<String, Object> goodsData = new HashMap<String, Object>();
        goodsData.put("goodsName", name);
        goodsData.put("unit", unit);
        goodsData.put("description", getStringByTextView(et_pps_description));
        goodsData.put("supplierUserId", CommonConstants.getUserInfoBean().getId());

        // One SKU named like the goods carries the typed price, still as a string.
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("skuName", name);
        item.put("price", price);
        // One tier that starts at the minimum order and repeats the same price.
        Map<String, Object> priceTier = new HashMap<String, Object>();
        priceTier.put("minNum", minOrder);
        priceTier.put("price", price);

        // Each array holds a single map, and the pictures go as a new list, so later changes in
        // the pick view do not alter the list handed to the request.
        presenter.postNewData(goodsData, new Map[]{item}, new Map[]{priceTier}, new ArrayList<ImageBean>(images),
                new RequestCallback<BaseResultBean>(new BaseResultParser()) {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                        // The progress dialog covers the request and is dismissed in
                        // onPostExecute.
                        presenter.showProgressDialog();
                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        presenter.dismissProgressDialog();
                    }

                    @Override
                    public void onUISuccess(BaseResultBean result) {
                        super.onUISuccess(result);
                        // A code of 1 means the product was accepted; a null result or any other
                        // code keeps the form filled so the user can retry.
                        if (result != null && result.getCode() == 1) {
                            displayToast(R.string.product_release_toast_success);
                            finish();
                        } else {
                            displayToast(R.string.product_release_toast_failure);
                        }
                    }

                    @Override
                    public void onUIFailure(String message, IOException e) {
                        super.onUIFailure(message, e);
                        // A network failure gets the same toast as a rejected product.
                        displayToast(R.string.product_release_toast_failure);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A crop result is handled whatever its result code; with no output path the user is told
        // the photo failed.
        if (requestCode == REQUEST_CODE_CROP_PHOTO) {
            String photoPath = getOutputImagePath();
            if (photoPath != null) {
                photoPickView.updateTakenPhoto(photoPath);
            } else {
                displayToast(R.string.publish_product_toast_photo);
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            ArrayList<AlbumFileBean> selected = data.getParcelableArrayListExtra(AlbumPickActiity.RESULT_DATA_SELECTED_PHOTOS);
            if (selected != null) {
                Log.d(TAG, "photos selected : " + selected.size());
                photoPickView.updatePickPhoto(selected);
            }
        }
    }

    /**
     * These view callbacks have no use on this screen and do nothing.
     */
    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void loginResult(Object result) {
    }
}
