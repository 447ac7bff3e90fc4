/*
 * Activity presented as a picture-choice popup. It offers camera capture or picking an image
 * through a content chooser. The chosen result's extras and data URI are copied into the intent
 * that started this activity and returned with result code 2. The activity then finishes. Cancel,
 * or a touch this activity handles itself, closes it. A tap on the panel only shows a tip.
 */
package com.garterex.toafrica.framework.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.garterex.toafrica.R;

/**
 * 图片选择弹出框
 */
public class PicturePopupWindow extends Activity implements OnClickListener {
    /**
     * Serves both as the request code for browsing and as the result code sent back to the caller.
     * Callers must compare against 2, not RESULT_OK.
     */
    public static final int RESULT_CODE = 2;
    /**
     * Request code used for the camera capture.
     */
    public static final int REQUEST_CODE = 1;

    private Button bt_take;
    private Button bt_browse;
    private Button bt_cancel;
    private LinearLayout ll_pop_layout;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_pic_select);
        // The launching intent is kept so the result can be merged into it and returned, carrying
        // along any extras the caller put in.
        this.intent = this.getIntent();
        bt_take = (Button) findViewById(R.id.bt_take);
        bt_browse = (Button) findViewById(R.id.bt_browse);
        bt_cancel = (Button) findViewById(R.id.bt_cancel);
        ll_pop_layout = (LinearLayout) findViewById(R.id.ll_pop_layout);
        //添加监听器
        bt_take.setOnClickListener(this);
        bt_browse.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        ll_pop_layout.setOnClickListener(this);
    }

    /**
     * 触摸任意位置即关闭
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child view consumed, so taps outside the buttons and panel
        // close the screen.
        finish();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_take://拍照
                toTake();
                break;
            case R.id.bt_browse://浏览
                toBrowse();
                break;
            case R.id.bt_cancel://取消
                finish();
                break;
            // Making the panel clickable consumes its taps, so they show the tip instead of
            // reaching onTouchEvent and closing the screen.
            case R.id.ll_pop_layout://显示提示
                Toast.makeText(getApplicationContext(), R.string.pop_pic_tip, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //浏览方法
    private void toBrowse() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, RESULT_CODE);
    }

    //拍照方法
    private void toTake() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way. A result other than RESULT_OK leaves this
        // screen open.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // An image-capture result without an output URI carries its thumbnail in the
                // extras; these are merged into the caller's intent.
                this.intent.putExtras(bundle);
            }
            Uri uri = data.getData();
            if (uri != null) {
                // A picked image arrives as the result's data URI.
                this.intent.setData(uri);
            }
            setResult(RESULT_CODE, this.intent);
            finish();
        }
    }
}
