/*
 * Builds a share-target dialog with up to four option rows and a title. Callers construct it with
 * an Activity and a theme style, fill rows with the lin*Click methods and setTitle, then call
 * showD. showD displays it at 82% of the screen width and lets the back key or an outside touch
 * close it. The row setters read views from the layout set in the constructor, so they work before
 * or after showing.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

public class ShareToDialog extends Dialog {
    /**
     * Kept only so showD can read the screen width from this Activity's window manager.
     */
    private Activity activity;

    public ShareToDialog(Activity mactivity, int style) {
        super(mactivity, style);
        activity = mactivity;
        // Set in the constructor so every later findViewById call finds its view, even before
        // show().
        setContentView(R.layout.share_to_dialog_view);
    }

    /**
     * 描述：设置第一行
     *
     * @param text     选项文字
     * @param listener 选择监听
     */
    public void lin1Click(String text, View.OnClickListener listener) {
        try {
            // A configured row is made visible and never hidden again by this class. A missing
            // view or wrong cast is caught and printed, and the row is left unchanged.
            LinearLayout lin1 = (LinearLayout) findViewById(R.id.lin1);
            lin1.setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.txt1);
            txt.setText(text);
            txt.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：设置第二行
     *
     * @param text     选项文字
     * @param listener 选择监听
     */
    public void lin2Click(String text, View.OnClickListener listener) {
        try {
            LinearLayout lin2 = (LinearLayout) findViewById(R.id.lin2);
            lin2.setVisibility(View.VISIBLE);
            TextView txt2 = (TextView) findViewById(R.id.txt2);
            txt2.setText(text);
            txt2.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：设置第三行
     *
     * @param text     选项文字
     * @param listener 选择监听
     */
    public void lin3Click(String text, View.OnClickListener listener) {
        try {
            LinearLayout lin3 = (LinearLayout) findViewById(R.id.lin3);
            lin3.setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.txt3);
            txt.setText(text);
            txt.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：设置第四行
     *
     * @param text     选项文字
     * @param listener 选择监听
     */
    public void lin4Click(String text, View.OnClickListener listener) {
        try {
            LinearLayout lin4 = (LinearLayout) findViewById(R.id.lin4);
            lin4.setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.txt4);
            txt.setText(text);
            txt.setOnClickListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：显示弹窗
     */
    public void showD() {
        setCanceledOnTouchOutside(true);
        // Width is applied after show(). For example, a 1080-pixel-wide display gives lp.width =
        // (int)(1080 * 0.82) = 885.
        show();
        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = (int) (d.getWidth() * 0.82); // 宽度设置为屏幕的0.82
        getWindow().setAttributes(lp);
        // 点击返回键后，关闭Dialog
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the back key is consumed. Other keys return false so default handling goes
                // on. Each showD call replaces the earlier listener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    public void setTitle(String text) {
        // Calls with a String argument resolve here rather than to Dialog's own setTitle. Unlike
        // the row setters, a failure is not caught.
        TextView txt = (TextView) findViewById(R.id.dialog_title);
        txt.setText(text);
    }
}
