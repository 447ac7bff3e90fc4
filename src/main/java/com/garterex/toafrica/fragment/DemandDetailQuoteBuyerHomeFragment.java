/*
 * Lets the user fill in and send a quote for a buy demand, either as a new quote or, with the edit
 * flag argument, as an edit of one loaded by id. initData takes the shared post bean and image
 * list from the host activity and builds a presenter, which calls back into this view to fill
 * labels, build option popups and set the image grid adapter. Camera and crop results are
 * compressed and inserted into the image list, and the bean's image count both caps the images and
 * names the temporary files. On send, getQuotePostData validates the fields and copies them into
 * the bean, the presenter posts it, and toPostResultPage reads the reply, opens the result screen
 * and empties the image directory.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerActivity;
import com.garterex.toafrica.activity.DemandDetailQuoteBuyerResultPageActivity;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.ListPopupWindow;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.framework.view.UnitSelectionDialog;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailQuoteBuyerHomePresenter;
import com.garterex.toafrica.view.IDemandDetailQuoteBuyerHomeView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采对报价Fragment
 */
@Deprecated
public class DemandDetailQuoteBuyerHomeFragment extends BaseFragment<DemandDetailQuoteBuyerHomePresenter> implements View.OnClickListener, IDemandDetailQuoteBuyerHomeView
        , UnitSelectionDialog.OnOptionSelectedListener, View.OnTouchListener, DialogInterface.OnClickListener, DialogInterface.OnKeyListener {

    private static final String TAG = "DemandDetailQuoteBuyerHomeFragment";
    /**
     * Request code for the camera intent; onActivityResult matches it to rebuild the capture path
     * and start cropping.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    /**
     * Request code for the crop intent; its result is decoded, compressed and added to the image
     * grid.
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 1002;
    /**
     * 布局
     */
    private View view;
    /**
     * 标题
     */
    private TextView tv_titleName;
    private ImageView iv_back;
    /**
     * 采购商名称
     */
    private TextView tv_buyerName;
    /**
     * 产品名称
     */
    private TextView tv_productName;
    /**
     * Editable product name; tv_productName only shows the demand's name, while this text is what
     * getQuotePostData checks and sends.
     */
    private EditText et_productName;
    private EditText et_productDetail;
    /**
     * 贸易条款
     */
    private TextView tv_shipTerms;
    /**
     * Ship-term drop-down created in initPopupWindow; its item click writes the choice into both
     * quoteBuyerPostBean and tv_shipTerms.
     */
    private ListPopupWindow pw_termsTypes;
    private EditText et_unitPrice;
    private TextView tv_currentUnit;
    private ListPopupWindow pw_currencyUnits;
    private TextView tv_quantityUnit;
    /**
     * Two unit dialogs built over the same minOrderUnits list; onOk tells them apart by reference
     * to decide which label to update.
     */
    private UnitSelectionDialog currentUnitDialog;
    private UnitSelectionDialog orderUnitDialog;
    private EditText et_minOrder;
    private TextView tv_minOrderQuantityUnit;
    private TextView tv_paymentTerms;

    /**
     * Payment-term drop-down; like the other two drop-downs it is null until initPopupWindow runs,
     * and onClick needs it to exist.
     */
    private ListPopupWindow pw_paymentTypes;
    private EditText et_taxRate;
    private EditText et_quoteDeadline;
    /**
     * Grid of attached images; its adapter comes from the presenter through initImageGridView.
     */
    private MyGridView gv_images;
    private MyBaseAdapter imageAdapter;
    //底部发送按钮
    private Button bt_send;
    /**
     * 选项窗口
     */
    private PopupWindow pw_options;
    /**
     * File-name suffix shared by the camera and crop outputs.
     */
    private static final String IMAGE_SUFFIX = ".jpg";
    /**
     * 照片存储地址
     */
    private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";
    /**
     * 相机拍摄图片名称
     */
    private static final String TAKE_PHOTO_IMAGE_NAME = "image_amanbo_take";
    /**
     * 图片裁剪的名称
     */
    private static final String CROP_PHOTO_IMAGE_NAME = "image_amanbo_crop";

    /**
     * Absolute paths of camera captures; after each successful crop every listed file that still
     * exists is deleted.
     */
    private List<String> fileTakeList = new ArrayList<>();

    /**
     * 预览图片的窗口
     */
    private PopupWindow pw_photoWindow;
    /**
     * Argument key for the edit flag read in initData; in edit mode the id of the quote comes
     * under the key "id".
     */
    public static final String MODE_EDIT = "editMode";
    private boolean isEditMode;

    /**
     * Unit options for both unit dialogs; it must be set before initUnitSelectDialog, which passes
     * it to their constructors.
     */
    private List<String> minOrderUnits;
    //日期选择控件
    /**
     * 用于日期的选择
     */
    private Calendar calendar;
    /**
     * 日期选择控件
     */
    private DatePicker dp_datePicker;
    /**
     * Date dialog built once in initDatePickDialog and shown on each touch of the deadline field.
     */
    private AlertDialog ad_datePickAlertDialog;

    /**
     * tab页传递过来的数据
     */
    private String resultJsonData;
    /**
     * 根据解析resultJsonData数据构造的采购详情Bean
     */
    private BuyDemandDetailBean buyDemandBean;

    /**
     * Bean that collects the quote being sent; it comes from the host activity and is filled by
     * the popups, the photo results and getQuotePostData.
     */
    private BuyDemandQuoteBuyerDataBean quoteBuyerPostBean;
    /**
     * Quote loaded in edit mode; getQuotePostData takes the buy id and the quote id from it, so in
     * edit mode initEditFragmentView must have run before send.
     */
    private BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean;
    //打开的Activity
    private DemandDetailQuoteBuyerActivity activity;

    /**
     * 图片集合
     */
    private List<ImageBean> imageDatas;

    /**
     * Progress dialog and its widgets used while existing images load in edit mode; the bar and
     * label stay null until showEditImageInitProgressDialog runs.
     */
    private AlertDialog ad_initImagesAlertDialog = null;
    private ProgressBar pb_initImages;
    private TextView tv_initImages;

    /**
     * Ids of already uploaded images that the user removed; on send they are joined into a
     * comma-separated list.
     */
    private List<Integer> deleteImageIds = new ArrayList<>();
    /**
     * Quote id from the arguments, used only in edit mode to fetch the quote detail.
     */
    private int id;
    private int completedNum;//完成的图片数量
    private int totalNum;//总共需要下载的图片数量
    /**
     * Gallery list passed to setEditImgNum; its size sets totalNum.
     */
    private List<BuyDemandQuoteBuyerGalleryItemBean> galleryList;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflates the layout without attaching it to a parent and caches every widget. The
        // deadline field gets a touch listener instead of a click listener, so onTouch can open
        // the date dialog on the first finger-down.
        view = inflater.inflate(R.layout.buy_demand_quote_buyer_home_fragment, null, false);
        tv_titleName = (TextView) view.findViewById(R.id.tv_title_name);
        tv_titleName.setText("Quote Now");
        iv_back = (ImageView) view.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_buyerName = (TextView) view.findViewById(R.id.tv_demand_quote_buyer_name);
        tv_productName = (TextView) view.findViewById(R.id.tv_demand_quote_product_name);
        et_productName = (EditText) view.findViewById(R.id.et_demand_quote_product_name);
        et_productDetail = (EditText) view.findViewById(R.id.et_demand_quote_product_detail);
        tv_shipTerms = (TextView) view.findViewById(R.id.tv_demand_quote_ship_term);
        tv_shipTerms.setOnClickListener(this);
        et_unitPrice = (EditText) view.findViewById(R.id.et_quote_post_expected_price);
        tv_currentUnit = (TextView) view.findViewById(R.id.tv_quote_post_expected_curreny_unit);
        tv_currentUnit.setOnClickListener(this);
        tv_quantityUnit = (TextView) view.findViewById(R.id.tv_quote_post_expected_quantity_unit);
        tv_quantityUnit.setOnClickListener(this);
        et_minOrder = (EditText) view.findViewById(R.id.et_quote_post_min_order);
        tv_minOrderQuantityUnit = (TextView) view.findViewById(R.id.tv_quote_post_expected_min_order_unit);
        tv_minOrderQuantityUnit.setOnClickListener(this);
        tv_paymentTerms = (TextView) view.findViewById(R.id.tv_quote_post_payment_term);
        tv_paymentTerms.setOnClickListener(this);
        et_taxRate = (EditText) view.findViewById(R.id.et_quote_post_tax_rate);
        et_quoteDeadline = (EditText) view.findViewById(R.id.et_demand_post_expired_time);
        // Making the field clickable lets it receive touches; onTouch then returns true and
        // consumes them, so the picker dialog opens instead of the field taking focus for typing.
        et_quoteDeadline.setClickable(true);
        et_quoteDeadline.setOnTouchListener(this);
        gv_images = (MyGridView) view.findViewById(R.id.gv_demand_contact_images);
        //底部发送按钮
        bt_send = (Button) view.findViewById(R.id.bt_demand_contact_send);
        bt_send.setOnClickListener(this);
        return view;
    }

    /**
     * Order matters: the activity is read first because the bean, the image list and the
     * presenter's inflater all come from it. In new mode the demand JSON from the arguments is
     * parsed and drives the header labels, the image grid and the option popups. In edit mode the
     * quote is fetched by id and the grid is set up from the same shared list. The date dialog is
     * built last in both modes.
     */
    @Override
    protected void initData() {
        super.initData();
        activity = (DemandDetailQuoteBuyerActivity) getActivity();
        quoteBuyerPostBean = activity.getContactPostBean();
        imageDatas = activity.getImageDatas();
        presenter = new DemandDetailQuoteBuyerHomePresenter(this, LayoutInflater.from(activity));
        Bundle arguments = getArguments();
        // The raw demand JSON is kept because toPostResultPage forwards it unchanged to the result
        // screen for new quotes.
        resultJsonData = arguments.getString("demand_result_data");
        isEditMode = arguments.getBoolean(MODE_EDIT);
        if (!isEditMode) {
            buyDemandBean = presenter.parseResultJsonData(resultJsonData);
            presenter.initFragmentView(buyDemandBean);
            presenter.initImageGridView(imageDatas);
            presenter.initPopupWindow();
        } else {
            //编辑时定位到详情页
            id = arguments.getInt("id");
            presenter.getQuoteDetailData(id);
            presenter.initImageGridView(imageDatas);
        }
        initDatePickDialog();
    }


    //初始化详情布局UI
    @Override
    public void initFragmentView(BuyDemandDetailBean bean) {
        // Called in new mode with the parsed demand; shows the buyer and product names as
        // read-only labels.
        tv_buyerName.setText(bean.getUserName());
        tv_productName.setText(bean.getProductName());
    }

    @Override
    public void initEditFragmentView(BuyDemandQuoteBuyerDataBean bean) {
        tmpQuoteBuyerPostBean = bean;
        tv_buyerName.setText(bean.getBuyName() + " (" + bean.getBuyCountry() + ")");
        tv_productName.setText(bean.getProductName());
        et_productName.setText(bean.getProductName());
        et_productDetail.setText(bean.getProductDetails());
        tv_shipTerms.setText(bean.getShipTermsType());
        et_unitPrice.setText(bean.getShipTermsPrice() + "");
        tv_currentUnit.setText(bean.getShipTermsCurrencyUnit());
        tv_quantityUnit.setText(bean.getShipTermsQuantityUnit());
        et_minOrder.setText(bean.getMinOrder() + "");
        tv_minOrderQuantityUnit.setText(bean.getMinOrderUnit());
        tv_paymentTerms.setText(bean.getPaymentTerms());
        et_taxRate.setText(bean.getDepositRate());
        // Keeps only the text before the first space of the expiry time, dropping any time part; a
        // value with no space makes indexOf return -1, and substring then throws
        // StringIndexOutOfBoundsException.
        et_quoteDeadline.setText(bean.getExpiredTime().substring(0, bean.getExpiredTime().indexOf(' ')));
    }

    @Override
    public void setEditImgNum(List<BuyDemandQuoteBuyerGalleryItemBean> galleryItemBean) {
        // Stores the gallery and sets totalNum, which is the denominator of the progress label; a
        // null list counts as zero.
        galleryList = galleryItemBean;
        if (galleryItemBean != null) {
            totalNum = galleryItemBean.size();
        } else totalNum = 0;
    }

    //初始化日期选择控件
    public void initDatePickDialog() {
        // Builds the deadline dialog once, starting at today's date; both buttons route to this
        // fragment's DialogInterface.OnClickListener, which acts only on the positive one.
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View pickDateView = layoutInflater.inflate(R.layout.date_pick, null, false);
        dp_datePicker = (DatePicker) pickDateView.findViewById(R.id.dp_date);
        dp_datePicker.init(year, month, day, null);
        builder.setView(pickDateView);
        builder.setPositiveButton(R.string.demand_post_date_positive, this);
        builder.setNegativeButton(R.string.demand_post_date_negative, this);
        ad_datePickAlertDialog = builder.create();
    }


    /**
     * Creates each unit dialog only while it is still null, so repeated initPopupWindow calls
     * reuse the existing dialogs and keep the units list they were first built with.
     */
    private void initUnitSelectDialog() {
        if (currentUnitDialog == null) {
            currentUnitDialog = new UnitSelectionDialog(getActivity(), layoutInflater, minOrderUnits);
            currentUnitDialog.setOptionSelectedListener(this);
        }
        if (orderUnitDialog == null) {
            orderUnitDialog = new UnitSelectionDialog(getActivity(), layoutInflater, minOrderUnits);
            orderUnitDialog.setOptionSelectedListener(this);
        }
    }

    /**
     * Called with the option lists. The units list is stored before initUnitSelectDialog reads it.
     * Each drop-down anchors to its text view and is half (ship terms) or a third (currency,
     * payment) of the screen wide. On item click it copies the chosen string into both the bean
     * and the label. The lists are final so the anonymous overrides can index them by position.
     */
    @Override
    public void initPopupWindow(final List<String> minOrderUnitdataList, final List<String> shipTermsTypeDataList
            , final List<String> currencyUnitDataList, final List<String> paymentTypeDataList) {
        minOrderUnits = minOrderUnitdataList;
        initUnitSelectDialog();
        View inflateView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        View contentView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_termsTypes = new ListPopupWindow(tv_shipTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 2, ViewGroup.LayoutParams.WRAP_CONTENT, shipTermsTypeDataList) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                String shipTermsType = shipTermsTypeDataList.get(position);
                // The bean is set at once here, and getQuotePostData later sets the ship terms
                // again from the label text on send.
                quoteBuyerPostBean.setShipTermsType(shipTermsType);
                tv_shipTerms.setText(shipTermsType);
            }
        };
        inflateView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_currencyUnits = new ListPopupWindow(tv_currentUnit, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, currencyUnitDataList) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                String currencyUnit = currencyUnitDataList.get(position);
                quoteBuyerPostBean.setShipTermsCurrencyUnit(currencyUnit);
                tv_currentUnit.setText(currencyUnit);
            }
        };
        inflateView = View.inflate(getContext(), R.layout.buy_demand_post_popup, null);
        pw_paymentTypes = new ListPopupWindow(tv_paymentTerms, R.id.lv_demand_post_unit, layoutInflater, UIUtils.getScreenWidth(getContext()) / 3, ViewGroup.LayoutParams.WRAP_CONTENT, paymentTypeDataList) {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, View anchor, int position, long id) {
                String paymentType = paymentTypeDataList.get(position);
                quoteBuyerPostBean.setPaymentTerms(paymentType);
                tv_paymentTerms.setText(paymentType);
            }
        };
    }

    /**
     * Toggles: a second tap on the same anchor closes the open popup instead of showing it again.
     * Callers pass the anchor's height as yoff, which adds that distance to the offset below the
     * anchor.
     */
    private void showPopupwindow(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (pw.isShowing()) {
            pw.dismiss();
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * Keeps the adapter so notifyGridView can refresh the grid after the image list changes.
     */
    @Override
    public void initImageGridView(MyBaseAdapter imageGridAdapter) {
        this.imageAdapter = imageGridAdapter;
        gv_images.setAdapter(imageGridAdapter);
    }

    @Override
    public void notifyGridView() {
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(int totalResult, ImageBean imageBean) {
        // Called when an image is removed; it lowers the bean's image count by one, and both the
        // six-image cap and the count-based temporary file names read that count. The logs compare
        // the list size with the count; the list also holds one trailing entry beyond the images.
        quoteBuyerPostBean.setImageCount(quoteBuyerPostBean.getImageCount() - 1);
        // 已上传过的图片被移除时记录其id，提交时一并删除
        if (imageBean.getFlag() == 1) {
            deleteImageIds.add(imageBean.getId());
        }
        Log.d(TAG, "imageDatas size equal ? : " + (imageDatas.size() == quoteBuyerPostBean.getImageCount()));
        Log.d(TAG, "imageDatas size : " + imageDatas.size());
        Log.d(TAG, "demandPostBean.count : " + quoteBuyerPostBean.getImageCount());
        Log.d(TAG, "imageDatas data : " + imageDatas);
    }

    /**
     * One handler for every clickable view in the layout and in the options popup, told apart by
     * view id. Send posts only when getQuotePostData returns true, and it picks the new or edit
     * request by mode. The unit rows open dialogs and the term, currency and payment rows toggle
     * drop-downs, all of which exist only after initPopupWindow has run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                activity.finishContactActivity();
                break;
            case R.id.bt_demand_contact_send:
                if (getQuotePostData()) {
                    if (!isEditMode) {
                        presenter.postData(quoteBuyerPostBean);
                    } else {
                        presenter.postEditData(quoteBuyerPostBean);
                    }
                }
                break;
            case R.id.tv_demand_quote_ship_term:
                showPopupwindow(pw_termsTypes, tv_shipTerms, 0, tv_shipTerms.getHeight());
                break;
            case R.id.tv_quote_post_expected_curreny_unit:
                showPopupwindow(pw_currencyUnits, tv_currentUnit, 0, tv_currentUnit.getHeight());
                break;
            case R.id.tv_quote_post_expected_quantity_unit:
                currentUnitDialog.show();
                break;
            case R.id.tv_quote_post_expected_min_order_unit:
                orderUnitDialog.show();
                break;
            case R.id.tv_quote_post_payment_term:
                showPopupwindow(pw_paymentTypes, tv_paymentTerms, 0, tv_paymentTerms.getHeight());
                break;
            // Each photo action checks the six-image cap itself before the options popup is
            // closed.
            case R.id.tv_pop_Take_photo:
                takePhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_choose_photos:
                pickPhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_cancel:
                closeOptionsPopupWindow();
                break;
        }
    }

    /**
     * 添加采购商的相册或者相机拍摄的图片
     */
    @Override
    public void addDemandPostImage() {
        // Entry point for adding an image; it only shows the options popup, and the popup's rows
        // route back to onClick.
        showOptionsPopupWindow();
    }

    /**
     * 显示图片选择窗口
     */
    private void showOptionsPopupWindow() {
        // The popup is built once and reused. Its dismiss listener restores full window opacity,
        // which pairs with the 0.5 dim applied before every show, so closing it by any path undoes
        // the dim. The last constructor argument makes it focusable.
        if (pw_options == null) {
            View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);
            TextView tv_takePhotos = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
            TextView tv_choosePhotos = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);
            tv_takePhotos.setOnClickListener(this);
            tv_choosePhotos.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            pw_options = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            pw_options.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeWindowAlpha(1f);
                }
            });
            // A touch that reaches the root view and is not taken by an option row closes the
            // popup; returning false leaves the event unconsumed.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (pw_options.isShowing()) {
                        pw_options.dismiss();
                    }
                    return false;
                }
            });
        }
        changeWindowAlpha(0.5f);
        // Shown at the bottom of the window; the send button only supplies the window to attach
        // to.
        pw_options.showAtLocation(bt_send, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 隐藏操作选项popupwindow
     */
    private void closeOptionsPopupWindow() {
        // The null and showing checks make this a no-op when the popup was never built or is
        // already closed.
        if (pw_options != null && pw_options.isShowing()) {
            pw_options.dismiss();
        }
    }

    private void closeSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 添加相册图片
     */
    private void pickPhoto() {
        // The cap is six images, counted by the bean's image count; at six or more a toast is
        // shown and nothing starts. Otherwise the host activity switches fragment with argument 2
        // and takes over the pick.
        if (quoteBuyerPostBean.getImageCount() >= 6) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
        activity.switchFragmentInit(2);

    }

    /**
     * 通过相机拍摄图片
     */
    private void takePhoto() {
        // Same six-image cap as pickPhoto.
        if (quoteBuyerPostBean.getImageCount() >= 6) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Uri uri = null;
        File imagePath = null;
        // Captures go to the image directory on external storage when it is mounted and
        // StorageUtil reports at least 20 free; otherwise they go under the data directory. mkdirs
        // creates the directory if it does not exist.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            imagePath = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
        } else {
            imagePath = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
            if (!imagePath.exists()) {
                imagePath.mkdirs();
            }
            File file = new File(imagePath, TAKE_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        }

        // The file name carries the current image count, so a count of 2 gives the take prefix
        // plus "2.jpg". onActivityResult rebuilds this same path from the count, so the count must
        // not change while the camera is open.
        File file = new File(imagePath, TAKE_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        uri = Uri.fromFile(file);
        intent.putExtra("orientation", 0);
        // EXTRA_OUTPUT makes the camera write the full picture to that file instead of returning
        // it in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 裁剪图片
     */
    private void cropPhoto(Uri uri) {
        Log.d(TAG, "cropPhoto 1");
        // Starts the system crop action on the captured image and asks for JPEG output. The output
        // is a crop file named, like the capture, by the current image count, and the crop branch
        // of onActivityResult reads that same file back.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri cropImageUri = null;
        File file = null;
        // Same storage choice as takePhoto: external storage when it is mounted with at least 20
        // free, otherwise the data directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
            file = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, CROP_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        Log.d(TAG, "cropPhoto 2");
        cropImageUri = Uri.fromFile(imageFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        Log.d(TAG, "cropPhoto 3");
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two-step flow: a camera result rebuilds the capture path and launches cropping, and a
        // crop result loads, compresses and adds the image. Any result other than RESULT_OK stops
        // the flow, with a toast only for the camera step.
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (resultCode != Activity.RESULT_OK) {
                    UIUtils.makeToast("拍照取消！");
                    return;
                }
                File imagePath = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtil.getAvailableExternalMemorySize() >= 10) {
                    imagePath = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                } else {
                    imagePath = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
                }
                if (!imagePath.exists()) {
                    imagePath.mkdirs();
                }
                File file = new File(imagePath, TAKE_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
                // The capture path is queued here and deleted once a crop has been added.
                fileTakeList.add(file.getAbsolutePath());
                Uri fileUri = Uri.fromFile(file);
                cropPhoto(fileUri);
                break;
            case REQUEST_CODE_CROP_PHOTO:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                File newFile = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                    newFile = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                } else {
                    newFile = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
                }
                if (!newFile.exists()) {
                    newFile.mkdirs();
                }
                File newImageFile = new File(newFile, CROP_PHOTO_IMAGE_NAME + quoteBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
                // The count is raised before decoding so it already includes the new image, and it
                // is lowered again if the crop file cannot be decoded, which leaves it unchanged
                // on failure.
                quoteBuyerPostBean.setImageCount(quoteBuyerPostBean.getImageCount() + 1);
                ImageBean imageBean = new ImageBean();
                Log.d(TAG, "file path : " + newImageFile.getAbsolutePath());
                Bitmap bitmap = BitmapFactory.decodeFile(newImageFile.getAbsolutePath());
                if (bitmap == null) {
                    quoteBuyerPostBean.setImageCount(quoteBuyerPostBean.getImageCount() - 1);
                    break;
                }
                Log.d(TAG, "bitmap : " + bitmap.toString());
                // ImageLoader.comp shrinks the bitmap. The compressed copy is what gets saved and
                // shown, so the full-size decode is recycled right after saving.
                Bitmap compBitmap = ImageLoader.comp(bitmap);
                // Saved under a name of its own: the count in the crop file's name goes down again
                // when a photo is removed, so a later crop would overwrite a photo still in the list.
                newImageFile = new File(newFile, CROP_PHOTO_IMAGE_NAME + System.currentTimeMillis() + IMAGE_SUFFIX);
                BitmapUtils.savePicToSdcard(compBitmap, newImageFile, 100);
                bitmap.recycle();
                // The bean is inserted before its path, bitmap and flag are set; the list holds
                // the same object, so the grid sees the filled values when notifyGridView runs
                // below.
                addImage(imageBean, imageDatas);
                imageBean.setImagePath(newImageFile.getAbsolutePath());
                imageBean.setImage(compBitmap);
                // Flag -1 marks a local image not yet uploaded, unlike flag 1, which updateData
                // treats as already on the server.
                imageBean.setFlag(-1);
                Log.d(TAG, "image bean : " + imageBean);
                presenter.notifyGridView();
                //删除相片文件
                Log.d(TAG, fileTakeList.toString());
                // Every queued capture is deleted. Paths from earlier rounds stay in the list, and
                // the exists check skips the files already gone.
                for (String imgUrl : fileTakeList) {
                    File delFile = new File(imgUrl);
                    if (delFile.exists()) delFile.delete();
                }
                break;
        }
    }

    /**
     * 向图片集合中添加元素
     *
     * @param imageBean
     */
    private void addImage(ImageBean imageBean, List<ImageBean> imageDatas) {
        // Inserts just before the last element, which keeps the list's trailing entry at the end:
        // [A, B, add] becomes [A, B, new, add]. An empty list would give index -1 and throw
        // IndexOutOfBoundsException.
        imageDatas.add(imageDatas.size() - 1, imageBean);
    }

    /**
     * 图片点击事件
     *
     * @param imageDatas
     * @param position
     */
    @Override
    public void onImageClicked(List<ImageBean> imageDatas, int position) {
        // Opens the full-screen viewer at the tapped position.
        showImageDisplayPopupWindow(imageDatas, position);
    }

    /**
     * 图片静态以及缩放展示，水平滚动切换
     *
     * @param imageDatas
     * @param position
     */
    private void showImageDisplayPopupWindow(final List<ImageBean> imageDatas, int position) {
        // Builds a new full-screen viewer on each call, sized to the screen height minus the
        // status bar, with the pager backed by the whole image list. A negative position is
        // clamped to 0 before the page is selected.
        View view = layoutInflater.inflate(R.layout.buy_demand_post_photo_popup, null, false);
        final ViewPager vp_photos = (ViewPager) view.findViewById(R.id.vp_photos);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_title_back);
        final TextView tv_page = (TextView) view.findViewById(R.id.tv_title_name);
        pw_photoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight);
        pw_photoWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        pw_photoWindow.setFocusable(true);
        pw_photoWindow.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);
        final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(imageDatas, layoutInflater);
        vp_photos.setAdapter(imagePagerAdapter);
        if (position <= 0) {
            position = 0;
        }
        vp_photos.setCurrentItem(position);
        vp_photos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The total leaves out the trailing entry: with two images plus that entry the
                // size is 3, so selecting page 1 shows "2/2". The label changes only when a page
                // is selected.
                tv_page.setText((position + 1) + "/" + (imageDatas.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_photoWindow.dismiss();
            }
        });
    }

    /**
     * 获取输入的数据
     */
    private boolean getQuotePostData() {

        // Checks the fields in screen order and copies each into quoteBuyerPostBean as it passes.
        // The first empty or unparsable value shows a toast and returns false, and any earlier
        // fields stay written. Label-backed fields (terms, units, payment) are copied without
        // checks.
        String productName = et_productName.getText().toString();
        if (TextUtils.isEmpty(productName)) {
            displayToast("Product Name cannot be empty!");
            return false;
        }
        quoteBuyerPostBean.setProductName(productName);
        String productDetail = et_productDetail.getText().toString();
        if (TextUtils.isEmpty(productDetail)) {
            displayToast("Product Detail cannot be empty!");
            return false;
        }
        quoteBuyerPostBean.setProductDetails(productDetail);
        quoteBuyerPostBean.setShipTermsType(tv_shipTerms.getText().toString());
        String unitPrice = et_unitPrice.getText().toString();
        if (TextUtils.isEmpty(unitPrice)) {
            displayToast("Unit Price cannot be empty!");
            return false;
        }
        // Price and min order must parse as doubles: "12.5" gives 12.5, while "12,5" or "abc"
        // throw NumberFormatException and stop the send with a toast.
        try {
            quoteBuyerPostBean.setShipTermsPrice(Double.parseDouble(unitPrice));
        } catch (NumberFormatException e) {
            displayToast("Unit Price format is wrong!");
            return false;
        }
        quoteBuyerPostBean.setShipTermsCurrencyUnit(tv_currentUnit.getText().toString());
        quoteBuyerPostBean.setShipTermsQuantityUnit(tv_quantityUnit.getText().toString());
        String minOrder = et_minOrder.getText().toString();
        if (TextUtils.isEmpty(minOrder)) {
            displayToast("Min Order cannot be empty!");
            return false;
        }
        try {
            quoteBuyerPostBean.setMinOrder(Double.parseDouble(minOrder));
        } catch (NumberFormatException e) {
            displayToast("Min Order format is wrong!");
            return false;
        }
        quoteBuyerPostBean.setMinOrderUnit(tv_minOrderQuantityUnit.getText().toString());
        quoteBuyerPostBean.setPaymentTerms(tv_paymentTerms.getText().toString());
        String taxRate = et_taxRate.getText().toString();
        if (TextUtils.isEmpty(taxRate)) {
            displayToast("Tax rate cannot be empty!");
            return false;
        }
        // The tax rate is stored as raw text through the deposit-rate setter, with no numeric
        // check.
        quoteBuyerPostBean.setDepositRate(taxRate);
        String expiredTime = et_quoteDeadline.getText().toString();
        if (TextUtils.isEmpty(expiredTime)) {
            displayToast("Expired Time cannot be empty!");
            return false;
        }
        // The deadline is the yyyy-MM-dd text that the date dialog writes.
        quoteBuyerPostBean.setExpiredTime(expiredTime);
        // The user id and name come from the logged-in user info held in CommonConstants.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();
        quoteBuyerPostBean.setUserId(userInfoBean.getId());
        quoteBuyerPostBean.setUserName(userInfoBean.getUserName());
        // New quotes take the buy id from the parsed demand; edits take both the buy id and the
        // quote's own id from the loaded quote.
        if (!isEditMode) {
            quoteBuyerPostBean.setBuyId(buyDemandBean.getId());
        } else {
            quoteBuyerPostBean.setBuyId(tmpQuoteBuyerPostBean.getBuyId());
        }
        if (isEditMode) {
            quoteBuyerPostBean.setId(tmpQuoteBuyerPostBean.getId());
        }
        //保存图片数据,在上传时会多一项上传按钮数据，因此在提交网络进行数据封装时需要注意
        quoteBuyerPostBean.setImagesData(imageDatas);
        // Ids are joined with commas and the trailing comma is cut: [12, 7] builds "12,7," and
        // becomes "12,7". The size check keeps the cut away from an empty builder.
        if (deleteImageIds != null && deleteImageIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Integer deleteId : deleteImageIds) {
                stringBuilder.append(deleteId.toString());
                stringBuilder.append(",");
            }
            String ids = stringBuilder.substring(0, stringBuilder.length() - 1).toString();
            quoteBuyerPostBean.setImgIds(ids);
        }
        Log.d(TAG, "quote post data : " + quoteBuyerPostBean.toString());
        return true;
    }


    /**
     * 提交数据后跳转结果页
     */
    @Override
    public void toPostResultPage(String resultData) {
        // Reads code and message from the reply, and code 1 means success. A reply that is not
        // JSON or lacks either key lands in the catch with an error toast.
        try {

            JSONObject jsonObject = new JSONObject(resultData);
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            Log.d(TAG, code + " : " + message);
            // New quotes pass the original demand JSON to the result screen. Edits pass only the
            // edit flag and also set RESULT_OK on the host activity before it finishes.
            if (code == 1) {
                if (!isEditMode) {
                    Bundle bundle = new Bundle();
                    bundle.putString("demand_result_data", resultJsonData);
                    //跳转结果页
                    Intent intent = new Intent(activity, DemandDetailQuoteBuyerResultPageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditMode", isEditMode);
                    //跳转结果页
                    Intent intent = new Intent(activity, DemandDetailQuoteBuyerResultPageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    activity.setResult(Activity.RESULT_OK);
                }
                activity.finish();
                UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
            } else {
                UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_error));
        }
        // Runs whatever the outcome. A short-pool task deletes every file directly inside the
        // image directory, not only this screen's captures and crops. The directory is chosen with
        // the same mounted-and-free-space test used when the files were written.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                //在子线程中删除本地生成的文件
                File file = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                    file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                } else {
                    file = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
                }
                if (file != null && file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null)
                        for (File file1 : files) {
                            if (file1 != null && file1.exists())
                                file1.delete();
                        }
                }

            }
        });
    }

    @Override
    public void onOk(UnitSelectionDialog dialog, String selectedValue, int position) {
        // Both unit dialogs call back here, and the reference comparison sends the value to the
        // quantity-unit or min-order-unit label. Only the labels change; getQuotePostData copies
        // them into the bean on send.
        if (dialog == currentUnitDialog) {
            tv_quantityUnit.setText(selectedValue);
        } else if (dialog == orderUnitDialog) {
            tv_minOrderQuantityUnit.setText(selectedValue);
        }
    }

    @Override
    public void onCancel(UnitSelectionDialog dialog) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts on finger-down only, so one tap opens the dialog once. The picker is reset to today
        // on every open, which drops an earlier pick. Returning true for every event keeps the
        // field from handling touches itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            dp_datePicker.init(year, month, day, null);
            ad_datePickAlertDialog.show();
        }
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button writes a date; the negative button just lets the dialog close.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            //设置日期，月份从0开始，因此要加1
            int year = dp_datePicker.getYear();
            int month = dp_datePicker.getMonth() + 1;
            int day = dp_datePicker.getDayOfMonth();
            Log.d(TAG, year + "-" + month + "-" + day);
            String monthStr = month + "";
            String dayStr = day + "";
            // Zero-padding gives a fixed yyyy-MM-dd form: month 3 and day 5 become "03" and "05",
            // while 11 and 25 stay as they are.
            if (month < 10) {
                monthStr = "0" + monthStr;
            }
            if (day < 10) {
                dayStr = "0" + dayStr;
            }
            et_quoteDeadline.setText(year + "-" + monthStr + "-" + dayStr);
        }
    }

    @Override
    public void updateEditImageInitProgress(int progress) {
        // The null checks cover calls made before showEditImageInitProgressDialog built the
        // widgets. With progress 2 and totalNum 5 the label reads "2 / 5". SystemClock.sleep then
        // pauses the calling thread for 500 ms before completedNum is stored.
        Log.d(TAG, "update image progress : " + progress);
        if (pb_initImages != null) {
            pb_initImages.setProgress(progress);
        }
        if (tv_initImages != null) {
            tv_initImages.setText(progress + " / " + totalNum);
        }
        SystemClock.sleep(500);
        completedNum = progress;
    }

    @Override
    public void dismissEditImageInitProgressDialog() {
        // Dismisses the dialog only while it is showing, then asks the presenter to clear its
        // image cache whether or not a dialog was shown.
        if (ad_initImagesAlertDialog != null && ad_initImagesAlertDialog.isShowing()) {
            ad_initImagesAlertDialog.dismiss();
        }
        presenter.clearImageCache();
    }

    @Override
    public void showEditImageInitProgressDialog(int maxTotal) {
        // Builds a fresh dialog on each call and replaces the stored widgets. The bar's maximum is
        // maxTotal and the label starts at "0 / maxTotal". Cancelable is turned off after show, so
        // back cannot dismiss it, and onKey stops the download instead.
        AlertDialog.Builder initImagesAlertDialogBuilder = new AlertDialog.Builder(activity);
        View initImagesAlertDialog = layoutInflater.inflate(R.layout.buy_demand_init_edit_image_dialog, null, false);
        pb_initImages = (ProgressBar) initImagesAlertDialog.findViewById(R.id.pb_init_progress);
        pb_initImages.setMax(maxTotal);
        tv_initImages = (TextView) initImagesAlertDialog.findViewById(R.id.tv_init_progress);
        tv_initImages.setText("0" + " / " + maxTotal);
        initImagesAlertDialogBuilder.setView(initImagesAlertDialog);
        initImagesAlertDialogBuilder.setOnKeyListener(this);
        ad_initImagesAlertDialog = initImagesAlertDialogBuilder.show();
        ad_initImagesAlertDialog.setCancelable(false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the back key's down event, so one press stops the download once;
        // returning false leaves the key unconsumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d(TAG, "key down!");
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Log.d(TAG, "back key down!");
                presenter.stopIamgeDownlaod();
            }
        }

        return false;
    }

    @Override
    public List<ImageBean> getImageDatas() {
        // Returns the image list taken from the host activity in initData, trailing entry
        // included.
        return imageDatas;
    }

    @Override
    public BuyDemandQuoteBuyerDataBean getPostDatas() {
        // Returns the bean taken from the host activity in initData, as filled so far.
        return quoteBuyerPostBean;
    }


}
