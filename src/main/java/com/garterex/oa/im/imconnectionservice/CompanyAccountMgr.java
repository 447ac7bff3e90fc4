/*
 * Keeps the company-account state of the current user both in the per-user preferences file
 * "savepass_<uuid>" and in cached fields. joinCompany, leaveCompany and updateSession write both
 * under the instance lock. They clear valueFetched at the start of a write and set it at the end.
 * When they drop a company, they purge that company's recent chats, groups and colleagues by its
 * domain. The getters go through tryGet, which loads the fields from preferences once until the
 * next write.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garterex.im.extension.packet.UserFunction;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.oa.im.improvider.ImLocation;
import com.garterex.oa.util.LogUtil;

public class CompanyAccountMgr {
    private Context context;

    /**
     * Cached mirror of the stored keys; the string fields are null while no company is enabled.
     */
    private boolean enableCompanyAccount = false;
    private String companyAccountId;
    private String companyAccountDomain;
    private String companyUserId;
    private String companyUserName;
    private String companyName;

    /**
     * Volatile so that tryGet can skip the lock once loaded. A getter that runs during a write
     * sees false, waits for the lock, and then rereads the committed preferences.
     */
    private volatile boolean valueFetched = false;

    /**
     * Keys inside the per-user "savepass_<uuid>" file.
     */
    private static final String SESSION_CMP_ENABLED = "S_CMP_ENABLED";
    private static final String SESSION_CMP_ACCOUNT_ID = "S_CMP_ACCOUNT";
    private static final String SESSION_CMP_ACCOUNT_DOMAIN = "S_CMP_DOMAIN";
    private static final String SESSION_CMP_USER_ID = "S_UID";
    private static final String SESSION_CMP_USER_NAME = "S_USER_NAME";
    private static final String SESSION_CMP_NAME = "S_CMP_NAME";

    public CompanyAccountMgr(Context context) {
        this.context = context;
    }

    /**
     * The domain is read before any change, because the purge of chats, groups and colleagues
     * needs it. This method also deletes every row under ImLocation.CONTENT_URI and removes the
     * "is_location_enabled" flag.
     */
    public void leaveCompany(String uuid, UserFunction[] functions) {
        SharedPreferences savepass = context.getSharedPreferences("savepass_" + uuid, 0);
        boolean enableCompanyAccount = savepass.getBoolean(SESSION_CMP_ENABLED, false);
        String companyAccountDomain = savepass.getString(SESSION_CMP_ACCOUNT_DOMAIN, "");
        synchronized (this) {
            FunctionService.newFunction(context).updateUserFunctions(functions);
            valueFetched = false;
            RecentChatService.newRecentChatService(context).removeCompanyChats(companyAccountDomain);
            GroupService.newGroupService(context).removeCompanyGroups(companyAccountDomain);
            RosterService.newInstance(context).removeColleagues(companyAccountDomain);

            SharedPreferences.Editor editor = savepass.edit();
            editor.putBoolean(SESSION_CMP_ENABLED, false);
            editor.remove(SESSION_CMP_ACCOUNT_ID);
            editor.remove(SESSION_CMP_ACCOUNT_DOMAIN);
            editor.remove(SESSION_CMP_USER_ID);
            editor.remove(SESSION_CMP_USER_NAME);
            editor.remove(SESSION_CMP_NAME);

            this.companyAccountDomain = null;
            this.companyAccountId = null;
            this.companyName = null;
            this.companyUserId = null;
            this.companyUserName = null;
            this.enableCompanyAccount = false;

            // commit writes synchronously, so the cleared keys are on disk before valueFetched is
            // set to true.
            editor.commit();

            context.getContentResolver().delete(ImLocation.CONTENT_URI, null, null);
            context.getSharedPreferences("sp_get_location", Context.MODE_APPEND).edit().remove("is_location_enabled").commit();
            valueFetched = true;
        }
    }

    /**
     * The old domain is read before it is overwritten, so the previous company's data can be
     * purged when one was enabled. The new values are then stored and cached together.
     */
    public void joinCompany(String uuid, String companyAccountId, String companyAccountDomain,
                            String companyUserId, String comapnyUserName, String companyName, UserFunction[] functions) {
        SharedPreferences savepass = context.getSharedPreferences("savepass_" + uuid, 0);
        boolean enableOldCompanyAccount = savepass.getBoolean(SESSION_CMP_ENABLED, false);
        String oldCompanyAccountId = savepass.getString(SESSION_CMP_ACCOUNT_ID, "");
        String oldCompanyAccountDomain = savepass.getString(SESSION_CMP_ACCOUNT_DOMAIN, "");

        synchronized (this) {
            valueFetched = false;
            if (enableOldCompanyAccount) {
                RecentChatService.newRecentChatService(context).removeCompanyChats(oldCompanyAccountDomain);
                GroupService.newGroupService(context).removeCompanyGroups(oldCompanyAccountDomain);
                RosterService.newInstance(context).removeColleagues(oldCompanyAccountDomain);
            }
            FunctionService.newFunction(context).updateUserFunctions(functions);
            SharedPreferences.Editor editor = savepass.edit();
            editor.putBoolean(SESSION_CMP_ENABLED, true);
            editor.putString(SESSION_CMP_ACCOUNT_ID, companyAccountId);
            editor.putString(SESSION_CMP_ACCOUNT_DOMAIN, companyAccountDomain);
            editor.putString(SESSION_CMP_USER_ID, companyUserId);
            editor.putString(SESSION_CMP_USER_NAME, comapnyUserName);
            editor.putString(SESSION_CMP_NAME, companyName);

            this.companyAccountDomain = companyAccountDomain;
            this.companyAccountId = companyAccountId;
            this.companyUserId = companyUserId;
            this.companyUserName = comapnyUserName;
            this.companyName = companyName;
            this.enableCompanyAccount = true;

            editor.commit();
            valueFetched = true;
        }
    }

    /**
     * Writes the name only when a company is enabled for that uuid. Cached fields of any instance
     * are not touched. Errors are logged, not thrown.
     */
    public static void updateCompanyName(Context context, String uuid, String name) {
        try {
            SharedPreferences savepass = context.getSharedPreferences("savepass_" + uuid, 0);
            boolean enableCompanyAccount = savepass.getBoolean(SESSION_CMP_ENABLED, false);
            if (enableCompanyAccount) {
                SharedPreferences.Editor editor = savepass.edit();
                editor.putString(SESSION_CMP_NAME, name);
                editor.commit();
            }
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    /**
     * Functions are always updated from the session, even when nothing else changes.
     */
    public void updateSession(String uuid, UserSessionPacketExtension session) {
        SharedPreferences spOld = context.getSharedPreferences("savepass_" + uuid, 0);
        boolean enableOldCompanyAccount = spOld.getBoolean(SESSION_CMP_ENABLED, false);
        String oldCompanyAccountId = spOld.getString(SESSION_CMP_ACCOUNT_ID, "");
        String oldCompanyAccountDomain = spOld.getString(SESSION_CMP_ACCOUNT_DOMAIN, "");

        FunctionService.newFunction(context).updateUserFunctions(session.getUserFunctions().getFunctions());

        // The early return needs the same enabled flag and the same stored id. If the session's id
        // differs from the stored string (for example, null), the method goes on and rewrites the
        // state.
        if (session.isEnableCompanyAccount() == enableOldCompanyAccount &&
                oldCompanyAccountId.equals(session.getCompanyAccountId()))
            return;

        synchronized (this) {
            valueFetched = false;
            // Newly joining leaves nothing to purge. The two branches below purge the old domain
            // when leaving, or when switching accounts (for example, from id "A" to "B").
            if (enableOldCompanyAccount == false && session.isEnableCompanyAccount()) {

            } else if (enableOldCompanyAccount && session.isEnableCompanyAccount() == false) {
                RecentChatService.newRecentChatService(context).removeCompanyChats(oldCompanyAccountDomain);
                GroupService.newGroupService(context).removeCompanyGroups(oldCompanyAccountDomain);
                RosterService.newInstance(context).removeColleagues(oldCompanyAccountDomain);
            } else if (enableOldCompanyAccount && session.isEnableCompanyAccount() &&
                    !oldCompanyAccountId.equals(session.getCompanyAccountId())) {
                RecentChatService.newRecentChatService(context).removeCompanyChats(oldCompanyAccountDomain);
                GroupService.newGroupService(context).removeCompanyGroups(oldCompanyAccountDomain);
                RosterService.newInstance(context).removeColleagues(oldCompanyAccountDomain);
            }

            SharedPreferences.Editor editor = spOld.edit();
            editor.putBoolean(SESSION_CMP_ENABLED, session.isEnableCompanyAccount());

            this.enableCompanyAccount = session.isEnableCompanyAccount();
            // An enabled session stores all five values; a disabled one removes them and clears
            // the cache.
            if (session.isEnableCompanyAccount()) {
                editor.putString(SESSION_CMP_ACCOUNT_ID, session.getCompanyAccountId());
                editor.putString(SESSION_CMP_ACCOUNT_DOMAIN, session.getCompanyAccountDomain());
                editor.putString(SESSION_CMP_USER_ID, session.getCompanyUserId());
                editor.putString(SESSION_CMP_USER_NAME, session.getCompanyUserName());
                editor.putString(SESSION_CMP_NAME, session.getCompanyName());

                this.companyAccountDomain = session.getCompanyAccountDomain();
                this.companyAccountId = session.getCompanyAccountId();
                this.companyUserId = session.getCompanyUserId();
                this.companyUserName = session.getCompanyUserName();
                this.companyName = session.getCompanyName();
            } else {
                editor.remove(SESSION_CMP_ACCOUNT_ID);
                editor.remove(SESSION_CMP_ACCOUNT_DOMAIN);
                editor.remove(SESSION_CMP_USER_ID);
                editor.remove(SESSION_CMP_USER_NAME);
                editor.remove(SESSION_CMP_NAME);

                this.companyAccountDomain = null;
                this.companyAccountId = null;
                this.companyUserId = null;
                this.companyUserName = null;
                this.companyName = null;
            }
            editor.commit();
            valueFetched = true;
        }
    }

    /**
     * The current user is the uuid stored under "uuid" in the shared "savepass" file; that uuid
     * selects the per-user file. Disabled accounts cache null for every string field.
     */
    private void tryGet() {
        if (valueFetched)
            return;

        synchronized (this) {
            SharedPreferences sp = context.getSharedPreferences("savepass", 0);
            String uuid = sp.getString("uuid", "");

            sp = context.getSharedPreferences("savepass_" + uuid, 0);
            enableCompanyAccount = sp.getBoolean(SESSION_CMP_ENABLED, false);
            if (enableCompanyAccount) {
                companyAccountDomain = sp.getString(SESSION_CMP_ACCOUNT_DOMAIN, "");
                companyAccountId = sp.getString(SESSION_CMP_ACCOUNT_ID, "");
                companyUserId = sp.getString(SESSION_CMP_USER_ID, "");
                companyUserName = sp.getString(SESSION_CMP_USER_NAME, "");
                companyName = sp.getString(SESSION_CMP_NAME, "");
            } else {
                companyAccountDomain = null;
                companyAccountId = null;
                companyUserId = null;
                companyUserName = null;
                companyName = null;
            }
            valueFetched = true;
        }
    }

    /**
     * Unlike the other getters, this one turns null or empty into "", so callers can pass the
     * result straight to the domain-based purge methods.
     */
    public String getCompanyAccountDomain() {
        tryGet();
        if (TextUtils.isEmpty(companyAccountDomain))
            return "";
        else
            return companyAccountDomain;
    }

    public String getCompanyAccountId() {
        tryGet();
        return companyAccountId;
    }

    public String getCompanyUserId() {
        tryGet();
        return companyUserId;
    }

    public String getCompanyUserName() {
        tryGet();
        return companyUserName;
    }

    public boolean isEnableCompanyAccount() {
        tryGet();
        return enableCompanyAccount;
    }

    public String getCompanyName() {
        tryGet();
        return companyName;
    }
}
