/*
 * Shows a pushed message as a dimmed, full-width system-alert dialog built entirely in code, with
 * its title and body each chosen by I18nUtils from four language variants. onCreate builds the
 * views first and then reads the "messageData" extra into mMessageData, which both button actions
 * later use. The view button either launches this app or opens a URL with an accepted scheme,
 * reports the click to ConnectManager and closes. The cancel button and the first Back press
 * instead hand the message to NotifierManager and close.
 */
package com.garterex.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.push.protocol.packet.PushMessage;
import com.garterex.push.util.AppUtil;
import com.garterex.push.util.I18nUtils;
import com.garterex.push.util.LanguageUtil;
import com.garterex.push.util.LogUtil;

public class PushMessageDialogActivity extends Activity {

    /**
     * Set to the activity itself in onCreate before initView runs, because every view is
     * constructed with it.
     */
    private Context mContext;

    private TextView mContentTV;
    private Button mViewBtn;
    private Button mCancelBtn;
    private LinearLayout mRootLayout;

    /**
     * Ids given to the two buttons so the one shared listener can tell them apart through getId().
     */
    private static final int VIEW_ID = 9001;
    private static final int CANCEL_ID = 9002;

    /**
     * Filled in onCreate; viewBtnAction and cancelBtnAction both read it, so they depend on
     * onCreate having run.
     */
    private PushMessage mMessageData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Window features must be requested before setContentView; the icon for this feature is
        // supplied after the window attributes are set.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        View view = initView();
        setContentView(view);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Plain assignment replaces any flags the window already had, which is why FLAG_DIM_BEHIND
        // is added afterwards with addFlags rather than put in here.
        params.flags =
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN| WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // The system-alert window type lets the dialog appear above other applications' windows.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                                               AppUtil.getAppIconRes(mContext));

        mMessageData = (PushMessage)getIntent().getSerializableExtra("messageData");
        String titleZh = mMessageData.getTitleZh();
        String titleEn = mMessageData.getTitleEn();
        String titleFr = mMessageData.getTitleFr();
        String titleAr = mMessageData.getTitleAr();
        // Arguments go in the order Chinese, English, French, Arabic, and the same order is used
        // for the content.
        String title = I18nUtils.getI18nValue(titleZh, titleEn, titleFr, titleAr);

        String contentZh = mMessageData.getContentZh();
        String contentEn = mMessageData.getContentEn();
        String contentFr = mMessageData.getContentFr();
        String contentAr = mMessageData.getContentAr();
        String content = I18nUtils.getI18nValue(contentZh, contentEn, contentFr, contentAr);

        // The title goes to the window's title bar beside the app icon, while the content fills
        // the text view.
        setTitle(title);
        mContentTV.setText(content);
    }

    /**
     * Builds a vertical root holding the content text above a horizontal row with the view and
     * cancel buttons.
     */
    private View initView() {
        mRootLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams rootParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.MATCH_PARENT);
        rootParam.setMargins(5, 5, 5, 5);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setPadding(16, 3, 16, 3);
        mRootLayout.setLayoutParams(rootParam);

        //add content text view
        mContentTV = new TextView(mContext);
        LinearLayout.LayoutParams contentParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        mContentTV.setTextColor(Color.WHITE);
        // Content longer than three lines is cut off, so the buttons stay on screen.
        mContentTV.setMaxLines(3);
        mContentTV.setPadding(5, 5, 5, 5);
        mRootLayout.addView(mContentTV, contentParams);

        //add couponLayout
        LinearLayout couponLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams couponParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);

        couponLayout.setOrientation(LinearLayout.HORIZONTAL);

        //add viewBtn

        mViewBtn = new Button(mContext);
        mViewBtn.setId(VIEW_ID);
        LinearLayout.LayoutParams viewBtnParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both buttons get weight 1 in the horizontal row, so the leftover width is split evenly
        // between them.
        viewBtnParams.weight = 1.0f;

        mViewBtn.setMaxLines(1);
        mViewBtn.setSingleLine(true);
        mViewBtn.setPadding(16, 10, 16, 10);

        mViewBtn.setText(LanguageUtil.getLocaleViewChar(mContext));
        couponLayout.addView(mViewBtn, viewBtnParams);
        mViewBtn.setOnClickListener(mOnClickListener);

        //add cancelBtn
        mCancelBtn = new Button(mContext);
        mCancelBtn.setId(CANCEL_ID);
        LinearLayout.LayoutParams cancelBtnParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                              ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelBtnParams.weight = 1.0f;
        mCancelBtn.setMaxLines(1);
        mCancelBtn.setSingleLine(true);
        mCancelBtn.setPadding(16, 10, 16, 10);
        mCancelBtn.setText(LanguageUtil.getLocaleCancelChar(mContext));
        couponLayout.addView(mCancelBtn, cancelBtnParams);
        mCancelBtn.setOnClickListener(mOnClickListener);

        mRootLayout.addView(couponLayout, couponParams);

        return mRootLayout;
    }

    /**
     * Shared by both buttons; an id other than the two constants falls through the switch and does
     * nothing.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                case VIEW_ID:
                    viewBtnAction();
                    break;

                case CANCEL_ID:
                    cancelBtnAction();
                    break;
            }
        }
    };
    
    /**
     * Acts on the message's link type, and only types 0 and 1 launch anything or report a click.
     */
    private void viewBtnAction() {
        int linkType = mMessageData.getLinkType();

        if (linkType == 0) {
            // Type 0 starts this app's own launcher activity.
            Intent launchIntent =
                mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(launchIntent);
            LogUtil.i("click push msg open app:" + mMessageData.getId());
            // Appending "" turns the numeric id into the String that onClickPush takes.
            ConnectManager.getInstance(mContext).onClickPush(mMessageData.getId()+"");
        } else if (1 == linkType) {
            String url = mMessageData.getLinkUrl();
            if (url == null ||
                !(url.toLowerCase().startsWith("http://") ||
                 url.toLowerCase().startsWith("https://") ||
                 url.toLowerCase().startsWith("tel://") ||
                 url.toLowerCase().startsWith("market://") ||
                 url.toLowerCase().startsWith("geo://"))) {
                LogUtil.e("in vain URI");
                return;
            }

            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri u = Uri.parse(url);
            i.setData(u);
            // Added because the target may belong to another app and the start may need a task of
            // its own.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(i);
            LogUtil.i("click push msg open browser :" + mMessageData.getId());
            ConnectManager.getInstance(mContext).onClickPush(mMessageData.getId()+"");
        }

        // Reached for type 0, for an accepted type 1 URL, and for any other type, which closes the
        // dialog without opening or reporting anything.
        finish();
    }

    /**
     * Declining does not drop the message; NotifierManager is given it to notify before the dialog
     * closes.
     */
    private void cancelBtnAction() {
        //show pushMessage
        NotifierManager notifierManager = new NotifierManager(mContext);
        notifierManager.notify(mMessageData);
        finish();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first Back press, so holding the key triggers it
        // only once. Returning true skips the default Back handling, so cancelBtnAction does the
        // closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelBtnAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
