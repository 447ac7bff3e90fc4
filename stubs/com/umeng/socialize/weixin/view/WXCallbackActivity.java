// Stand-in for the Umeng social SDK (not served by any registry): the WeChat callback screen the app's
// wxapi.WXEntryActivity extends. WeChat is not present, so it has nothing to hand on and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
