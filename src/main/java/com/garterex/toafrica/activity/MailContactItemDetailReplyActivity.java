/*
 * Collects and sends a reply to a mail-contact message. initInfo rebuilds the fields that the
 * detail screen put into the extras as a bean, which a post bean wraps. initView places one holder
 * view for the mail text and one for picking photos. initData fills the text holder from the post
 * bean and creates the presenter. The submit button gathers the text and the picked images into
 * the post bean, and passes it to the presenter only if the text holder accepts it. The
 * presenter's callbacks then show a toast and, on success, report RESULT_CODE_REPLY_SEND to the
 * caller; camera and gallery results go to the photo holder.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.MailContactItemDetailReplyPresenter;
import com.garterex.toafrica.view.IMailContactItemDetailReplyView;
import com.garterex.toafrica.view.MailContactReplyHolderView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MailContactItemDetailReplyActivity extends BaseFragmentActivityWithTakePhoto<MailContactItemDetailReplyPresenter> implements IMailContactItemDetailReplyView {
    private static final String TAG = MailContactItemDetailReplyActivity.class.getSimpleName();

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_send;

    private FrameLayout fl_mailInfoContainer;
    private FrameLayout fl_photoContainer;

    private MailContactReplyHolderView mailInfoView;
    private PhotoPickHolderViewForActivity photoPickView;
    private MailContactBoxListItemBean itemBean;

    /**
     * The same post bean is filled by mailInfoView, given the images in getReplyPostData and sent
     * by the presenter, and getPostBean exposes it.
     */
    private MailContactReplayPostBean postBean;
    private List<ImageBean> imageDatas;

    private Button bt_submit;

    public MailContactReplayPostBean getPostBean() {
        return postBean;
    }

    @Override
    protected void initInfo() {
        itemBean = new MailContactBoxListItemBean();
        postBean = new MailContactReplayPostBean();
        postBean.setItemBean(itemBean);

        Bundle bundle = getIntent().getExtras();
        // These keys are the ones MailContactItemDetailActivityBakup puts into its reply bundle.
        itemBean.setFromUserId(bundle.getInt("fromUserId"));
        itemBean.setFromUserName(bundle.getString("fromUserName"));
        itemBean.setToUserId(bundle.getInt("toUserId"));
        itemBean.setToUserName(bundle.getString("toUserName"));
        itemBean.setParentId(bundle.getInt("parentId"));
        itemBean.setInquiryCode(bundle.getString("inquiryCode"));
        itemBean.setSubject(bundle.getString("subject"));
    }

    @Override
    protected void initTitleView() {
        tv_title = (TextView) findViewById(R.id.tv_title_name);
        tv_title.setText("Reply");
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        tv_send = (TextView) findViewById(R.id.tv_title_right);
        tv_send.setText("Send");
        tv_send.setOnClickListener(this);
        // The title bar's Send label is hidden, so the reply is sent with bt_submit instead.
        tv_send.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();

        // The inflated root is kept in v before it becomes the content view, and the title and
        // holder containers are looked up only after that.
        v = layoutInflater.inflate(R.layout.mail_contact_reply_actiity, null, false);
        setContentView(v);
        initTitleView();
        initFragmentView();

        bt_submit = (Button) findViewById(R.id.bt_replay_post_submit);
        bt_submit.setOnClickListener(this);

        fl_mailInfoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_info);
        mailInfoView = new MailContactReplyHolderView(this);
        fl_mailInfoContainer.addView(mailInfoView.getContentView());

        fl_photoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);
        photoPickView = new PhotoPickHolderViewForActivity(this, this);
        fl_photoContainer.addView(photoPickView.getContentView());

    }

    @Override
    protected void initData() {
        // mailInfoView is created in initView, so this must run after initView.
        mailInfoView.initViewData(postBean);
        presenter = new MailContactItemDetailReplyPresenter(this, layoutInflater);
    }

    @Override
    public boolean getReplyPostData() {
        boolean result = false;

        // The text holder decides whether the reply can be sent. Only when it returns true are the
        // picked images copied into the post bean and true returned.
        if (mailInfoView.getReplyPostData()) {
            imageDatas = photoPickView.getImagesList();
            postBean.setImagesData(imageDatas);

            result = true;
        }

        return result;
    }

    @Override
    public void postReplyData() {
        if (getReplyPostData()) {
            presenter.postReplyData(postBean);
        }
    }

    @Override
    public void notifyGridView() {
    }

    @Override
    protected void initFragmentView() {
    }

    @Override
    public void loginResult(Object o) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int position) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void onPostReplySuccess(BaseResultBean resultBean) {
        int result = resultBean.getCode();
        Log.d(TAG, resultBean.toString());

        // A code of 1 means the post succeeded; any other code only shows the failure toast and
        // keeps the screen open.
        if (result == 1) {
            displayToast("Reply Successfully!");
            Intent intent = new Intent(this, MailContactItemDetailReplyResultPageActivity.class);
            startActivity(intent);
            // The result is set before finish so the detail screen receives it in onActivityResult
            // and passes it on.
            setResult(MailContactItemDetailActivityBakup.RESULT_CODE_REPLY_SEND);
            finish();
        } else {
            displayToast("Reply failed!");
        }
    }

    @Override
    public void onPostReplyFailed(String messge, IOException exception) {
        Log.d(TAG, "exception : " + exception.getMessage());
        displayToast("Reply failed!");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and this screen then acts on back and submit.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.bt_replay_post_submit:
                postReplyData();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // photo taken with the camera
            case 1002:
                // A camera result is read from the output path kept by the base class; with no
                // path, only a failure toast is shown.
                String path = getOutputImagePath();
                if (path != null) {
                    photoPickView.updateTakenPhoto(path);
                } else {
                    displayToast("Add photo failed!");
                }
                break;
            // photos picked from the gallery
            case 9001:
                // Gallery picks are used only on RESULT_OK and arrive as a parcelable list under
                // "result_selected_photos".
                if (resultCode == RESULT_OK) {
                    ArrayList photos = data.getParcelableArrayListExtra("result_selected_photos");
                    Log.d(TAG, "photo selected : " + photos.toString());
                    photoPickView.updatePickPhoto(photos);
                }
                break;
        }
    }

    public interface OnBackPressedListener {
        void onBackPressed();
    }

    private OnBackPressedListener onBackPressedListener;

    public OnBackPressedListener getOnBackPressedListener() {
        return onBackPressedListener;
    }

    public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
        this.onBackPressedListener = onBackPressedListener;
    }

}
