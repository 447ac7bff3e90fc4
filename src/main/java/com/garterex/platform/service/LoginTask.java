/*
 * Runs a login off the main thread, then, on the main thread, either reports the failure or saves
 * the credentials, processes pending offline data and reports success.
 */
package com.garterex.platform.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.util.DbHandler;
import com.garterex.oa.util.MD5Util;
import com.garterex.oa.widget.ImProgressDialog;

import org.json.JSONObject;

/**
 * The Void type parameters mean nothing is passed in or returned; the outcome travels through the
 * ex field.
 */
public class LoginTask extends AsyncTask<Void, Void, Void> implements IOaInterface {
    private Context context;
    /**
     * Written on the background thread and read in onPostExecute, and it alone decides which
     * callback runs.
     */
    private Exception ex = null;
    private SuccessCallback<JSONObject> successCallback;
    private FailureCallback failureCallback;
    private SharedPreferences sharedPreferences;
    private String mUname;
    private String pwd;
    private ImProgressDialog imProgressDialog;

    public LoginTask(Context context, String mUname, String pwd, SuccessCallback<JSONObject> successCallback, FailureCallback failureCallback) {
        this.context = context;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        sharedPreferences = context.getSharedPreferences("savepass", 0);
        this.mUname = mUname;
        this.pwd = pwd;
    }

    @Override
    protected void onPreExecute() {
        Log.d("RIM_log", "onPreExecute");
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The host and port are fixed here rather than taken from the caller.
            int port = 9000;
            String audioHost = "aimserver.example";
            // Only the MD5 hash of the password goes to the login call.
            String md5String = MD5Util.MD5(pwd);
            // Blocks the background thread; any exception is kept in ex and reported later.
            ServiceUtils.login(context, audioHost, port, mUname, md5String);
            Log.d("RIM_log", "doInBackground");
        } catch (Exception ioe) {
            ex = ioe;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void ret) {
        try {
            if (ex != null) {
                Log.d("RIM_log", "onPostExecute");
                failureCallback.onFailure(ex);
            } else {
                //登录时，把用户和密码存入到sharepreference
                Log.d("RIM_log", "onPostExecute");
                // Credentials are saved only after a successful login.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("loginName", mUname);
                editor.putString("pwd", pwd);
                editor.putString("PKL_ID", "Y");
                // commit writes synchronously on the main thread before the offline data is
                // handled.
                editor.commit();
                DbHandler.handleDb(context); //把上次未处理的离线数据进行处理
                // Success passes null, not a JSONObject.
                successCallback.onSuccess(null);
            }
        } catch (Exception re) {
            // Exceptions from the callbacks or DbHandler are printed and go no further.
            re.printStackTrace();
        } finally {
            try {
                // Runs on both paths, dismissing the dialog only when one is set and showing.
                if (null != imProgressDialog && imProgressDialog.isShowing()) {
                    imProgressDialog.dismiss();
                }
            } catch (Exception re) {
                re.printStackTrace();
            }
        }
    }
}
