package com.garterex.toafrica.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * Activity that takes all its behaviour from Umeng's WXCallbackActivity, adding nothing of its
 * own.
 */
public class WXEntryActivity extends WXCallbackActivity {
}
