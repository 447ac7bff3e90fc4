/*
 * Splash screen that shows a start image and then moves to HomeActivity. initView shows the image
 * and starts a two-second background wait that posts WELCOME_PICTURE to the main-thread handler,
 * which calls enterHome. Meanwhile, initData starts the presenter's tasks without a dialog. If
 * those tasks end in an exception or a JSON error, the overridden handlers run the base handling
 * and then call enterHome at once.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.SubThreadExecutorImp;
import com.garterex.toafrica.presenter.WelcomePresenter;
import com.garterex.toafrica.view.IWelcomeView;

import org.json.JSONException;

public class WelcomeActivity extends BaseActivity<WelcomePresenter> implements IWelcomeView {
    private static final String TAG = "WelcomeActivity";
    private ImageView iv_home_start;
    private final static int WELCOME_PICTURE = 0;

    @Override
    protected void initInfo() {

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. enterHome therefore runs on that thread and not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WELCOME_PICTURE:
                    enterHome();
                    break;
            }
        }
    };
    private void welcomeUIControl() {
        iv_home_start.setVisibility(View.VISIBLE);
        SubThreadExecutorImp.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    // Minimum time the splash image stays up before the switch.
                    Thread.sleep(2000);
                    Message message = Message.obtain();
                    message.what = WELCOME_PICTURE;
                    handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initTitleView() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.welcome_activity);
        iv_home_start= (ImageView) findViewById(R.id.iv_home_start);
        welcomeUIControl();
    }
    @Override
    protected void initData() {
        presenter = new WelcomePresenter(this, layoutInflater);
        presenter.exeuteMultiTasksNoDiaLog();
    }

    private void enterHome() {
        Intent intent =new Intent(this,HomeActivity.class);
        startActivity(intent);
        Log.v("dream","dream2");
        titleBack();
    }
    
    @Override
    public void handleException(Exception e) {
        super.handleException(e);
        enterHome();
    }

    @Override
    public void handleJsonExcetpion(JSONException e) {
        super.handleJsonExcetpion(e);
        enterHome();
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }
}
