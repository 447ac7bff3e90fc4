/*
 * Shows the profile of the user whose id arrives as the "AmanboUserId" extra: contact fields,
 * company fields, and a friend or add-friend bar. onCreate calls initView to bind the views and
 * listeners, then bindData2View. That method sets isFriend and isMyself by comparing userId with
 * the own IM number. For a friend who is not the user themself, company and contact records are
 * read from the local store. Otherwise they are requested from the server; each successful reply
 * is decoded, cached, re-read from the cache and rendered through updateAmanboCompany and
 * updateAmanboInfo. Bottom-bar taps go through onClick(View), and the "more" sheet calls back into
 * onClick(int), which can delete the friend.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanboim.protocol.packet.Contact;
import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.service.AmanboCompanyService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.ui.view.ActionSheet;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

/**
 * 联系人详细
 */
public class AmanboDetailActivity extends Activity implements  View.OnClickListener,
        ActionSheet.OnActionSheetSelected, DialogInterface.OnCancelListener {
    /**
     * Stored as a field so the anonymous server callbacks can pass the activity as a Context.
     */
    private final Context context=this;
    //gui 图片
    private ImageView img_title_back,img_contact_info_country,img_contact_info,img_contact_info_verify;
    private LinearLayout ll_is_friend, ll_add_friend, ll_chat, ll_online_shop, ll_more;
    //公司信息
    private TextView tx_company_id, tx_company_address_id, tx_postcode_id,tx_website_id, tx_introduction_id;
    //联系人
    private TextView tx_linkman_id, tx_department_id, tx_postion_id,tx_phone_id, tx_telephone_id, tx_fax_id;
    //地址信息
    private TextView tx_address_id, tx_zip_id, tx_province_id,tx_city_id;
    //联系人信息
    private TextView tx_name_contact_info,tx_contact_info_verify,tx_contact_info_country;
    /**
     * Holds the last contact record loaded, either from the local store or from a server callback.
     */
    private AmanboContact amanboContact;
    private AmanboCompany amanboCompany;
    private String userId;

    //是否是我的朋友，获取根据userId来判断是否是自己
    private boolean isFriend;
    /**
     * Set only when userId equals the own IM number. In that case isFriend is also set true, yet
     * the data is still fetched from the server, because the local path requires !isMyself.
     */
    private boolean isMyself;
    /*
       是否是我的朋友
    */
    public boolean isFriend(){
        return isFriend;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_info);
        // A null or empty id leaves every field blank: both bindData2View and onClick(View) return
        // early.
        userId = getIntent().getStringExtra("AmanboUserId");
        initView();
        bindData2View();
    }

    /**
     * 刷新
     */
    public void bindData2View(){
        if(TextUtils.isEmpty(userId)){
            //没有userId
            return;
        }

        // The ids are compared as strings for the self check, then parsed with Long.parseLong for
        // the friend lookup, so both must be numeric strings.
        String myImNumber=AmanboContactService.newInstance(this).getMyImNumber();
        //是否是自己
        if(myImNumber.equals(userId)){
            this.isFriend=true;this.isMyself=true;
        }else {
            //判断是否是好友,我需要我的
            this.isFriend= AmanboContactService.newInstance(this).isFriend(Long.parseLong(myImNumber) ,Long.parseLong(userId));
        }
        //显示添加好友还是删除好友
        if(this.isFriend ){
            ll_is_friend.setVisibility(View.VISIBLE);
            ll_add_friend.setVisibility(View.GONE);
        }else {
            ll_add_friend.setVisibility(View.VISIBLE);
            ll_is_friend.setVisibility(View.GONE);
        }
        //从本地取
        if(this.isFriend&&!this.isMyself){
            //如果是好友,看看本地有没有这个公司信息
            amanboCompany = AmanboCompanyService.newInstance(this).getCompanyByUserId(this.userId);
            updateAmanboCompany(amanboCompany);
        }else {
            //从服务器拉取在添加缓存
            try{
                AmanboCompanyService.newInstance(this).getCompanyByUserIdFromServerCallback(Long.parseLong(this.userId), new CommandCallback() {
                    @Override
                    public void onResult(Command result) {
                        try{
                            // Command type 1 is treated as success, and attribute 1 carries the
                            // encoded Company body. Any other type is ignored without a toast.
                            if (result.getCommandType() == 1) {
                                Company company = new Company();
                                byte[] data = result.getByteArrayAttribute(1);
                                PacketBuffer pb=new PacketBuffer(data);
                                company.decodeBody(pb);
                                //保存缓存
                                AmanboCompanyService.newInstance(context).addCompany(company);
                                amanboCompany = AmanboCompanyService.newInstance(context).getCompanyByUserId(userId);
                                updateAmanboCompany(amanboCompany);
                                // The company and contact requests each show their own toast, so a
                                // non-friend profile can show two success messages.
                                ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
                            }
                        }catch (Exception e){
                            LogUtil.print(e);
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(Throwable exception) {
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
                    }
                });
            }catch (Exception e){

            }
        }
        // The contact record follows the same local-or-server split as the company record above.
        if(this.isFriend&&!this.isMyself){
            amanboContact = AmanboContactService.newInstance(this).findAmanboContactByOwnerUserIdAndUserId(Long.parseLong(myImNumber) ,Long.parseLong(userId));
            updateAmanboInfo(amanboContact);
        }else {
            try{
                AmanboContactService.newInstance(this).queryContactCallback(Long.parseLong(this.userId), new CommandCallback() {
                    @Override
                    public void onResult(Command result) {
                        try {
                            if (result.getCommandType() == 1) {
                                Contact bean=new Contact();
                                byte[] replyData=result.getByteArrayAttribute(1);
                                PacketBuffer pb=new PacketBuffer(replyData);
                                bean.decodeBody(pb);
                                AmanboContactService.newInstance(context).addContactToCache(bean);
                                //从缓存拉出来
                                amanboContact = AmanboContactService.newInstance(context).findAmanboContactByUserId(Long.parseLong(userId));
                                updateAmanboInfo(amanboContact);
                                ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
                            }
                        } catch (Exception e) {
                            LogUtil.print(e);
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(Throwable exception) {
                        //失败
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
                    }
                });
            }catch (Exception e){

            }
        }
    }

    /**
     * 更新 AmanboContact 里面的信息
     */
    public void updateAmanboInfo(AmanboContact amanboContact){
        if(null==amanboContact){
            return;
        }
        // The avatar is requested by userId, not from a field of the record.
        IconLoader.getInstace(this).requestIcon(this, this.userId, img_contact_info);
        // Uses the nickname when it is non-null and non-empty, otherwise the user name. For
        // example, a null nickname becomes "" through getUltiValue, so getUserName is shown.
        String uName=this.getUltiValue(amanboContact.getNickName()).equals("")?amanboContact.getUserName():amanboContact.getNickName();
        tx_name_contact_info.setText(uName);
        if(amanboContact.getCountryCode()!=null){
            try {
                // The flag drawable name is the lower-cased country code plus "_icon", e.g. "CN"
                // gives "cn_icon". Any exception in this block is swallowed, so the country text
                // may then stay unset.
                int resource = getResource(amanboContact.getCountryCode().toLowerCase() + "_icon");
                img_contact_info_country.setImageResource(resource);
                tx_contact_info_country.setText(amanboContact.getCountryName());
            }catch (Exception e){}
        }
        // The remark name is shown in the linkman field. Null fields appear as empty text through
        // getUltiValue.
        tx_linkman_id.setText(this.getUltiValue(amanboContact.getRemarkName()));
        tx_department_id.setText(this.getUltiValue(amanboContact.getDepartment()));
        tx_phone_id.setText(this.getUltiValue(amanboContact.getPhone()));
        tx_telephone_id.setText(this.getUltiValue(amanboContact.getMobile()));
        tx_address_id.setText(this.getUltiValue(amanboContact.getAddress()));
        tx_zip_id.setText(this.getUltiValue( amanboContact.getPostCode()));
        tx_province_id.setText(this.getUltiValue(amanboContact.getProvinceName()));
        tx_city_id.setText(this.getUltiValue(amanboContact.getCityName()));
    }
    /**
     * getIdentifier returns 0 when no drawable of that name exists in the app package.
     */
    public int getResource(String imageName){
        Context ctx=getBaseContext();
        int resId = getResources().getIdentifier(imageName, "drawable", ctx.getPackageName());
        return resId;
    }
    /**
     * 更新公司信息
     */
    public void updateAmanboCompany(AmanboCompany amanboCompany){
        if(null==amanboCompany){
            return;
        }
        this.tx_company_id.setText(getUltiValue(amanboCompany.getCompanyName()));
        this.tx_company_address_id.setText(getUltiValue(amanboCompany.getCompanyAddress()));
        this.tx_postcode_id.setText(getUltiValue(amanboCompany.getPostCode()));
        this.tx_website_id.setText(getUltiValue(amanboCompany.getWebSite()));
        this.tx_introduction_id.setText(this.getUltiValue(amanboCompany.getProfile()));

        // The status is turned into a string by concatenation, so only a value that prints as "1"
        // gives "Verified Supplier". A null status or any other value shows "Unverified Supplier".
        if(amanboCompany.getAuditStatus()!=null){
            if(this.getUltiValue(amanboCompany.getAuditStatus()+"").equals("1")){
                tx_contact_info_verify.setText("Verified Supplier");
            }else {
                tx_contact_info_verify.setText("Unverified Supplier");
            }
        }else{
            tx_contact_info_verify.setText("Unverified Supplier");
        }
        // Unlike the other fields, the job title is passed to setText without getUltiValue.
        this.tx_postion_id.setText(amanboCompany.getContactorJob());
        this.tx_fax_id.setText(getUltiValue(amanboCompany.getFaxNo()));
    }

    /**
     * 初始化控件，截控件
     */
    public void initView(){
        img_title_back=(ImageView)findViewById(R.id.img_title_back);
        img_title_back.setOnClickListener(new View.OnClickListener() {
            //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_contact_info_country=(ImageView)findViewById(R.id.img_contact_info_country);
        img_contact_info=(ImageView)findViewById(R.id.img_contact_info);
        //是否通过验证
        img_contact_info_verify=(ImageView)findViewById(R.id.img_contact_info_verify);

        tx_name_contact_info=(TextView)findViewById(R.id.tx_name_contact_info);
        tx_contact_info_verify=(TextView)findViewById(R.id.tx_contact_info_verify);
        tx_contact_info_country=(TextView)findViewById(R.id.tx_contact_info_country);

        tx_company_id=(TextView)findViewById(R.id.tx_company_id);
        tx_company_address_id=(TextView)findViewById(R.id.tx_company_address_id);
        tx_postcode_id=(TextView)findViewById(R.id.tx_postcode_id);
        tx_website_id=(TextView)findViewById(R.id.tx_website_id);
        tx_introduction_id=(TextView)findViewById(R.id.tx_introduction_id);

        tx_linkman_id=(TextView)findViewById(R.id.tx_linkman_id);
        tx_department_id=(TextView)findViewById(R.id.tx_department_id);
        tx_postion_id=(TextView)findViewById(R.id.tx_postion_id);
        tx_phone_id=(TextView)findViewById(R.id.tx_phone_id);
        tx_telephone_id=(TextView)findViewById(R.id.tx_telephone_id);
        tx_fax_id=(TextView)findViewById(R.id.tx_fax_id);

        tx_address_id=(TextView)findViewById(R.id.tx_address_id);
        tx_zip_id=(TextView)findViewById(R.id.tx_zip_id);
        tx_province_id=(TextView)findViewById(R.id.tx_province_id);
        tx_city_id=(TextView)findViewById(R.id.tx_city_id);

        // ll_is_friend gets no listener. Deleting a friend is reached only through the "more"
        // sheet.
        ll_add_friend = (LinearLayout)findViewById(R.id.ll_add_friend);
        ll_is_friend = (LinearLayout)findViewById(R.id.ll_is_friend);
        ll_chat = (LinearLayout)findViewById(R.id.ll_chat);
        ll_online_shop = (LinearLayout)findViewById(R.id.ll_online_shop);
        ll_more = (LinearLayout)findViewById(R.id.ll_more);

        //监昕
        ll_add_friend.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_online_shop.setOnClickListener(this);
        ll_more.setOnClickListener(this);

    }

    //底部点击事件
    @Override
    public void onClick(View v) {
        if(TextUtils.isEmpty(userId)){
            return;
        }
        if (v.getId() == R.id.ll_add_friend ) {
            // For friends the add bar is already hidden, and this check also blocks adding through
            // a stale tap.
            if (!isFriend) {
                toAddFriend();
            }
        } else if (v.getId() == R.id.ll_chat) {
            toChatActivity();
        } else if (v.getId() == R.id.ll_online_shop) {

        } else if (v.getId() == R.id.ll_more) {
            moreManage();
        }
    }

    /**
     * 去聊天的界面
     */
    public void toChatActivity(){
        finish();
    }

    /**
     * 添加好友
     */
    public  void toAddFriend(){

        if(null!=userId){
            try {
                // Sends the add request. No result is handled here, and parse or service
                // exceptions are only logged.
                AmanboContactService.newInstance(this).addContact(this,Long.parseLong(userId),Long.parseLong("12"));
            }catch (Exception e){
                LogUtil.print(e);
            }
        }
    }

    /**
     * 底部下拉，图标
     */
    public void moreManage(){
        // This activity serves as both the selection listener, onClick(int), and the cancel
        // listener.
        ActionSheet.showSheet(this, this, this);
    }

    /**
     * 删除好友
     */
    public void toDelFriend(){
        if(null!=userId){
            try {
                AmanboContactService.newInstance(this).deleteContactCallback(Long.parseLong(this.userId), new CommandCallback() {
                    @Override
                    public void onResult(Command result) {
                        try {
                            // On a type-1 reply the local contact record is removed and the screen
                            // closes. A failure shows the operate_fail toast and the screen stays
                            // open.
                            if (result.getCommandType() == 1) {
                                //删除联系人
                                AmanboContactService.newInstance(context).removeContactRecord(userId);
                                finish();
                            }
                        } catch (Exception e) {
                            LogUtil.print(e);
                        }
                    }
                }, new FailureCallback() {
                    @Override
                    public void onFailure(Throwable exception) {
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
                    }
                });
            }catch (Exception e){
                LogUtil.print(e);
            }
        }
    }
    //下拉回调
    @Override
    public void onClick(int whichButton) {
        switch (whichButton) {
            // Only sheet button 1 does anything, and only when isFriend is true. Other indices
            // fall through.
            case 1: /*删除*/
                if(this.isFriend){
                    toDelFriend();
                }
                break;
        }
    }
    //下拉取消回调
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Maps null to "" so the text fields and the nickname/status comparisons work on non-null
     * strings. Any other value, including "", is returned unchanged.
     */
    public String getUltiValue(String s){
        if(s==null){
            return "";
        }
        return s;
    }


}
