/*
 * Stores the user's chosen notification sound as a name and URL pair in the voice_setting
 * preferences and reads it back. When the pair is incomplete, it falls back to the system default
 * notification sound with a localized default name.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.VoiceListActivity.ImVoice;
import com.garterex.oa.im.imutil.SharedPreferencesUtil;
import com.garterex.rim.sdk.R;

public class VoiceService
{

    /**
     * The preference file name and the two keys below are shared by the save and read paths, so
     * renaming one loses the stored choice.
     */
    public static final String VOICE_SETTING="voice_setting";

    public static final String VOICE_URL="voice_url";

    public static final String VOICE_NAME="voice_name";

    private Context context;

    /**
     * Builds a new instance on every call; instances share nothing but the preferences.
     */
    public static VoiceService getInstance(Context context)
    {
        return new VoiceService(context);
    }

    public VoiceService(Context context)
    {
        this.context=context;
    }

    /**
     * Ignores a null voice or one missing a URL or a name, so a half-filled choice is never
     * stored.
     */
    public void saveSecectVoiceFileId(ImVoice imVoice) {
        if(imVoice==null||TextUtils.isEmpty(imVoice.getUrl())||TextUtils.isEmpty(imVoice.getName()))
            return;
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context,VOICE_SETTING);
        sharedPreferencesUtil.initString(VOICE_URL,imVoice.getUrl());
        sharedPreferencesUtil.initString(VOICE_NAME, imVoice.getName());
    }

    /**
     * Returns the default notification ringtone URI as text, or an empty string when
     * RingtoneManager reports none.
     */
    public String getSystemVoiceUri()
    {
        String uri="";
        Uri uri_str=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if(uri_str!=null)
            uri=uri_str.toString();
        return uri;
    }

    public ImVoice getSystemImVoice()
    {
        ImVoice imVoice=new ImVoice();
        imVoice.setName(context.getResources().getString(R.string.default_deep));
        imVoice.setUrl(getSystemVoiceUri());
        return imVoice;
    }

    /**
     * Both stored values must be present; if either is empty, the system default from
     * getSystemImVoice is returned instead.
     */
    public ImVoice getSelcectImVoice() {
        SharedPreferencesUtil sharedPreferencesUtil=new SharedPreferencesUtil(context,VOICE_SETTING);
        String uri=sharedPreferencesUtil.getString(VOICE_URL,"");
        String name= sharedPreferencesUtil.getString(VOICE_NAME,"");
        if(TextUtils.isEmpty(uri)||TextUtils.isEmpty(name))
            return getSystemImVoice();
        ImVoice imVoice=new ImVoice();
        imVoice.setName(name);
        imVoice.setUrl(uri);
        return imVoice;
    }




}
