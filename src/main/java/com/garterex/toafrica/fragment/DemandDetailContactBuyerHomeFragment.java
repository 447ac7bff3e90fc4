/*
 * Builds the screen where a user writes a subject and message about one product and sends it, with
 * optional photos, either to one other user or, in apply-support mode, to the support services
 * they tick. onCreate reads the launch mode and the product and recipient fields from the
 * arguments; initView, which initData depends on for its views, then picks the visible section and
 * title. initData takes the shared post bean and image list from the host activity and fills the
 * header from the arguments, the parsed demand JSON, or presenter callbacks. Photos go from the
 * options popup to the camera, then crop, then a compressed file inserted into the image list;
 * send validates and fills the bean, the presenter posts it, and toPostResultPage reads the reply
 * and empties the photo directory on a background thread.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandContactPostResultActivity;
import com.garterex.toafrica.activity.DemandDetailContactBuyerActivity;
import com.garterex.toafrica.adapter.ApplySupportServiceAdapter;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.ApplySupportServiceBean;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.DemandDetailContactBuyerHomePresenter;
import com.garterex.toafrica.view.IDemandDetailContactBuyerHomeView;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系报价（询盘）
 * <p>
 * fragment中的设计思路：
 * 把要post到服务器的数据填充在contactBuyerPostBean中，
 * 从demand  inquiry  quote来的，在第一次初始化时就把数据初始化好。
 */
@Deprecated
public class DemandDetailContactBuyerHomeFragment extends BaseFragment<DemandDetailContactBuyerHomePresenter> implements IDemandDetailContactBuyerHomeView, View.OnClickListener {
    private static final String TAG = DemandDetailContactBuyerHomeFragment.class.getSimpleName();

    /*intent传入mode值的标识符*/
    public static final String MODE_OPTION = "mode";

    /*来源demand detail，直接contact buyer*/
    public static final int MODE_FROM_MAIN = 0;//默认
    /*来源inquiry*/
    public static final int MODE_FROM_INQUIRY = 1;
    /*来源quote published*/
    public static final int MODE_FROM_QUOTE_PUBLISHED = 2;
    /*来源quote received*/
    public static final int MODE_FROM_QUOTE_RECEIVED = 3;
    /*来源quote，申请Quote support service时*/
    public static final int MODE_FROM_QUOTE_APPLY_SUPPORT = 4;

    /**
     * Camera and crop files live in DOWNLOAD_FILE_PATH under external storage or the data
     * directory, named prefix + current image count + IMAGE_SUFFIX, so the count is what ties a
     * launched intent to the file read back in onActivityResult.
     */
    private static final String CROP_PHOTO_IMAGE_NAME = "image_appmedia_crop";
    private static final String IMAGE_SUFFIX = ".jpg";
    private static final String TAKE_PHOTO_IMAGE_NAME = "image_appmedia_take";
    private static final String DOWNLOAD_FILE_PATH = "/appmedia/images";

    /*拍照*/
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    /*裁剪*/
    private static final int REQUEST_CODE_CROP_PHOTO = 1002;

    /**
     * onCreate overwrites this with bundle.getInt(MODE_OPTION), which returns 0, that is
     * MODE_FROM_MAIN, when the key is absent.
     */
    private int mode = MODE_FROM_MAIN;

    //是否从inquiry进入该页面
    private boolean isFromInquiry;
    //来源quote - apply support service时使用
    private int quoteId;
    /**
     * buyId and quoteId are only read from the arguments in apply-support mode and only copied
     * into the post bean by getContactPostData in that mode.
     */
    private int buyId;

    //保存所有选中的 know items
    private List<String> selectedKonwItems = new ArrayList<>();

    /**
     * Host activity that owns the post bean, the image list and the user info; initData casts
     * getActivity() to it, so this fragment only works inside DemandDetailContactBuyerActivity.
     */
    private DemandDetailContactBuyerActivity activity;
    private ImageView iv_back;
    private LinearLayout ll_toNormal;//发送给供应商 --默认状态
    private LinearLayout ll_toService;//发送给服务组织 --apply service 状态

    //父activity中的contact数据
    private BuyDemandContactBuyerDataBean contactBuyerPostBean;

    //按钮弹出框的PW
    private PopupWindow pw_options;
    //照片浏览的PW
    private PopupWindow pw_photoWindow;

    //如果是来源demand detail,直接contact buyer
    private BuyDemandDetailBean buyDemandBean;

    //如果是来源inquiry,内部的key
    private String productName;
    /**
     * Kept as text and turned into the recipient id with Integer.parseInt, so a null or
     * non-numeric value throws NumberFormatException in initFragmentViewFromInqury and
     * getContactPostData.
     */
    private String supplierUserId;
    private String supplierUserName;
    private String originalUrl;
    private String thumbUrl;
    /**
     * Shown as "Min. Order : <minOrder> piece" in inquiry mode and followed by minOrderUnit in the
     * quote modes.
     */
    private String minOrder;
    private String minOrderUnit;
    //如果是来源quote，内部的key
    private int quoteBuyerUserId;
    private String quoteBuyerUserName;
    private String quoteProductIcon;

    private MyGridView gv_images;
    private MyGridView gv_supportServices;
    private MyGridView gv_knowItems;
    /**
     * Absolute paths of full-size camera shots; each successful crop deletes every path still
     * listed, and entries stay in the list, so older paths are simply re-checked with exists().
     */
    private List<String> fileTakeList;
    /**
     * List supplied by the host activity and handed to the grid, pager and post bean; addImage
     * inserts before its last entry and the pager label counts size() - 1, so its last entry is
     * not treated as a photo.
     */
    private List<ImageBean> imageDatas;
    /**
     * Filled by initKnowMessageItemsDataList; onKnowMessageItemSelected indexes into it by grid
     * position, so it must be set before any item is toggled.
     */
    private List<BuyDemandContactMessageBean> messageDatas;
    private MyBaseAdapter imageAdapter;
    /**
     * Stays null until the first updateApplySupportService call, which uses that null to decide
     * between building the adapter and just refreshing it.
     */
    private MyBaseAdapter servicesAdapter;
    private View view;
    private TextView tv_orderQuantity;
    private TextView tv_productName;
    private TextView tv_toUserName;
    private ImageView iv_productImage;
    private Button bt_send;
    private EditText et_subject;
    private EditText et_message;
    private TextView tv_titleName;
    /*来源demand detail时传入的json数据*/
    private String resultJsonData;
    /**
     * Set only on the first updateApplySupportService call; getSupportServiceInfo returns null
     * while it is still null, which blocks sending in apply-support mode.
     */
    private ParseMultiApplySupportServiceBean serviceResultBean;

    /**
     * fileTakeList is created here so it exists before any camera result arrives in
     * onActivityResult.
     */
    public DemandDetailContactBuyerHomeFragment() {
        fileTakeList = new ArrayList<>();
    }

    /**
     * getArguments() must be non-null; each mode reads only its own keys, so fields for other
     * modes stay null or 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        resultJsonData = bundle.getString("demand_result_data");
        isFromInquiry = bundle.getBoolean("isFromInquiry", false);
        mode = bundle.getInt(MODE_OPTION);
        // MODE_FROM_INQUIRY reads the inquiry fields whether or not isFromInquiry is set, because
        // initFragmentViewFromInqury parses supplierUserId with Integer.parseInt.
        if (mode == MODE_FROM_INQUIRY) {
            /*如果是来源inquiry*/
            productName = bundle.getString("productName");
            supplierUserId = bundle.getString("supplierUserId");
            supplierUserName = bundle.getString("supplierUserName");
            originalUrl = bundle.getString("originalUrl");
            thumbUrl = bundle.getString("thumbUrl");
            minOrder = bundle.getString("minOrder");
        } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
            /*如果是来源quote*/
            productName = bundle.getString("productName");
            // getInt returns 0 when the key is missing, so a missing id becomes recipient 0 rather
            // than an error.
            quoteBuyerUserId = bundle.getInt("quoteBuyerUserId");
            quoteBuyerUserName = bundle.getString("quoteBuyerUserName");
            quoteProductIcon = bundle.getString("quoteProductIcon");
            minOrder = bundle.getString("minOrder");
            minOrderUnit = bundle.getString("minOrderUnit");
        } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            /*如果是来源quote的applying support service*/
            productName = bundle.getString("productName");
            quoteBuyerUserId = bundle.getInt("quoteBuyerUserId");
            quoteBuyerUserName = bundle.getString("quoteBuyerUserName");
            quoteProductIcon = bundle.getString("quoteProductIcon");
            minOrder = bundle.getString("minOrder");
            minOrderUnit = bundle.getString("minOrderUnit");
            // Only apply-support mode needs buyId and quoteId; getContactPostData puts them into
            // the bean alongside the service ids.
            buyId = bundle.getInt("buyId");
            quoteId = bundle.getInt("quoteId");
        }
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup container) {
        // Inflated without a parent; the fragment keeps the root in the view field because
        // showImageDisplayPopupWindow anchors its popup to it.
        view = layoutInflater.inflate(R.layout.buy_demand_contact_buyer_home_fragment, null, false);

        ll_toNormal = (LinearLayout) view.findViewById(R.id.ll_to_normal_mode);
        ll_toService = (LinearLayout) view.findViewById(R.id.ll_to_service_mode);
        // Apply-support mode shows the service section and hides the normal one; every other mode
        // does the opposite.
        if (mode != MODE_FROM_QUOTE_APPLY_SUPPORT) {
            ll_toService.setVisibility(View.GONE);
            ll_toNormal.setVisibility(View.VISIBLE);
        } else {
            ll_toService.setVisibility(View.VISIBLE);
            ll_toNormal.setVisibility(View.GONE);
        }

        /*service support*/
        gv_supportServices = (MyGridView) view.findViewById(R.id.gv_apply_support_services);

        tv_toUserName = (TextView) view.findViewById(R.id.tv_demand_contact_to_user_name);
        tv_productName = (TextView) view.findViewById(R.id.tv_demand_contact_product_name);
        tv_orderQuantity = (TextView) view.findViewById(R.id.tv_demand_contact_order_quantity);
        iv_productImage = (ImageView) view.findViewById(R.id.iv_demand_contact_image);

        tv_titleName = (TextView) view.findViewById(R.id.tv_title_name);
        // Only MODE_FROM_MAIN without the inquiry flag reads "Contact buyer"; MODE_FROM_MAIN with
        // isFromInquiry set falls to the last branch and reads "Contact Supplier", as do the
        // inquiry and quote modes.
        if (!isFromInquiry && mode == MODE_FROM_MAIN) {
            tv_titleName.setText("Contact buyer");
        } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            tv_titleName.setText("Applying Support");
        } else {
            tv_titleName.setText("Contact Supplier");
        }
        iv_back = (ImageView) view.findViewById(R.id.iv_title_back);
        // The fragment is the single click listener for back, send and the popup's three options;
        // onClick dispatches on the view id.
        iv_back.setOnClickListener(this);

        et_subject = (EditText) view.findViewById(R.id.et_demand_contact_subject);
        et_message = (EditText) view.findViewById(R.id.et_demand_contact_message);

        gv_knowItems = (MyGridView) view.findViewById(R.id.gv_demand_contact_items);
        gv_images = (MyGridView) view.findViewById(R.id.gv_demand_contact_images);

        bt_send = (Button) view.findViewById(R.id.bt_demand_contact_send);
        bt_send.setOnClickListener(this);
        return view;
    }

    @Override
    protected void initData() {
        // Reads shared state from the host activity, so this must run after the fragment is
        // attached and after initView has bound the header views.
        activity = (DemandDetailContactBuyerActivity) getActivity();
        contactBuyerPostBean = activity.getContactPostBean();
        imageDatas = activity.getImageDatas();

        // The presenter is created with this fragment as its view, so its results come back
        // through the interface methods below.
        presenter = new DemandDetailContactBuyerHomePresenter(this, LayoutInflater.from(activity));
        // MODE_FROM_MAIN with isFromInquiry set enters this branch but matches none of the inner
        // cases, so the header is not filled and buyDemandBean stays null.
        if (isFromInquiry || mode != MODE_FROM_MAIN) {
            /*如果是来源inquiry quote*/
            if (mode == MODE_FROM_INQUIRY) {
                initFragmentViewFromInqury();
            } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
                initFragmentViewFromQuote();
            } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
                initFragmentViewFromQuote();
                // Apply-support mode asks for the service list here; its know items and image grid
                // are set up in updateApplySupportService instead of below.
                presenter.getSupportService(mode);
            }
        } else {
            /*如果是来源demand detail*/
            //解析json数据
            buyDemandBean = presenter.parseResultJsonData(resultJsonData);

            //初始化table view数据
            presenter.initFragmentView(buyDemandBean);
        }
        // In apply-support mode these two calls are skipped here and made from
        // updateApplySupportService.
        if (mode != MODE_FROM_QUOTE_APPLY_SUPPORT) {
            //初始化GridView知识item
            presenter.getKnowMessageItemsData();

            //初始化GridView图片item
            presenter.initImageGridView(imageDatas);
        }
    }


    /**
     * 如果是来源inquiry
     */
    @Override
    public void initFragmentViewFromInqury() {
        //设置联系对象
        contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
        // The recipient is set again in getContactPostData at send time when isFromInquiry is also
        // true.
        contactBuyerPostBean.setToUserName(supplierUserName);

        //设置table view数据
        tv_toUserName.setText(supplierUserName);
        tv_productName.setText(productName);
        // For example minOrder "50" gives "Min. Order : 50 piece"; a null value prints as "null".
        tv_orderQuantity.setText("Min. Order : " + minOrder + " piece");

        //去非空的图路径。
        String imgUrl;
        // The thumbnail is preferred; when thumbUrl is null or "" the original image URL is used
        // instead.
        if (TextUtils.isEmpty(thumbUrl)) {
            imgUrl = originalUrl;
        } else {
            imgUrl = thumbUrl;
        }
        // Loads the picture into a 100dp square, with default_fail as the fallback drawable.
        PicassoUtils.setPicture(activity, imgUrl, iv_productImage,
                UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    @Override
    public void initFragmentViewFromQuote() {
        //设置联系对象
        if (mode != MODE_FROM_QUOTE_APPLY_SUPPORT) {
            tv_toUserName.setText(quoteBuyerUserName);
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
        }
        //设置table view数据
        tv_productName.setText(productName);
        // For example minOrder "10" and unit "sets" give "Min. Order : 10 sets".
        tv_orderQuantity.setText("Min. Order : " + minOrder + " " + minOrderUnit);
        PicassoUtils.setPicture(activity, quoteProductIcon, iv_productImage,
                UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    /**
     * 初始化界面，设置TableView的数据来自于main中已有的数据
     */
    @Override
    public void initFragmentView(BuyDemandDetailBean buyDemandBean) {
        //设置table view数据
        tv_toUserName.setText(buyDemandBean.getUserName());
        // All header values come from the bean parsed from resultJsonData; the presenter calls
        // this after parseResultJsonData in initData.
        tv_productName.setText(buyDemandBean.getProductName());
        tv_orderQuantity.setText("Min. Order : " + buyDemandBean.getOrderQuantity() + " " + buyDemandBean.getOrderQuantityUnit());
        PicassoUtils.setPicture(activity, buyDemandBean.getCoverImg(), iv_productImage,
                UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
    }

    /**
     * 获得需要知识item的集合
     */
    @Override
    public void initKnowMessageItemsDataList(List<BuyDemandContactMessageBean> listData) {
        // Stores the items that onKnowMessageItemSelected later maps from grid positions to item
        // names.
        this.messageDatas = listData;
        Log.d(TAG, listData.toString());
    }

    /**
     * 初始化GridView知识item
     */
    @Override
    public void setKnowMessageItemsGridView(MyBaseAdapter myBaseAdapter) {
        // Guards against the callback arriving before initView has bound the grid.
        if (gv_knowItems != null) {
            gv_knowItems.setAdapter(myBaseAdapter);
        }
    }

    /**
     * 含有知识点标签的item被点击后
     *
     * @param position item所在的位置
     * @param checked  是否被选中
     */
    @Override
    public void onKnowMessageItemSelected(int position, boolean checked) {
        /*选中/取消选中该item时，在msgFocus中添加/删除该item*/
        String itemString = messageDatas.get(position).getItemName();
        // Checking an item twice adds its name twice, and unchecking removes one occurrence; for
        // example checking "Price" then unchecking it leaves the list empty.
        if (checked) {
            selectedKonwItems.add(itemString);
        } else {
            selectedKonwItems.remove(itemString);
        }
        // msgFocus is rebuilt from the whole selection on every toggle, so the bean always holds
        // the current set rather than a diff.
        String msgFocus = ((DemandDetailContactBuyerHomePresenter) presenter).buildMessageFocusString(selectedKonwItems);
        contactBuyerPostBean.setMsgFocus(msgFocus);
    }

    /**
     * 初始化GridView图片item
     */
    @Override
    public void initImageGridView(MyBaseAdapter myBaseAdapter) {
        // Keeps the adapter so notifyGridView can refresh it after photos are added.
        this.imageAdapter = myBaseAdapter;
        gv_images.setAdapter(myBaseAdapter);
    }

    @Override
    public void notifyGridView() {
        // Needs initImageGridView to have run first; imageAdapter is null until then.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(int position) {
        String str = TAG;
        // Only the bean's image count is decremented here; the list itself is not changed by this
        // method, and the logs compare its size with that count.
        contactBuyerPostBean.setImageCount(contactBuyerPostBean.getImageCount() - 1);
        Log.d(str, "imageDatas size equal ? : " + (imageDatas.size() == contactBuyerPostBean.getImageCount()));
        Log.d(str, "imageDatas size : " + imageDatas.size());
        Log.d(str, "demandPostBean.count : " + contactBuyerPostBean.getImageCount());
        Log.d(str, "imageDatas data : " + imageDatas);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                // The host activity decides how the screen closes.
                activity.finishContactActivity();
                break;
            // Each popup option acts first and then closes the popup; cancel only closes it.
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
            case R.id.bt_demand_contact_send:
                // The post goes out only when getContactPostData has validated the input and
                // filled the bean.
                if (getContactPostData()) {
                    presenter.postData(contactBuyerPostBean, mode);
                }
                break;
        }
    }

    //添加一份购买需求求时，点击添加按钮的对应方法
    @Override
    public void addDemandPostImage() {
        // Called when the add item in the image grid is tapped; photos are only added through this
        // popup.
        showOptionsPopupWindow();
    }


    /**
     * 弹出添加照片按钮的对应操作页面window
     */
    private void showOptionsPopupWindow() {
        // The popup is built once and reused on later calls, so its listeners are wired only on
        // first creation.
        if (pw_options == null) {
            View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);
            TextView tv_takePhoto = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
            TextView tv_choosePhotos = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
            TextView tv_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);

            tv_takePhoto.setOnClickListener(this);
            tv_choosePhotos.setOnClickListener(this);
            tv_cancel.setOnClickListener(this);
            pw_options = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //点击popup之外的区域关闭popup
            pw_options.setBackgroundDrawable(new ColorDrawable(0x00000000));
            //popup关闭监听，改变阴影为正常
            pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the full window alpha that showOptionsPopupWindow lowered to 0.5
                    // before showing.
                    changeWindowAlpha(1f);
                }
            });

            // Any touch on the popup's root dismisses it; returning false lets the touch continue
            // to the option views.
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
        //改变阴影
        changeWindowAlpha(0.5f);
        // bt_send is used only to reach the window token; the popup is placed at the bottom of the
        // screen.
        pw_options.showAtLocation(bt_send, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 关闭addDemandPostImage PopupWindow
     */
    private void closeOptionsPopupWindow() {
        if (pw_options != null && pw_options.isShowing()) {
            pw_options.dismiss();
        }
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftkeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 选择相册中的照片
     */
    private void pickPhoto() {
        // Picking is refused once the bean's image count reaches BuyDemandPostBean.MAX_PHOTOS_NUM.
        if (contactBuyerPostBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
        // Gallery picking is handed to the host activity's switchFragmentInit, so no result for it
        // comes back through onActivityResult here.
        activity.switchFragmentInit(2);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Same photo limit as pickPhoto, checked before the camera is opened.
        if (contactBuyerPostBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        //确认有SD卡
        File path;
        // External storage is used only when it is mounted and StorageUtil reports at least 20
        // available; otherwise the data directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                //有足够的存储空间
                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            path = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
        } else {
            //没有SD卡
            path = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
            if (!path.exists()) {
                path.mkdirs();
            }
            File appDir = new File(path, TAKE_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        }
        // For example with image count 2 the camera writes to image_appmedia_take2.jpg;
        // onActivityResult rebuilds this path from the same count.
        Uri captureUri = Uri.fromFile(new File(path, TAKE_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX));

        intent.putExtra("orientation", 0);
        // With EXTRA_OUTPUT set the camera writes the full image to that file, which is why the
        // result Intent's data is not read.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);

        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * 切图
     *
     * @param imageUri 需要切的图的Uri
     */
    private void cropPhoto(Uri imageUri) {
        Log.d(TAG, "cropPhoto 1");
        Intent intent = new Intent("com.android.camera.action.CROP");
        //输出位置
        File path;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                //有足够的存储空间
                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            path = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
            //没有SD卡
            path = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
        }
        if (!path.exists()) {
            path.mkdirs();
        }
        // For example count 2 gives image_appmedia_crop2.jpg; the crop result handler rebuilds the
        // same name, so the count must not change between here and that result.
        File cropFileDirPath = new File(path, CROP_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
        Log.d(TAG, "cropPhoto 2");

        Uri cropUri = Uri.fromFile(cropFileDirPath);

        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        //裁剪的源图uri
        intent.setDataAndType(imageUri, "image/*");
        //是否可裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", "JPEG");

        Log.d(TAG, "cropPhoto 3");
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                // A cancelled or failed capture only shows a toast; nothing is recorded and no
                // crop starts.
                if (resultCode == Activity.RESULT_OK) {
                    //记录照片位置
                    File path;
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                            //有足够的存储空间
                            && StorageUtil.getAvailableExternalMemorySize() >= 10) {
                        path = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                    } else {
                        //没有SD卡
                        path = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
                    }
                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // The count has not changed since takePhoto, so this rebuilds the same file
                    // name the camera was told to write.
                    File captureFilePath = new File(path, TAKE_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
                    // Recorded so the full-size shot is deleted once a crop succeeds.
                    fileTakeList.add(captureFilePath.getAbsolutePath());
                    //对刚刚拍完的照片进入切图操作
                    cropPhoto(Uri.fromFile(captureFilePath));
                } else {
                    UIUtils.makeToast("拍照取消！");
                }
                break;

            // Only RESULT_OK is handled; any other result leaves the image count, the list and the
            // camera file unchanged.
            case REQUEST_CODE_CROP_PHOTO:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        //记录切图后的uri
                        File path;
                        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                                //有足够的存储空间
                                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                            path = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                        } else {
                            //没有SD卡
                            path = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
                        }
                        if (!path.exists()) {
                            path.mkdirs();
                        }
                        // Built from the count before it is incremented, so it matches the file
                        // cropPhoto asked for.
                        File cropFilePath = new File(path, CROP_PHOTO_IMAGE_NAME + contactBuyerPostBean.getImageCount() + IMAGE_SUFFIX);
                        // The count goes up before decoding and back down if decoding fails; for
                        // example 2 becomes 3, then returns to 2 on a null bitmap.
                        contactBuyerPostBean.setImageCount(contactBuyerPostBean.getImageCount() + 1);

                        //通过文件路径得到裁剪后的图片需要压处理后的图片，将其保存到SD卡
                        ImageBean bean = new ImageBean();
                        Bitmap bitmap, afterCompBitmap;
                        Log.d(TAG, "file path : " + cropFilePath.getAbsolutePath());
                        // decodeFile returns null when the file is missing or cannot be decoded,
                        // which ends this case with no image added.
                        bitmap = BitmapFactory.decodeFile(cropFilePath.getAbsolutePath());
                        if (bitmap == null) {
                            contactBuyerPostBean.setImageCount(contactBuyerPostBean.getImageCount() - 1);
                            break;
                        }
                        Log.d(TAG, "bitmap : " + bitmap.toString());
                        // The compressed bitmap is saved at quality 100 under a name of its own,
                        // and the uploaded path holds it: the count in the crop file's name goes
                        // down again when a photo is removed, so a later crop would overwrite a
                        // photo still in the list.
                        afterCompBitmap = ImageLoader.comp(bitmap);
                        cropFilePath = new File(path, CROP_PHOTO_IMAGE_NAME + System.currentTimeMillis() + IMAGE_SUFFIX);
                        BitmapUtils.savePicToSdcard(afterCompBitmap, cropFilePath, 100);
                        // The decoded original is recycled after the compressed bitmap has been
                        // written to its own file.
                        bitmap.recycle();
                        bitmap = null;
                        // The bean is inserted before its fields are set; since the list holds the
                        // same object, the fields set next are what the grid shows.
                        addImage(bean, imageDatas);
                        bean.setImagePath(cropFilePath.getAbsolutePath());
                        bean.setImage(afterCompBitmap);
                        bean.setFlag(-1);
                        Log.d(TAG, "image bean : " + bean);

                        //重新设置GridView
                        presenter.notifyGridView();

                        //删除拍照的剪切之前的照片文件
                        Log.d(TAG, fileTakeList.toString());
                        // Deletes every recorded camera original that still exists; the cropped
                        // and compressed files are kept.
                        for (String temPath : fileTakeList) {
                            File file = new File(temPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        break;

                    default:
                        break;
                }
                break;
        }
    }

    /**
     * 在手机相册拍照后将新添加到gv_images中
     *
     * @param bean    需要添加的图片的数据
     * @param dataLis gv_images对应的list
     */
    private void addImage(ImageBean bean, List<ImageBean> dataLis) {
        // Inserts just before the last entry; for example [A, B, add] becomes [A, B, new, add]. An
        // empty list would make the index -1 and throw IndexOutOfBoundsException.
        dataLis.add(dataLis.size() - 1, bean);
    }

    /**
     * 打开ViewPage
     *
     * @param imageDatas data list
     * @param position   image index
     */
    @Override
    public void onImageClicked(List<ImageBean> imageDatas, int position) {
        // Opens a full-screen pager over the same list the grid shows, starting at the tapped
        // position.
        showImageDisplayPopupWindow(imageDatas, position);
    }

    /**
     * 弹出pager window
     */
    private void showImageDisplayPopupWindow(final List<ImageBean> imageDatas, int position) {
        // A new popup and pager are built on every call; pw_photoWindow holds only the latest one.
        View view = layoutInflater.inflate(R.layout.buy_demand_post_photo_popup, null, false);
        ViewPager vp_images = (ViewPager) view.findViewById(R.id.vp_photos);
        ImageView iv_back = (ImageView) view.findViewById(R.id.iv_title_back);
        final TextView tv_page = (TextView) view.findViewById(R.id.tv_title_name);

        // Height is the screen height minus the status bar, both taken from fields this class does
        // not declare.
        pw_photoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight);
        pw_photoWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        pw_photoWindow.setFocusable(true);
        pw_photoWindow.showAtLocation(this.view, Gravity.BOTTOM, 0, 0);

        vp_images.setAdapter(new ImagePagerAdapter(imageDatas, layoutInflater));
        // Negative positions are clamped to 0 before paging.
        position = (position <= 0 ? 0 : position);
        vp_images.setCurrentItem(position);

        vp_images.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The label counts size() - 1 pages; for example position 0 in a four-entry list
                // shows "1/3".
                tv_page.setText(position + 1 + "/" + (imageDatas.size() - 1));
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
     * 准备contact需要的数据数据
     */
    private boolean getContactPostData() {
        //获得输入的postBean数据
        String subject = et_subject.getText().toString().trim();
        String message = et_message.getText().toString().trim();
        // Both fields are trimmed first, so input of only spaces counts as empty and nothing is
        // sent.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(message)) {
            UIUtils.makeToast("Subject or Messages can't be empty!");
            return false;
        }
        contactBuyerPostBean.setSubject(subject);
        contactBuyerPostBean.setContent(message);
        // The image list is handed over as it stands at send time.
        contactBuyerPostBean.setImagesData(imageDatas);
        //设置from数据
        UserInfoBean userInfo = activity.getUserInfoBean();
        // The sender always comes from the host activity's user info; a null user info would throw
        // here.
        contactBuyerPostBean.setFromUserId(userInfo.getId());
        contactBuyerPostBean.setFromUserName(userInfo.getUserName());
        //设置to数据
        if (isFromInquiry && mode == MODE_FROM_INQUIRY) {
            contactBuyerPostBean.setToUserId(Integer.parseInt(supplierUserId));
            contactBuyerPostBean.setToUserName(supplierUserName);

        } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);

        } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            contactBuyerPostBean.setToUserId(quoteBuyerUserId);
            contactBuyerPostBean.setToUserName(quoteBuyerUserName);
            // Apply-support posts also carry the demand and quote ids read in onCreate.
            contactBuyerPostBean.setBuyId(buyId);
            contactBuyerPostBean.setQuoteId(quoteId);
        } else if (mode == MODE_FROM_MAIN) {
            // In main mode buyDemandBean comes from parseResultJsonData in initData, so the
            // recipient is the demand's poster; with the inquiry flag set it is not parsed.
            if (buyDemandBean == null) {
                displayToast("Can't send this message!");
                return false;
            }
            contactBuyerPostBean.setToUserId(buyDemandBean.getUserId());
            contactBuyerPostBean.setToUserName(buyDemandBean.getUserName());
        }

        //设置list采购商品列表JSON
        String productName = null;
        String productIconUrl = null;
        // Product name and icon follow the same mode rules as the recipient above; any other mode
        // value leaves both null.
        if (isFromInquiry && mode == MODE_FROM_INQUIRY) {
            productName = this.productName;
            //去非空的图路径。inquiry图片不一定有
            if (TextUtils.isEmpty(thumbUrl)) {
                productIconUrl = originalUrl;
            } else {
                productIconUrl = thumbUrl;
            }
        } else if (mode == MODE_FROM_QUOTE_PUBLISHED || mode == MODE_FROM_QUOTE_RECEIVED) {
            productName = this.productName;
            productIconUrl = quoteProductIcon;
        } else if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            productName = this.productName;
            productIconUrl = quoteProductIcon;
        } else if (mode == MODE_FROM_MAIN) {
            // The main-mode branch above has already returned false when buyDemandBean is null, so
            // it is non-null here.
            productName = buyDemandBean.getProductName();
            productIconUrl = buyDemandBean.getCoverImg();
        }

        // Apply-support mode needs at least one ticked service; the comma-joined ids become the
        // bean's toUserIds.
        if (mode == MODE_FROM_QUOTE_APPLY_SUPPORT) {
            String userIds = getSupportServiceInfo();
            if (TextUtils.isEmpty(userIds)) {
                displayToast("Please select support service.");
                return false;
            }
            contactBuyerPostBean.setToUserIds(userIds);
        }

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[{'goodsId':'0'");
        stringBuilder.append(",");
        stringBuilder.append("'goodsName':");
        stringBuilder.append("'" + escapeSingleQuoted(productName) + "'");
        stringBuilder.append(",");
        String goodsLogo = productIconUrl;
        if (productIconUrl != null) {
            URL url;
            try {
                // A value without a scheme, such as "/img/a.jpg", throws MalformedURLException,
                // which shows a toast and stops the send.
                url = new URL(productIconUrl);
                goodsLogo = url.getPath();
                if (TextUtils.isEmpty(goodsLogo)) {
                    Log.d(TAG, "coverImg is Empty ： ");
                    goodsLogo = "";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.d(TAG, "MalformedURLException ： ");
                displayToast("Can't upload picture!");
                return false;
            }
        }
        stringBuilder.append("'goodsLogo':");
        stringBuilder.append("'" + goodsLogo + "'");
        stringBuilder.append("}]");
        Log.d(TAG, "GoodsJsonArray ： " + stringBuilder.toString());
        contactBuyerPostBean.setGoodsJsonArray(stringBuilder.toString());
        return true;
    }

    /**
     * Backslashes are doubled before quotes are escaped; in the other order the backslash added
     * before each quote would itself be doubled. For example a'b\c becomes a\'b\\c, and null is
     * returned unchanged.
     */
    private static String escapeSingleQuoted(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * 获得提交后结果，解析json数据，跳转到结果页
     */
    @Override
    public void toPostResultPage(String postResult) {
        //如果返回code = 1，说明提交成功
        int code;
        String message;
        try {
            JSONObject jsonObject = new JSONObject(postResult);
            // getInt and getString throw JSONException when a key is missing, which lands in the
            // error toast below just like non-JSON input.
            code = jsonObject.getInt("code");
            message = jsonObject.getString("message");
            Log.d(TAG, code + " : " + message);

            // Only code 1 counts as success: the result screen opens, the host activity finishes
            // and a success toast is shown.
            if (code == 1) {
                //提交成功
                Intent intent = new Intent(activity, BuyDemandContactPostResultActivity.class);
                startActivity(intent);
                activity.finish();
                UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));

            } else {
                //提交失败
                UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_fail));
            }

        } catch (JSONException e) {
            //转化失败，源json数据有问题
            e.printStackTrace();
            UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_error));
        }

        // Cleanup runs after success, failure and parse errors alike, on ThreadManager's short
        // pool so file deletion stays off the UI thread.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                //提交后的清理工作
                //清除先前上传的图片
                File targetFilePath;
                //确认有SD卡
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        //有足够的存储空间
                        && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                    targetFilePath = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);

                } else {
                    //没有SD卡
                    targetFilePath = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);

                }

                File[] files;
                if (targetFilePath != null) {
                    if (targetFilePath.exists()) {
                        // Every file directly in the directory is deleted, not only this screen's
                        // photos; listFiles returns null on an I/O error or if the path is not a
                        // directory, which skips the loop.
                        files = targetFilePath.listFiles();
                        if (files != null) {
                            for (File file : files) {
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Joins the ids of selected services with commas and drops the trailing one, e.g. ids 3 and 7
     * selected give "3,7". Returns null when nothing is selected or when serviceResultBean has
     * not yet been set by updateApplySupportService.
     */
    private String getSupportServiceInfo() {
        if (serviceResultBean == null) {
            return null;
        }
        StringBuilder idBuilder = new StringBuilder();
        for (ApplySupportServiceBean bean : serviceResultBean.getDataList()) {
            if (bean.isSelected()) {
                idBuilder.append(bean.getId());
                idBuilder.append(",");
            }
        }

        String result = null;
        if (idBuilder.length() > 0) {
            result = idBuilder.subSequence(0, idBuilder.length() - 1).toString();
        }
        return result;
    }

    @Override
    public void updateApplySupportService(ParseMultiApplySupportServiceBean resultBean) {
        // Only the first call stores resultBean and builds the adapter; later calls refresh the
        // existing adapter, and the bean they pass is not kept.
        if (servicesAdapter == null) {
            this.serviceResultBean = resultBean;
            // The click callback is left empty; getSupportServiceInfo reads each bean's isSelected
            // only when the user sends.
            servicesAdapter = new ApplySupportServiceAdapter(layoutInflater, resultBean.getDataList()) {
                @Override
                public void onSupportServiceItemClicked(boolean isChecks, ApplySupportServiceBean dataBean) {
                }
            };
            gv_supportServices.setAdapter(servicesAdapter);
        } else {
            servicesAdapter.notifyDataSetChanged();
        }

        // Loads the know items and image grid that initData skips in apply-support mode; every
        // call to this method requests them again.
        presenter.getKnowMessageItemsData();
        presenter.initImageGridView(imageDatas);
    }
}
