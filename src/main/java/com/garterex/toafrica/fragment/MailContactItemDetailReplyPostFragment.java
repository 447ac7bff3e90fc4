/*
 * Screen for writing a reply to a mail item. It reads the reply bean from its host activity, shows
 * the recipient and subject, and lets the user type text and attach photos before sending through
 * the presenter. A photo comes from a camera capture that is then passed to a crop activity. The
 * cropped file is decoded, compressed, saved under a fresh name and inserted into the image list,
 * and postBean's image count tracks how many photos are attached. The grid adapter arrives through
 * initGridView and is refreshed through notifyGridView, and the send outcome comes back through
 * toReplyPostResultPage.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MailContactItemDetailReplyActivity;
import com.garterex.toafrica.activity.MailContactItemDetailReplyResultPageActivity;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.framework.view.MyGridView;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.MailContactItemDetailReplayPostPresenter;
import com.garterex.toafrica.view.IMailContactItemDetailReplayPostView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view for its presenter and as the host activity's back-press listener; one click
 * handler routes every button in the screen and its popup.
 */
public class MailContactItemDetailReplyPostFragment extends BaseFragment<MailContactItemDetailReplayPostPresenter> implements IMailContactItemDetailReplayPostView, MailContactItemDetailReplyActivity.OnBackPressedListener {

    private static final String TAG =MailContactItemDetailReplyPostFragment.class.getSimpleName();
    //The requestCode of take photo
    private static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    //The requestCode of cropping photo
    private static final int REQUEST_CODE_CROP_PHOTO = 1002;
    //The suffix of pictures
    private static final String IMAGE_SUFFIX = ".jpg";
    //File name prefix of photos taken with the camera.
    private static final String TAKE_PHOTO_IMAGE_NAME = "image_amanbo_take";
    //File name prefix of cropped photos.
    private static final String CROP_PHOTO_IMAGE_NAME = "image_amanbo_crop";
    //The path to store pictures.
    private static final String DOWNLOAD_FILE_PATH = "/amanbo/images";

    private MailContactItemDetailReplyActivity activity;

    private MailContactReplayPostBean postBean;

    private MailContactBoxListItemBean itemBean;

    private MyGridView gv_images;

    private MyBaseAdapter adapter;

    private Button bt_submit;

    private TextView tv_toUserName ;

    private TextView tv_subject;

    private TextView tv_title;

    private TextView tv_send;

    private ImageView iv_back;

    /**
     * Given to the presenter's grid in initData and attached to postBean on send; new photos are
     * inserted before its last entry.
     */
    private List<ImageBean> imageDatas;

    /**
     * Absolute paths of raw camera captures, each deleted from disk once a cropped copy has been
     * saved.
     */
    private List<String> fileTakeList = new ArrayList<>();

    /**
     * Created on first use and reused for later shows.
     */
    private PopupWindow pw_options;

    //The window of loading photos
    private PopupWindow pw_photoWindow;

    private EditText et_contet;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        v = layoutInflater.inflate(R.layout.mail_contact_reply_fragment_post,null,false);
        // initInfo has to run first, because the lines below read itemBean from the host's post
        // bean.
        initInfo();
        initTitleView();
        tv_toUserName= (TextView) v.findViewById(R.id.tv_mail_contact_to_user);
        tv_toUserName.setText(itemBean.getFromUserName());
        tv_subject= (TextView) v.findViewById(R.id.tv_mail_contact_subject);
        tv_subject.setText(itemBean.getSubject());
        et_contet= (EditText) v.findViewById(R.id.et_mail_contact_reply_content);
        gv_images= (MyGridView) v.findViewById(R.id.gv_replay_post_images);
        bt_submit=v.findViewById(R.id.bt_replay_post_submit);
        bt_submit.setOnClickListener(this);
        return v;
    }

    private void initInfo() {
        activity = (MailContactItemDetailReplyActivity) getActivity();
        postBean = activity.getPostBean();
        itemBean=postBean.getItemBean();
    }

    private void initTitleView() {
        tv_title= (TextView) v.findViewById(R.id.tv_title_name);
        tv_title.setText("Replay");
        iv_back= (ImageView) v.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_send= (TextView) v.findViewById(R.id.tv_title_right);
        tv_send.setText("Send");
        tv_send.setOnClickListener(this);
        // The title's Send action stays hidden, so the submit button is the visible way to send;
        // both ids lead to sendReply.
        tv_send.setVisibility(View.GONE);
    }



    @Override
    protected void initData() {
        super.initData();
        // Reads the host's post bean again, then creates the presenter with this fragment as its
        // view.
        activity = (MailContactItemDetailReplyActivity) getActivity();
        postBean = activity.getPostBean();
        itemBean=postBean.getItemBean();
        presenter = new MailContactItemDetailReplayPostPresenter(this,layoutInflater);
        ((MailContactItemDetailReplayPostPresenter)presenter).initGridView(imageDatas);
    }

    @Override
    public void initGridView(MyBaseAdapter adapter) {
        // adapter is set only here, so notifyGridView relies on this having run first.
        this.adapter = adapter;
        gv_images.setAdapter(adapter);
    }

    //Send Reply Post
    private void sendReply(MailContactReplayPostBean postBean) {
        String replyContent=et_contet.getText().toString();
        // A reply needs at least 20 characters: with 19 it takes the middle branch and only shows
        // a toast, while 20 passes and is sent.
        if(!TextUtils.isEmpty(replyContent)&&replyContent.length()>=20)
        {
            // The text goes into the item bean that postBean wraps, so the presenter receives it
            // through postBean together with the images.
            itemBean.setContent(replyContent);
            postBean.setImagesData(imageDatas);
            presenter.sendReply(postBean);
        }else if(!TextUtils.isEmpty(replyContent))
        {
            displayToast("Reply Content must be more than 20 characters");
        }else
        {
            displayToast("Reply Content can't be empty!");
        }
    }

    @Override
    public void toReplyPostResultPage(boolean isPostSuccess) {
        Log.d(TAG, "isPostSuccess : " + isPostSuccess);
        // On failure the screen stays open, so the typed reply and attached photos are kept.
        if (!isPostSuccess) {
            displayToast("Fail to send reply!");
            return;
        }
        displayToast("Reply Successfully!");
        startActivity(new Intent(activity,MailContactItemDetailReplyResultPageActivity.class));
        // Result code 20001 is set on the host before it finishes, so a caller that started it for
        // a result receives that code.
        activity.setResult(20001);
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title bar, the submit button and the three items of the photo
        // options sheet.
        switch (v.getId()) {
            case R.id.iv_title_back:
                activity.finish();
                break;
            case R.id.tv_title_right:
                sendReply(postBean);
                break;
            case R.id.bt_replay_post_submit:
                sendReply(postBean);
                break;
            case R.id.tv_pop_Take_photo:
                takePhoto();
                // The sheet is closed after the capture step, whether or not the limit check let
                // the camera start.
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

    @Override
    public void onBackPressed() {

    }

    @Override
    public void addDemandPostImage() {
        showOptionsPopupWindow();
    }

    private void showOptionsPopupWindow() {
        // Built once; later calls only dim the window and show the existing sheet.
        if (pw_options == null)
        {
            View view = layoutInflater.inflate(R.layout.buy_demand_post_option_popup, null, false);
            TextView takePhotoView = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
            TextView choosePhotosView = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
            TextView cancelView = (TextView) view.findViewById(R.id.tv_pop_cancel);

            takePhotoView.setOnClickListener(this);
            choosePhotosView.setOnClickListener(this);
            cancelView.setOnClickListener(this);

            //获取PopWindow,宽度占满屏幕
            pw_options = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            //需要设置一下此参数，点击外边可消失
            pw_options.setBackgroundDrawable(new ColorDrawable(0));
            // However the sheet is dismissed, full opacity is restored, undoing the dimming
            // applied before it is shown.
            pw_options.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    changeWindowAlpha(1.0f);
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // A touch that reaches the sheet's root view dismisses it, and returning false
                    // leaves the event unconsumed.
                    if (pw_options.isShowing())
                        pw_options.dismiss();// 关闭
                    return false;
                }
            });

        }

        // Dims the host window to half opacity while the sheet is up; the dismiss listener sets it
        // back to 1.0.
        changeWindowAlpha(0.5f);
        // bt_submit only supplies the window token, and Gravity.BOTTOM places the sheet at the
        // foot of the screen.
        pw_options.showAtLocation(bt_submit, Gravity.BOTTOM, 0, 0);
    }

    private void closeOptionsPopupWindow() {
        // Does nothing when the sheet was never built or is already hidden.
        if (pw_options != null && pw_options.isShowing())
            pw_options.dismiss();
    }

    @Override
    public void updateData(int position) {
        // Lowers the attached count by one whatever the position. This frees a slot below
        // MAX_PHOTOS_NUM, and the next capture reuses the lower file number.
        postBean.setImageCount(postBean.getImageCount() - 1);
    }

    @Override
    public void onImageClicked(List<ImageBean> listData, int currentPosition) {
        showImageDisplayPopupWindow(listData, currentPosition);
    }

    private void showImageDisplayPopupWindow(final List<ImageBean> listData, int currentPager) {
        // A new full-width window is built on each call, with its height set to the screen height
        // minus the status bar.
        View view = layoutInflater.inflate(R.layout.buy_demand_post_photo_popup, null, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_photos);
        final ImageView ivBack = (ImageView) view.findViewById(R.id.iv_title_back);
        final TextView tv_page = (TextView) view.findViewById(R.id.tv_title_name);
        pw_photoWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight);
        pw_photoWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        pw_photoWindow.setFocusable(true);

        pw_photoWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        pager.setAdapter(new ImagePagerAdapter(listData, layoutInflater));
        // Negative positions are clamped to 0.
        currentPager = currentPager > 0 ? currentPager : 0;
        pager.setCurrentItem(currentPager);
        // The counter's total is one less than the list size: with four entries and position 0 it
        // reads 1/3.
        tv_page.setText((currentPager + 1) + "/" + (listData.size() - 1));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Kept in step with the pager using the same formula.
                tv_page.setText((i + 1) + "/" + (listData.size() - 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw_photoWindow.dismiss();
            }
        });
    }

    /**
     * 从图库取图
     */
    private void pickPhoto() {
        // Both photo sources stop once the count reaches BuyDemandPostBean.MAX_PHOTOS_NUM, showing
        // a toast and returning.
        if (postBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }
    }

    private void takePhoto() {
        if (postBean.getImageCount() >= BuyDemandPostBean.MAX_PHOTOS_NUM) {
            UIUtils.makeToast("上传图片已超过上限。");
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        File file = null;
        // Photos go to external storage when it is mounted and StorageUtil reports at least 20
        // available. Otherwise they go to the same subfolder under the data directory. Folders are
        // created when missing.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            file = new File(Environment.getExternalStorageDirectory()
                    + DOWNLOAD_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File(Environment.getDataDirectory()
                    + DOWNLOAD_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            File f = new File(file, TAKE_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);
        }

        // The file is numbered by the current count, so with two photos attached the camera writes
        // image_amanbo_take2.jpg; onActivityResult builds the same name to find it.
        Uri uri = Uri.fromFile(new File(file, TAKE_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX));
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The result comes back to onActivityResult under REQUEST_CODE_TAKE_PHOTO.
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void cropPhoto(Uri uri) {
        Log.d(TAG, "cropPhoto 1");
        // Asks a crop activity to read the captured image and write a JPEG named image_amanbo_crop
        // plus the current count, the same name the crop branch of onActivityResult decodes.
        Intent intent = new Intent("com.android.camera.action.CROP");
        File file;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && StorageUtil.getAvailableExternalMemorySize() >= 20) {
            file = new File(Environment.getExternalStorageDirectory()
                    + DOWNLOAD_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            file = new File(Environment.getDataDirectory()
                    + DOWNLOAD_FILE_PATH);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        File f = new File(file, CROP_PHOTO_IMAGE_NAME + postBean.getImageCount() + IMAGE_SUFFIX);
        Log.d(TAG, "cropPhoto 2");

        Uri uri2 = Uri.fromFile(f);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri2);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat", "JPEG");
        Log.d(TAG, "cropPhoto 3");
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                // A cancelled or failed capture ends here, and no crop is started.
                if (resultCode != Activity.RESULT_OK)
                    return;
                File file = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && StorageUtil.getAvailableExternalMemorySize() >= 10) {
                    file = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
                    if (!file.exists())
                        file.mkdirs();
                } else {
                    file = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
                    if (!file.exists())
                        file.mkdirs();
                }
                File f = new File(file, TAKE_PHOTO_IMAGE_NAME
                        + postBean.getImageCount() + IMAGE_SUFFIX);
                // The raw capture is recorded so it can be deleted after a successful crop.
                fileTakeList.add(f.getAbsolutePath());
                cropPhoto(Uri.fromFile(new File(file, TAKE_PHOTO_IMAGE_NAME
                        + postBean.getImageCount() + IMAGE_SUFFIX)));
                break;
            case REQUEST_CODE_CROP_PHOTO:
                if (resultCode != Activity.RESULT_OK)
                    return;
                File file1 = null;
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                        && StorageUtil.getAvailableExternalMemorySize() >= 20) {
                    file1 = new File(Environment.getExternalStorageDirectory()
                            + DOWNLOAD_FILE_PATH);
                    if (!file1.exists())
                        file1.mkdirs();
                } else {
                    file1 = new File(Environment.getDataDirectory()
                            + DOWNLOAD_FILE_PATH);
                    if (!file1.exists())
                        file1.mkdirs();
                }
                // This name has to be built before the count goes up, because cropPhoto named the
                // file with the old count; otherwise the lookup would use the next number and miss
                // the file.
                File file2 = new File(file1, CROP_PHOTO_IMAGE_NAME
                        + postBean.getImageCount() + IMAGE_SUFFIX);
                // The count is raised here and lowered again at once if decoding fails, so it only
                // stays higher for a photo that was read.
                postBean.setImageCount(postBean.getImageCount() + 1);
                ImageBean b = new ImageBean();
                Log.d(TAG, "file path : " + file2.getAbsolutePath());
                Bitmap mBitmap = BitmapFactory
                        .decodeFile(file2.getAbsolutePath());
                if (mBitmap == null) {
                    postBean.setImageCount(postBean.getImageCount() - 1);
                    break;
                }
                Log.d(TAG, "bitmap : " + mBitmap.toString());

                // The list keeps the compressed bitmap, and the full-size decode is recycled after
                // the save.
                Bitmap bitmapComp = ImageLoader.comp(mBitmap);
                // The compressed bitmap is saved under a name of its own, and the bean keeps that
                // path: the count in the crop file's name goes down again when a photo is removed,
                // so a later crop would overwrite a photo still in the list.
                file2 = new File(file1, CROP_PHOTO_IMAGE_NAME + System.currentTimeMillis() + IMAGE_SUFFIX);
                BitmapUtils.savePicToSdcard(bitmapComp, file2, 100);
                mBitmap.recycle();//回收bitmap空间
                // The bean is inserted before its fields are filled, but the list holds the same
                // object, so the setters below still reach the grid's entry.
                addImage(b,imageDatas);
                b.setImagePath(file2.getAbsolutePath());
                b.setImage(bitmapComp);
                b.setFlag(-1);
                Log.d(TAG, "image bean : " + b);
                presenter.notifyGridView();
                //删除无用的拍照图片
                Log.d(TAG, fileTakeList.toString());
                // Deletes each recorded raw capture that is still on disk, leaving only the
                // compressed copies.
                for (String s : fileTakeList) {
                    file1 = new File(s);
                    if (file1 != null && file1.exists()) {
                        file1.delete();
                    }
                }



                break;
            default:
                break;
        }
    }

    private void addImage(ImageBean b,List<ImageBean> images) {
        // Inserts before the last entry, so [A, B] becomes [A, new, B]. The list must hold at
        // least one entry: an empty list gives index -1, and add throws IndexOutOfBoundsException.
        images.add(images.size() - 1, b);
    }

    @Override
    public void notifyGridView() {
        // Relies on initGridView having set adapter.
        adapter.notifyDataSetChanged();
    }
}
