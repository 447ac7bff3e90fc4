/*
 * Keeps six connection-problem flags in the service_connection_state preferences and shows them on
 * screen. initConnectState resets every flag to false. showConnectionState reads each flag and
 * passes the matching state to ConnectionStateHandlers, which runs the handler against the given
 * top view. The key strings in both methods must match, or a reset will not clear what is shown.
 */
package com.garterex.oa.im.imconnectionservice.notification;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.garterex.oa.im.imutil.SharedPreferencesUtil;

public class ReconnectService
{

    /**
     * Opens the preferences and is passed as the target to each handler.
     */
    private Activity activity;

    /**
     * Returns a fresh instance on each call; nothing is cached.
     */
    public static ReconnectService newInstance(Activity activity)
    {
        return new ReconnectService(activity);
    }

    public ReconnectService(Activity activity)
    {
        this.activity=activity;
    }

    /**
     * Static so that it can run with any context. Writing false to all six keys means a later
     * showConnectionState call triggers no handler until a flag is set again.
     */
    public static void initConnectState(Context context)
    {
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context,"service_connection_state");
        sharedPreferencesUtil.initBoolean("auth_failed", false);
        sharedPreferencesUtil.initBoolean("duplicate_login", false);
        sharedPreferencesUtil.initBoolean("disconnected",false);
        sharedPreferencesUtil.initBoolean("incompatible",false);
        sharedPreferencesUtil.initBoolean("auth_failed_maintenance",false);
        sharedPreferencesUtil.initBoolean("auth_failed_version_low", false);
    }

    /**
     * Checks the flags in a fixed order and calls every handler whose flag is true, so several
     * handlers can act on the same view in one call, each after the ones before it. Any exception
     * is printed and swallowed, and the checks after the failing one are skipped.
     */
    public void showConnectionState(View topView)
    {
        try {
            SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(activity,"service_connection_state");
            //断开连接
            if(sharedPreferencesUtil.getBoolean("disconnected",false))
            {
                ConnectionStateHandlers.handleConnectionState(activity,topView,ConnectionStateEnum.disConnect);
            }
            //认证失败
            if(sharedPreferencesUtil.getBoolean("auth_failed",false))
            {
                ConnectionStateHandlers.handleConnectionState(activity,topView,ConnectionStateEnum.auth_fail);
            }
            //重复登录
            if(sharedPreferencesUtil.getBoolean("duplicate_login",false))
            {
                ConnectionStateHandlers.handleConnectionState(activity, topView, ConnectionStateEnum.duplicate_login);
            }
            //不兼容
            if(sharedPreferencesUtil.getBoolean("incompatible",false))
            {
                ConnectionStateHandlers.handleConnectionState(activity, topView, ConnectionStateEnum.inCompatible);
            }
            //系统维护
            if(sharedPreferencesUtil.getBoolean("auth_failed_maintenance", false))
            {
                ConnectionStateHandlers.handleConnectionState(activity, topView, ConnectionStateEnum.auth_fail_maintenance);
            }
            //版本过低
            if(sharedPreferencesUtil.getBoolean("auth_failed_version_low",false))
            {
                ConnectionStateHandlers.handleConnectionState(activity, topView, ConnectionStateEnum.auth_fail_low_ver);
            }

        }catch (Exception e){e.printStackTrace();}

    }


}
