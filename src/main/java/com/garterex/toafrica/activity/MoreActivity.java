/*
 * Runs the "more" settings screen, which takes one of two shapes depending on whether
 * CommonConstants holds a user. When logged out, the logout button and the header frame are hidden
 * and the list adapter comes from the presenter through setListAdapter. When logged in, the
 * presenter fills the image pager through setImageViewPager, the header shows the avatar and user
 * name, and the list uses UserLoginListAdapter. The isLogin flag, set once in initViewDisplay,
 * then decides what each row position does in onItemClick. Tapping the avatar opens a popup to
 * take or pick a photo, the chosen file goes to presenter.postData, and resultUploadPic applies
 * the server's answer to the cached user and the avatar.
 */
package com.garterex.toafrica.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.UserLoginListAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.HeadPictureBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.UserInfoBean;
import com.garterex.toafrica.presenter.MorePresenter;
import com.garterex.toafrica.utils.GlideEngine;
import com.garterex.toafrica.view.IMoreView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity<MorePresenter> implements View.OnClickListener, IMoreView,AdapterView.OnItemClickListener {

    /**
     * title's back button
     */
    private ImageView iv_title_back;
    /**
     * title's TextView
     */
    private TextView tv_title_name;

    /**
     * user logo image
     */
    private ImageView logoImg;

    /**
     * logout button
     */
    private Button bt_more_logout;

    /**
     * listview for group's item
     */
    private ListView lv_more;

    /**
     * ProgressDialog for downloading
     */
    private ProgressDialog pd;

    /**
     * popupwindow for option
     */
    private PopupWindow pw_options;

    /**
     * log tag
     */
    private static final String TAG = "MoreActivity";

    /**
     * user login status
     */
    private boolean isLogin = false;

    /**
     * TextView for user name
     */
    private TextView tv_user_name;

    /**
     * to shown picture's viewpager
     */
    private ViewPager load_buy_pic;

    /**
     * @ dispaly the framelayout if user has already login
     */
    private FrameLayout more_frame;

    /**
     * save the image
     */
    private List<ImageBean> imageDatas = new ArrayList<>();

    /**
     * the demand object
     */
    private BuyDemandPostBean demandPostBean;

    /**
     * intent
     */
    private Intent intent;

    /**
     * bundle
     */
    private Bundle bundle;

    /**
     * 调用相机的标志
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    /**
     * 调用相册的标志
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * 裁剪图片的标志
     */
    private static final int REQUEST_CODE_CROP_PHOTO = 1002;

    /**
     * IMAGE NAME
     */
    private static final String TAKE_PHOTO_IMAGE_NAME = "image_amanbo_take";

    /**
     * 截取图片名称
     */
    private static final String CROP_PHOTO_IMAGE_NAME = "image_amanbo_crop";

    /**
     * 图片的格式
     */
    private static final String IMAGE_SUFFIX = ".jpg";

    /**
     * 拍照的图片的真实路径
     */
    File fileTaken = null;
    /**
     * 下载图片地址
     */
    private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";

    /**
     * Prepares shared preferences; the logout branch of onClick later writes the login keys
     * through edit.
     */
    protected void initInfo() {
        initSharedPreferences();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.more_list);
        initTitleView();
        lv_more = (ListView) findViewById(R.id.lv_more);
        bt_more_logout = (Button) findViewById(R.id.bt_more_logout);
        load_buy_pic = (ViewPager) findViewById(R.id.load_buy_pic);
        more_frame = (FrameLayout) findViewById(R.id.more_frame);
        // Row taps go to onItemClick, which first checks that the parent is this list before
        // reading the position.
        lv_more.setOnItemClickListener(this);
    }

    /**
     * Initialize the controller function
     */
    private void initViewDisplay() {

        // A null user bean is the only test for the logged-out state; everything below branches on
        // it once, when the screen is built.
        UserInfoBean userInfoBean = CommonConstants.getUserInfoBean();

        if (userInfoBean == null) {// user not login
            isLogin = false;
            bt_more_logout.setVisibility(View.GONE);
            more_frame.setVisibility(View.GONE);
            // The logged-out list is not built here; the presenter is expected to pass its adapter
            // back through setListAdapter.
            presenter.setListAdapter();
        } else {
            isLogin = true;
            // The picture pager is only filled in this branch, where more_frame, which holds it,
            // is made visible.
            presenter.setImageViewPager();
            // tv_user_name and logoImg are looked up only when logged in, so they stay null
            // otherwise; the avatar click listener set here is the only way to reach
            // showOptionsPopupWindow, which anchors on logoImg.
            tv_user_name = (TextView) findViewById(R.id.tv_user_name);
            logoImg = (ImageView) findViewById(R.id.iv_head_protrait);
            logoImg.setOnClickListener(this);

            // The avatar is loaded at 80dp square, with the default head image used as
            // placeholder.
            PicassoUtils.setPicture(this, CommonConstants.getUserInfoBean().getLogoUrl(),
                    logoImg, UIUtils.dip2px(80.0f), UIUtils.dip2px(80.0f), R.drawable.supplier_head_image);
            tv_user_name.setText(userInfoBean.getUserName());
            bt_more_logout.setVisibility(View.VISIBLE);
            bt_more_logout.setOnClickListener(this);
            more_frame.setVisibility(View.VISIBLE);
            UserLoginListAdapter adapter = new UserLoginListAdapter(this);

            // The logged-in rows come from this adapter, and their positions are read differently
            // in onItemClick than the logged-out ones.
            lv_more.setAdapter(adapter);
        }
    }

    /**
     * display the title and its content
     */

    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        iv_title_back.setOnClickListener(this);
        tv_title_name.setText(R.string.more_list_title);
    }

    /**
     * The presenter must exist before initViewDisplay runs, since both branches call into it, and
     * that method also reads the views bound in initView.
     */
    protected void initData() {
        presenter = new MorePresenter(this, layoutInflater);
        initViewDisplay();

    }


    /**
     * display more list
     *
     * @param baseAdapter the data Bean
     */
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        // Called back by the presenter for the logged-out list; it replaces whatever adapter the
        // list had.
        lv_more.setAdapter(baseAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:        // go back
                titleBack();
                break;
            case R.id.bt_more_logout:          // Logout user
                // The in-memory user, the stored login, its flag and the unread mail count are
                // all cleared before leaving, so the next screen and the next start see a
                // logged-out state.
                CommonConstants.setUserInfoBean(null);
                edit.remove("user_login_name");
                edit.remove("user_login_password");
                edit.putBoolean("isUserLogin", false);
                edit.putInt("unreadMailNum", 0);
                edit.commit();
                // Stops a second tap from running the logout again while the screen is being left.
                bt_more_logout.setClickable(false);
                titleBack();
                break;
            case R.id.iv_head_protrait:
                showOptionsPopupWindow();
                break;
            // The take-photo, choose-photo and cancel views belong to the options popup, whose
            // click listener is this activity; each choice also closes the popup.
            case R.id.tv_pop_Take_photo:
                takePhoto();
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_cancel:
                closeOptionsPopupWindow();
                break;
            case R.id.tv_pop_choose_photos:
                pickPhoto();
                closeOptionsPopupWindow();
                break;

            default:
                break;
        }

    }


    /**
     * 从相册选择图片
     */
    private void pickPhoto() {
        // Opens the gallery for images only, with Glide drawing the thumbnails. Only the first
        // selected item is used, an empty result is ignored, and cancelling does nothing. The
        // image goes to presenter.postData with flag -1, and the outcome comes back through
        // resultUploadPic.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                               @Override
                               public void onResult(ArrayList<LocalMedia> result) {
                                   if (!result.isEmpty()) {
                                       ImageBean imageBean = new ImageBean();
                                       imageBean.setImagePath(result.get(0).getRealPath());
                                       imageBean.setFlag(-1);
                                       Log.d("abc", "image bean : " + imageBean);
                                       presenter.postData(imageBean);
                                   }
                               }

                               @Override
                               public void onCancel() {

                               }
                           }

                );

    }

    /**
     * 关闭弹窗
     */
    private void closeOptionsPopupWindow() {
        // Safe to call when the popup was never built or is already closed; it only dismisses a
        // showing popup.
        if (pw_options != null && pw_options.isShowing()) {
            pw_options.dismiss();
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Same flow as pickPhoto, but it captures a new picture with the camera instead of
        // choosing one, and no image engine is set. The first result is uploaded with flag -1
        // through presenter.postData.
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        if (!result.isEmpty()) {
                            ImageBean imageBean = new ImageBean();
                            imageBean.setImagePath(result.get(0).getRealPath());
                            imageBean.setFlag(-1);
                            Log.d("abc", "image bean : " + imageBean);
                            presenter.postData(imageBean);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * 显示弹窗
     */
    private void showOptionsPopupWindow() {
        // The popup is built lazily on the first avatar tap and reused afterwards, so its
        // listeners are attached only once.
        if (pw_options == null) {

            View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);

            TextView takePhotoView = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
            TextView choosePhotosView = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
            TextView cancelView = (TextView) view.findViewById(R.id.tv_pop_cancel);

            takePhotoView.setOnClickListener(this);
            choosePhotosView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; true makes the popup
            // focusable.
            pw_options = new PopupWindow(view, -1, -2, true);

            // A fully transparent background, so only the inflated layout is visible.
            pw_options.setBackgroundDrawable(new ColorDrawable(0));

            // Every way of closing the popup, including the touch handler below, restores full
            // window opacity here.
            pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeWindowAlpha(1.0f);
                }
            });

            // Touches that no option view consumes reach the root's listener and close the popup.
            // Returning false leaves the event unconsumed.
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
        // Dims the activity to half opacity while the popup sits at the bottom of the window that
        // holds logoImg.
        changeWindowAlpha(0.5f);
        pw_options.showAtLocation(logoImg, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 改变背景透明度
     *
     * @param alpha 透明度，取值范围0.0f-1.0f，1.0f是完全不透明，0.0f是完全透明
     */
    private void changeWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window; 1.0f, used on dismiss, restores it
        // fully.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_more:

                // The same position means different things in the two states. Logged out: 0 login,
                // 1 register, 2 nothing, 3 about, 4 guide, 5 service dialog, 6 version check.
                // Logged in: 0 delivery address, 1 about, 2 guide, 3 service dialog, 4 version
                // check, while 5 and 6 do nothing.
                switch (position) {
                    case 0:
                        if (!isLogin) {
                            // After starting the login screen this screen is also left, so it is
                            // rebuilt in its new state when opened again.
                            toLogin();
                            titleBack();
                        } else {
                            toOrderDeliveryAddress();
                        }

                        break;
                    case 1:
                        if (isLogin) {
                            jumbToAboutAmanbo();
                        } else {
                            toRegister();
                        }
                        break;
                    case 2:
                        if (isLogin) {
                            jumbToGuideActivity();
                        }
                        break;
                    case 3:
                        if (!isLogin) {
                            jumbToAboutAmanbo();
                        } else {

                            displayDialog();

                        }
                        break;
                    case 4:
                        if (!isLogin) {
                            jumbToGuideActivity();
                        } else {
                            // The version check is handed to the presenter, which handles the
                            // result.
                            presenter.obtainAPPVersion();
                        }
                        break;
                    case 5:

                        if (!isLogin) {
                            displayDialog();
                        }
                        break;
                    case 6:
                        if (!isLogin) {
                            presenter.obtainAPPVersion();
                        }

                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }


    }

    /**
     * jump to the AboutAmanboActivity
     */
    private void jumbToAboutAmanbo() {
        startActivity(new Intent(MoreActivity.this, AboutAmanboActivity.class));
    }

    /**
     * jump to the GuideActivity when the view is after logining
     */
    private void jumbToGuideActivity() {
        Intent intent = new Intent(MoreActivity.this, NewGuideActivity.class);
        // Opens the guide screen with isFromSetting set to true.
        intent.putExtra("isFromSetting", true);
        startActivity(intent);
    }

    /**
     * display the customer service number
     */
    private void displayDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(this);
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_content);
        // Dialog style 3 with two buttons: the first only dismisses, the second dials customer
        // service and then dismisses.
        builder.setViewStyle(3);
        builder.setButton1(R.string.dialog_cancel, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setButton2(R.string.dialog_call, new PromptDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Dials before dismissing, so the dialer intent goes out from the still-open
                // dialog's click.
                toCallPhoneNumber();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * to the screen of Delivery address
     */
    private void toOrderDeliveryAddress() {
        Bundle bundle = new Bundle();
        // Starts the address screen in normal boot mode and waits for a result under request code
        // 9993.
        bundle.putString("BootModeActivityKey",
                "BootModeActivityValueNormal");
        Intent intent = new Intent(this, OrderDeliveryAddressActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 9993);
    }

    /**
     * to call the phoneNumber to customer service
     */
    private void toCallPhoneNumber() {
        String phoneNumber = getResources().getString(R.string.company_phoneNumber_tocall);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call. The number comes from a string resource.
        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // NEW_TASK starts the dialer in its own task; the intent is stored in the shared intent
        // field and overwrites any earlier value.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Navigate to register screen
     */

    private void toRegister() {
        // Reuses the shared bundle and intent fields, replacing their previous contents; BOOT_MODE
        // "normal" is passed to the register screen.
        bundle = new Bundle();
        intent = new Intent(MoreActivity.this, UserRegisterByPhoneActivity.class);
        bundle.putString("BOOT_MODE",
                "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Navigate to login screen
     */

    private void toLogin() {
        // Same pattern as toRegister, but for the phone login screen, with BOOT_MODE "normal".
        bundle = new Bundle();
        intent = new Intent(MoreActivity.this, UserLoginByPhoneActivity.class);
        bundle.putString("BOOT_MODE",
                "normal");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void resultUploadPic(HeadPictureBean base, ImageBean imageBean) {

        int result_code = base.getCode();
        // A code of 1 means the upload succeeded. The cached user then takes the new logo and QR
        // code URLs, the avatar reloads at 100dp, and the user is flagged as changed. Any other
        // code only shows a toast, leaving the old avatar.
        if (result_code == 1) {  // upload picture to server is succs
            CommonConstants.getUserInfoBean().setLogoUrl(base.getLogoUrl());
            CommonConstants.getUserInfoBean().setQrCodeUrl(base.getQrCodeUrl());
            PicassoUtils.setPicture(MoreActivity.this, base.getLogoUrl(),
                    logoImg, UIUtils.dip2px(100.0f), UIUtils.dip2px(100.0f), R.drawable.supplier_head_image);
            CommonConstants.getUserInfoBean().setChange(true);
        } else {
            displayToast("upload is fail!");
        }
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter) {
        // Called back after presenter.setImageViewPager, which runs only in the logged-in branch.
        load_buy_pic.setAdapter(adapter);
    }
}
