/*
 * Shows one published buying quotation, fetched by the numeric id passed in the launching intent,
 * and lets the user act on it. initInfo reads the id, initView binds the views and builds two
 * confirm dialogs, and initData creates the presenter and requests the detail.
 * updateQuoteItemDetail then fills the screen and builds the options popup for the quote's status,
 * while updateQuoteItemDetailJsonResult keeps the raw JSON for the edit screen. Choices in the
 * popup either open other activities or, once a dialog is confirmed, ask the presenter to delete
 * or cancel. The results come back through the two update result methods.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.QuoteEditOptionPopupWindowFactory;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.presenter.BuyDemandQuotePublishedItemDetailPresenter;
import com.garterex.toafrica.view.IBuyDemandQuotePublishedItemDetailView;

import java.util.ArrayList;
import java.util.Map;

public class BuyDemandQuotePublishedItemDetailActivity extends BaseActivity<BuyDemandQuotePublishedItemDetailPresenter> implements IBuyDemandQuotePublishedItemDetailView, View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Intent extra key under which the caller must put the quote id as an int.
     */
    public static final String QUOTE_DATA_ID = "id";
    /**
     * Request code for the edit screen; onActivityResult checks it before passing RESULT_OK back
     * to this activity's caller.
     */
    public static final int REQUEST_CODE_QUOTE_OPERATION_EDIT = 10001;
    /**
     * Quote id read in initInfo and used once, in initData, to request the detail.
     */
    private int id;

    private ImageView iv_back;
    private ImageView iv_edit;
    private TextView tv_titleName;

    private TextView tv_buyerName;
    private TextView tv_whatToBuy;
    private TextView tv_productName;
    private ImageView iv_productIcon;
    private TextView tv_unitPriceCurrency;
    private TextView tv_unitPrice;
    private TextView tv_unitPriceQuantity;
    private TextView tv_minOrder;
    private TextView tv_minOrderQuantity;
    private TextView tv_shipTerms;

    private TextView tv_paymentTerms;
    private TextView tv_datePost;
    private TextView tv_expiredTime;
    private TextView tv_timeLeft;
    private WebView wv_productDetail;
    private AlertDialog ad_delete;
    private AlertDialog ad_cancel;
    /**
     * Last detail delivered to updateQuoteItemDetail; it stays null until then, and the click and
     * dialog handlers read it for ids and names.
     */
    private BuyDemandQuoteBuyerDataBean itemDataBean;

    private QuoteEditOptionPopupWindowFactory popupWindowFactory;
    private PopupWindow pw_edit;
    private ScrollView sv_content;
    /**
     * Raw JSON of the detail response, forwarded unchanged to the edit screen; it is null if that
     * callback has not run yet.
     */
    private String resultJsonData;

    @Override
    protected void initInfo() {
        // getExtras must not be null here; if the bundle lacks the key, Bundle.getInt returns 0.
        id = getIntent().getExtras().getInt(QUOTE_DATA_ID);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.buy_demand_quote_published_item_detail_activity);
        initTitleView();
        tv_buyerName = (TextView) findViewById(R.id.tv_quote_detail_buyer_name);
        tv_whatToBuy = (TextView) findViewById(R.id.tv_quote_detail_what_to_buy);
        tv_productName = (TextView) findViewById(R.id.tv_quote_detail_product_name);
        iv_productIcon = (ImageView) findViewById(R.id.tv_quote_detail_product_icon);
        iv_productIcon.setOnClickListener(this);

        tv_unitPriceCurrency = (TextView) findViewById(R.id.tv_quote_detail_unit_price_currency);
        tv_unitPrice = (TextView) findViewById(R.id.tv_quote_detail_unit_price);
        tv_unitPriceQuantity = (TextView) findViewById(R.id.tv_quote_detail_unit_price_quantity);

        tv_minOrder = (TextView) findViewById(R.id.tv_quote_detail_min_order);
        tv_minOrderQuantity = (TextView) findViewById(R.id.tv_quote_detail_min_order_quantity);

        tv_shipTerms = (TextView) findViewById(R.id.tv_quote_detail_ship_term);

        tv_paymentTerms = (TextView) findViewById(R.id.tv_quote_detail_pay_term);

        tv_datePost = (TextView) findViewById(R.id.tv_quote_detail_date_post);
        tv_expiredTime = (TextView) findViewById(R.id.tv_quote_detail_expire_time);
        tv_timeLeft = (TextView) findViewById(R.id.tv_quote_detail_timeleft);

        wv_productDetail = (WebView) findViewById(R.id.wv_quote_detail_product_detail);
        // The quote's HTML is shown with scripts off, in a single column and zoomed out to fit the
        // width.
        wv_productDetail.getSettings().setJavaScriptEnabled(false);
        wv_productDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_productDetail.getSettings().setLoadWithOverviewMode(true);

        sv_content = (ScrollView) findViewById(R.id.sv_content);
        // Lets the ScrollView itself hold focus, so that no child, such as the WebView, takes
        // focus on load and moves the scroll position.
        disableScrollViewChildFocus(sv_content);
        initAlertDialog();
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        iv_edit = (ImageView) findViewById(R.id.iv_title_right);
        iv_edit.setOnClickListener(this);
        tv_titleName = (TextView) findViewById(R.id.tv_title_name);
        // The title stays blank until updateQuoteItemDetail sets it to the product name.
        tv_titleName.setText("");
        iv_edit.setImageResource(R.drawable.ic_more_vert_black_24dp);
    }

    /**
     * Builds each dialog once, guarded by the null checks. Both positive buttons report to this
     * activity's DialogInterface listener, which tells them apart by identity. The negative
     * buttons have no listener and just close the dialog.
     */
    private void initAlertDialog() {
        if (ad_delete == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Buying Quotation");
            builder.setMessage("Are you sure to Delete?");
            builder.setPositiveButton("Yes", this);
            builder.setNegativeButton("No", null);
            ad_delete = builder.create();
        }

        if (ad_cancel == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Cancel Buying Quotation");
            builder.setMessage("Are you sure to Cancel?");
            builder.setPositiveButton("Yes", this);
            builder.setNegativeButton("No", null);
            ad_cancel = builder.create();
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, not in initView, so it gets the layoutInflater and this
        // view. The request is sent right after, with the id read in initInfo.
        presenter = new BuyDemandQuotePublishedItemDetailPresenter(this, layoutInflater);
        presenter.getQuoteDetailData(id);
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    /**
     * The x offset is the icon width minus the popup width, which lines up their right edges. For
     * a 300 px popup under a 48 px icon it is -252. Nothing shows before updateQuoteItemDetail has
     * built pw_edit.
     */
    public void showEditPopupWindow() {
        if (pw_edit != null) {
            pw_edit.showAsDropDown(iv_edit, -pw_edit.getWidth() + iv_edit.getWidth(), 0);
        }
    }

    /**
     * Closes the popup only if it exists and is showing, so the menu actions can call it without
     * checking first.
     */
    public void dimissEditPopupWindow() {
        if (pw_edit != null)
            if (pw_edit.isShowing())
                pw_edit.dismiss();
    }


    @Override
    public void updateQuoteItemDetail(BuyDemandQuoteBuyerDataBean dataBean) {
        itemDataBean = dataBean;
        // The popup is rebuilt from the quote's status on every detail update, so the options it
        // offers follow the latest status.
        popupWindowFactory = new QuoteEditOptionPopupWindowFactory(layoutInflater, this, dataBean.getStatus());
        pw_edit = popupWindowFactory.newPopupWindow();
        tv_titleName.setText(dataBean.getProductName());

        if (!TextUtils.isEmpty(dataBean.getBuyCountry())) {
            // The country is added in brackets only when it is non-empty, giving "name (country)";
            // otherwise the name shows alone.
            tv_buyerName.setText(dataBean.getBuyUserName() + " (" + dataBean.getBuyCountry() + ")");
        } else {
            tv_buyerName.setText(dataBean.getBuyUserName());
        }
        tv_productName.setText(dataBean.getProductName());
        tv_whatToBuy.setText(dataBean.getBuyName());
        // The cover image is asked for at 80 dp square, converted to pixels for the current
        // screen.
        int w = UIUtils.dip2px(80);
        int h = UIUtils.dip2px(80);
        PicassoUtils.setPicture(this, dataBean.getCoverImg(), iv_productIcon, w, h);
        tv_unitPriceCurrency.setText(dataBean.getShipTermsCurrencyUnit());
        // The leading space separates the price from the currency view, as the trailing space on
        // the minimum order does from its unit.
        tv_unitPrice.setText(" " + dataBean.getShipTermsPrice());
        tv_unitPriceQuantity.setText(dataBean.getShipTermsQuantityUnit());
        tv_minOrder.setText(dataBean.getMinOrder() + " ");
        tv_minOrderQuantity.setText(dataBean.getMinOrderUnit());

        tv_shipTerms.setText(dataBean.getShipTermsType());

        tv_paymentTerms.setText(dataBean.getPaymentTerms());

        // Keeps the text before the first space and turns hyphens into slashes, so "YYYY-MM-DD
        // hh:mm" shows as "YYYY/MM/DD". Both timestamps need a space, because indexOf returning -1
        // makes substring throw.
        tv_datePost.setText(dataBean.getCreateTime().substring(0, dataBean.getCreateTime().indexOf(' ')).replace('-', '/'));
        tv_expiredTime.setText(dataBean.getExpiredTime().substring(0, dataBean.getExpiredTime().indexOf(' ')).replace('-', '/'));
        //计算倒计时
        Map<String, Long> map = DateUtils.getTimeLeft(DateUtils.getNowDate(), DateUtils.getDate(dataBean.getExpiredTime()));
        // Only days and hours are shown. With 0 days and 5 hours left, the branch below still
        // prints both parts, the day part as zero.
        long day = map.get(DateUtils.DAY_LEFT);
        long hour = map.get(DateUtils.HOUR_LEFT);
        // Any time left shows as days and hours; only none left shows the expired text.
        if (day > 0 || hour > 0) {
            String str_day = StringUtils.getResourceString(R.string.demand_detail_time_left_day, day);
            String str_hour = StringUtils.getResourceString(R.string.demand_detail_time_left_hour, hour);
            String str = str_day + " " + str_hour;
            tv_timeLeft.setText(str);
        } else {
            tv_timeLeft.setText(R.string.demand_detail_expired_text);
        }
        // A null base URL loads the HTML string with no origin for relative links.
        wv_productDetail.loadDataWithBaseURL(null, dataBean.getProductDetails(), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Three of these ids come from the title bar and one from the product icon. tv_delete,
            // tv_edit, tv_cancel, tv_apply_support and tv_contact_buyer are not bound here; this
            // activity is handed to the popup factory as its listener.
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_title_right:
                //edit
                showEditPopupWindow();
                break;
            case R.id.tv_delete:
                dimissEditPopupWindow();
                // Deleting waits for the dialog; the request is sent only from the positive button
                // in onClick(DialogInterface, int).
                ad_delete.show();
                break;
            case R.id.tv_edit:
                dimissEditPopupWindow();
                // The edit screen gets edit mode, the quote id and the cached JSON. Its result
                // comes back to onActivityResult under REQUEST_CODE_QUOTE_OPERATION_EDIT.
                Bundle bundle = new Bundle();
                bundle.putBoolean("editMode", true);
                bundle.putInt("id", itemDataBean.getId());
                bundle.putString("get_buylead_json_data", resultJsonData);
                Intent intent = new Intent(this, BuyDemandQuoteActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_QUOTE_OPERATION_EDIT);
                break;
            case R.id.tv_cancel:
                dimissEditPopupWindow();
                ad_cancel.show();
                break;
            case R.id.tv_quote_detail_product_icon: {
                // A tap before the detail has arrived does nothing, because there is no gallery to
                // show yet.
                if (itemDataBean == null) {
                    break;
                }
                ArrayList<String> images = new ArrayList<>();
                // Only the middle-size image of each gallery entry is passed on. An empty gallery
                // opens the viewer with an empty list.
                for (BuyDemandQuoteBuyerGalleryItemBean item : itemDataBean.getQuoteGallerys()) {
                    images.add(item.getMiddleImg());
                }
                Bundle b = new Bundle();
                b.putStringArrayList("imagelist", images);
                Intent i = new Intent(this, ShowBigImageActivity.class);
                i.putExtras(b);
                startActivity(i);
                break;
            }
            case R.id.tv_apply_support: {
                dimissEditPopupWindow();
                // Mode 4 is sent, and unlike the contact-buyer branch it also sends the buy id and
                // the quote id.
                Bundle b = new Bundle();
                b.putInt("mode", 4);
                b.putString("productName", itemDataBean.getProductName());
                b.putInt("quoteBuyerUserId", itemDataBean.getBuyUserId());
                b.putString("quoteBuyerUserName", itemDataBean.getBuyUserName());
                b.putString("quoteProductIcon", itemDataBean.getCoverImg());
                b.putString("minOrder", itemDataBean.getMinOrder() + "");
                b.putString("minOrderUnit", itemDataBean.getMinOrderUnit());
                b.putInt("buyId", itemDataBean.getBuyId());
                b.putInt("quoteId", itemDataBean.getId());
                Intent it = new Intent(this, BuyContactActivity.class);
                it.putExtras(b);
                startActivity(it);
                break;
            }
            case R.id.tv_contact_buyer: {
                dimissEditPopupWindow();
                Bundle b = new Bundle();
                // Mode 2 is sent with the same product and buyer fields as the apply branch, but
                // without the buy or quote id.
                b.putInt("mode", 2);
                b.putString("productName", itemDataBean.getProductName());
                b.putInt("quoteBuyerUserId", itemDataBean.getBuyUserId());
                b.putString("quoteBuyerUserName", itemDataBean.getBuyUserName());
                b.putString("quoteProductIcon", itemDataBean.getCoverImg());
                b.putString("minOrder", itemDataBean.getMinOrder() + "");
                b.putString("minOrderUnit", itemDataBean.getMinOrderUnit());

                Intent it = new Intent(this, BuyContactActivity.class);
                it.putExtras(b);
                startActivity(it);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button can reach here, because both negative buttons were built
        // without a listener.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (dialog == ad_delete) {
                presenter.deleteQuoteItem(itemDataBean.getId());
            } else if (dialog == ad_cancel) {
                presenter.cancelQuoteItem(itemDataBean.getId());
            }

        }
    }

    @Override
    protected void onDestroy() {
        // After the base cleanup, the WebView's cache, history and child views are cleared.
        super.onDestroy();
        wv_productDetail.clearCache(true);
        wv_productDetail.clearHistory();
        wv_productDetail.removeAllViews();
    }

    @Override
    public void updateQuoteCancelResult(BaseResultBean baseResultBean) {
        // A result code of 1 means success; a null bean counts as failure. On success the screen
        // refreshes so it shows the new state.
        if (baseResultBean != null && baseResultBean.getCode() == 1) {
            onRefresh();
            displayToast("Succeeded to cancel quotation.");
        } else {
            displayToast("Failed to cancel quotation.");
        }
    }

    @Override
    public void updateQuoteDeleteResult(BaseResultBean baseResultBean) {
        if (baseResultBean != null && baseResultBean.getCode() == 1) {
            displayToast("Succeeded to delete quotation.");
            // After a successful delete, RESULT_OK is returned to the caller and this screen
            // closes, since the quote no longer exists.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            displayToast("Failed to delete quotation.");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent quoteForm) {
        super.onActivityResult(requestCode, resultCode, quoteForm);
        // RESULT_OK is passed back only for a successful edit; any other result leaves the default
        // result.
        if (requestCode == REQUEST_CODE_QUOTE_OPERATION_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
            }
        }
        // This runs for every returning request code and result, so coming back from any activity
        // started for a result closes this screen.
        finish();
    }

    private void disableScrollViewChildFocus(ViewGroup scrollView) {
        if (scrollView != null) {
            // FOCUS_BEFORE_DESCENDANTS gives the ScrollView focus before its children. The touch
            // listener asks for focus on each touch and returns false, so the touch is not
            // consumed and scrolling still works.
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocusFromTouch();
                    return false;
                }
            });
        }
    }

    /**
     * Undoes disableScrollViewChildFocus: children get focus first again, and the touch listener
     * is removed.
     */
    private void enableScrollViewChildFocus(ViewGroup scrollView) {
        if (scrollView != null) {
            scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            scrollView.setFocusable(false);
            scrollView.setFocusableInTouchMode(false);
            scrollView.setOnTouchListener(null);
        }
    }

    @Override
    public void updateQuoteItemDetailJsonResult(String jsonResult) {
        // Stored only to hand to the edit screen; nothing on this screen reads it.
        resultJsonData = jsonResult;
    }

}
