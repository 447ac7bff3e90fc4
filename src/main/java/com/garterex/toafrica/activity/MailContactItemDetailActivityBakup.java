/*
 * Shows one mail-contact message in full, from either the inbox or the outbox, and lets an inbox
 * message be answered. initInfo reads the message id, the box category and a starting bean from
 * the launching intent. initView uses the category to choose the title, the From/To label and
 * whether the reply button shows, and initData asks the presenter to load the message. When the
 * message arrives, parseInfo pulls image URLs, a product name and logo, and focus items into
 * fields, which updateNormalInfo and updateDetailInfo then draw. A reply opens the reply screen
 * for a result, and whatever comes back is passed on to this screen's caller before it closes.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MailContactPictureListAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.presenter.MailContactItemDetailPresenter;
import com.garterex.toafrica.view.IMailContactItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailContactItemDetailActivityBakup extends BaseFragmentActivity<MailContactItemDetailPresenter> implements IMailContactItemView, View.OnClickListener {
    private static final String TAG = MailContactItemDetailActivityBakup.class.getSimpleName();

    /**
     * Message id and box from the launching intent. Every switch below branches on mailCategory,
     * inbox (0) or outbox (1); a value matching neither leaves those switches doing nothing.
     */
    private int itemId;
    private int mailCategory;
    public static final int MAIL_CONTACT_INBOX = 0;
    public static final int MAIL_CONTACT_OUTBOX = 1;

    private ImageView iv_back;

    private TextView tv_titleFromTo;
    private TextView tv_userName;
    private TextView tv_date;
    private TextView tv_subject;
    private WebView wv_content;

    private TextView tv_reply;

    private MailContactBoxListItemBean itemBean;
    /**
     * Joined in front of every attachment path and product logo in parseInfo, so setUrlPrefix has
     * to be called before a message is parsed.
     */
    private String attachmentUrlPrefix;

    private String productName;
    private String productLogo;
    /**
     * Filled by parseInfo and read by updateDetailInfo; imagUrlList is also the list given to the
     * picture grid adapter and sent to the big-image viewer on a tap.
     */
    private List<String> imagUrlList = new ArrayList<>();
    private List<String> msgFocusList = new ArrayList<>();

    private LinearLayout ll_detailWholeContainer;
    private LinearLayout ll_detailPart1Container;
    private LinearLayout ll_detailPart2Container;
    private ImageView iv_detailProductLogo;
    private TextView tv_detailProductName;
    private TextView tv_detailUserName;
    private TextView tv_detailMsgFocusTitle;
    private TextView tv_detailMsgFocus;

    private GridView gv_detailPics;
    private MailContactPictureListAdapter adapter;

    private LinearLayout ll_contentContainer;


    /**
     * REQUEST_CODE_INBOX_REPLY tags the launch of the reply screen. RESULT_CODE_REPLY_SEND is what
     * MailContactItemDetailReplyActivity sets after a successful post, and onActivityResult relays
     * it to this screen's own caller.
     */
    public final static int REQUEST_CODE_INBOX_REPLY = 10001;
    public static final int RESULT_CODE_REPLY_SEND = 20001;
    public static final int RESULT_CODE_REPLY_NOT_SEND = 20002;

    public String getAttachmentUrlPrefix() {
        return attachmentUrlPrefix;
    }

    public void setAttachmentUrlPrefix(String attachmentUrlPrefix) {
        this.attachmentUrlPrefix = attachmentUrlPrefix;
    }

    @Override
    protected void initInfo() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without "category" is handled as
        // the inbox.
        itemId = bundle.getInt("id");
        mailCategory = bundle.getInt("category");
        itemBean = bundle.getParcelable("data");
    }

    @Override
    protected void initTitleView() {
        iv_back = (ImageView) findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before initTitleView and the findViewById calls below, or they
        // find no views.
        setContentView(R.layout.mail_contact_inbox_detail_activity);
        initSharedPreferences();
        initTitleView();


        tv_titleFromTo = (TextView) findViewById(R.id.tv_mail_contact_title_from);
        tv_userName = (TextView) findViewById(R.id.tv_mail_contact_from_user);
        tv_date = (TextView) findViewById(R.id.tv_mail_contact_date);
        tv_subject = (TextView) findViewById(R.id.tv_mail_contact_subject);
        wv_content = (WebView) findViewById(R.id.wv_specs);

        // The message body is shown as HTML with JavaScript turned off, laid out in a single
        // column.
        wv_content.getSettings().setJavaScriptEnabled(false);
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_content.setScrollContainer(false);

        ll_detailWholeContainer = (LinearLayout) findViewById(R.id.ll_mail_contact_detail_container);
        ll_detailPart1Container = (LinearLayout) findViewById(R.id.ll_mail_contact_detail_part_1);
        ll_detailPart2Container = (LinearLayout) findViewById(R.id.ll_mail_contact_detail_part_2);
        iv_detailProductLogo = (ImageView) findViewById(R.id.iv_mail_contact_detail_product_logo);
        tv_detailProductName = (TextView) findViewById(R.id.tv_mail_contact_detail_product_name);
        tv_detailUserName = (TextView) findViewById(R.id.tv_mail_contact_detail_name);
        tv_detailMsgFocusTitle = (TextView) findViewById(R.id.tv_mail_contact_detail_knows_title);
        tv_detailMsgFocus = (TextView) findViewById(R.id.tv_mail_contact_detail_knows);
        gv_detailPics = (GridView) findViewById(R.id.gv_mail_contact_detail_pics);


        tv_reply = (TextView) findViewById(R.id.tv_mail_contact_reply);

        // Depends on mailCategory, so initInfo must have run first. Only the inbox makes the reply
        // button visible and clickable.
        switch (mailCategory) {
            case MAIL_CONTACT_INBOX:
                TextView tv_title = (TextView) findViewById(R.id.tv_title_name);
                tv_title.setText("Inbox");
                tv_reply.setVisibility(View.VISIBLE);
                tv_reply.setOnClickListener(this);

                tv_titleFromTo.setText("From:");
                break;
            case MAIL_CONTACT_OUTBOX:
                TextView tv_title_outbox = (TextView) findViewById(R.id.tv_title_name);
                tv_title_outbox.setText("Outbox");
                tv_reply.setVisibility(View.GONE);

                tv_titleFromTo.setText("To:");
                break;
        }

    }

    @Override
    protected void initData() {
        // The presenter created here drives the update and setUrlPrefix callbacks below once it
        // has loaded the message.
        presenter = new MailContactItemDetailPresenter(this, layoutInflater);
        presenter.initMailContactData(itemId, mailCategory);
    }

    @Override
    public void updateMailContactInOutBoxItemDetailView(MailContactBoxListItemBean result) {
        switch (mailCategory) {
            case MAIL_CONTACT_INBOX:
                updateMailContactInBoxItemDetailView(result);
                break;
            case MAIL_CONTACT_OUTBOX:
                updateMailContactOutBoxItemDetailView(result);
                break;
        }
    }

    @Override
    public void updateMailContactOutBoxItemDetailView(MailContactBoxListItemBean result) {
        // Replaces the bean from the intent with the loaded one, so the reply bundle built in
        // onClick uses the loaded fields.
        itemBean = result;
        parseInfo(result);
        updateNormalInfo(itemBean);
        updateDetailInfo(itemBean);
    }

    @Override
    public void updateMailContactInBoxItemDetailView(MailContactBoxListItemBean result) {
        Log.d(TAG, result.toString());
        itemBean = result;
        parseInfo(result);
        Log.d(TAG, productLogo + " - " + productName + " - " + imagUrlList + " - " + msgFocusList );
        updateNormalInfo(itemBean);
        updateDetailInfo(itemBean);
    }

    /**
     * The name shown is the sender for an inbox message and the recipient for an outbox message;
     * date, subject and body are the same for both.
     */
    private void updateNormalInfo(MailContactBoxListItemBean inboxListItemBean) {
        switch (mailCategory) {
            case MAIL_CONTACT_INBOX:
                tv_userName.setText(inboxListItemBean.getFromUserName());
                break;
            case MAIL_CONTACT_OUTBOX:
                tv_userName.setText(inboxListItemBean.getToUserName());
                break;
        }

        tv_date.setText(editDateString(inboxListItemBean.getSendTime()));
        tv_subject.setText(inboxListItemBean.getSubject());

        // With a null base URL, the HTML content is loaded as UTF-8 text with no page address to
        // resolve relative links against.
        wv_content.loadDataWithBaseURL(null, inboxListItemBean.getContent(), "text/html", "utf-8", null);
    }

    /**
     * Reads the fields that parseInfo set, so parseInfo must run before it on each update.
     */
    private void updateDetailInfo(MailContactBoxListItemBean inboxListItemBean) {
        // The product block is hidden only when both logo and name are empty. Once a goods entry
        // is parsed, productLogo holds at least the prefix and a slash.
        if (TextUtils.isEmpty(productLogo) && TextUtils.isEmpty(productName)) {
            ll_detailPart1Container.setVisibility(View.GONE);
        } else {
            ll_detailPart1Container.setVisibility(View.VISIBLE);
            tv_detailProductName.setText(productName);
            PicassoUtils.setPicture(this, productLogo, iv_detailProductLogo, UIUtils.dip2px(100), UIUtils.dip2px(100), R.drawable.default_fail);
            ll_detailPart1Container.setVisibility(View.VISIBLE);
        }

        // The second block shows if there are any picture URLs or any focus items.
        if (imagUrlList.size() == 0 && msgFocusList.size() == 0) {
            ll_detailPart2Container.setVisibility(View.GONE);
        } else {
            ll_detailPart2Container.setVisibility(View.VISIBLE);
            switch (mailCategory) {
                case MAIL_CONTACT_INBOX:
                    tv_detailUserName.setText("Hello, I am " + inboxListItemBean.getFromUserName() + ".");
                    break;
                case MAIL_CONTACT_OUTBOX:
                    tv_detailUserName.setText("Hello, I am " + inboxListItemBean.getFromUserName() + ".");
                    break;
            }

            // Joins the focus items with a comma and a space. For example, items a and b give "a,
            // b, ", and the last two characters are removed below to leave "a, b".
            StringBuilder focusStringBuilder = new StringBuilder();
            boolean isHavingMsgFocus = false;
            for (String focusItem : msgFocusList) {
                focusStringBuilder.append(focusItem);
                focusStringBuilder.append(", ");
                isHavingMsgFocus = true;
            }
            if (isHavingMsgFocus) {
                // drop the trailing ", "
                String focusText = focusStringBuilder.substring(0, focusStringBuilder.length() - 2);
                tv_detailMsgFocus.setText(focusText);
                tv_detailMsgFocusTitle.setVisibility(View.VISIBLE);
            } else {
                // With no focus items, both the focus text and its heading are hidden, while the
                // picture grid in the same block still shows.
                tv_detailMsgFocus.setVisibility(View.GONE);
                tv_detailMsgFocusTitle.setVisibility(View.GONE);
            }

            initPictureGridView(inboxListItemBean);
            ll_detailPart2Container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is created on the first call and reused afterwards. Grid taps come back to this
     * activity's onItemClick.
     */
    private void initPictureGridView(MailContactBoxListItemBean message) {
        if (adapter == null) {
            adapter = new MailContactPictureListAdapter(layoutInflater, imagUrlList);
        }
        gv_detailPics.setAdapter(adapter);
        gv_detailPics.setOnItemClickListener(this);
    }

    private void parseInfo(MailContactBoxListItemBean message) {
        // The attachment JSON is an array of objects, each with "filePath"; the prefix is joined
        // to it directly, with no slash added. A JSONException ends this block but keeps any URLs
        // already added.
        if (!TextUtils.isEmpty(message.getAttachmentJson())) {
            try {
                JSONArray array = new JSONArray(message.getAttachmentJson());
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = (JSONObject) array.get(i);
                    String filepath = attachmentUrlPrefix + item.getString("filePath");
                    imagUrlList.add(filepath);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(message.getGoodsJsonArray())) {
            try {
                JSONArray array = new JSONArray(message.getGoodsJsonArray());
                // Only the first goods entry supplies the product name and logo, and a slash is
                // put between the prefix and the logo path.
                if (array.length() > 0) {
                    JSONObject product = (JSONObject) array.get(0);
                    productName = product.getString("goodsName");
                    productLogo = attachmentUrlPrefix + "/" + product.getString("goodsLogo");
                    Log.d(TAG, productName + " -- " + productLogo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The stored text has its first and last characters removed and is then split on commas.
        // For example, "[a,b]" becomes "a,b", which adds a and b; any spaces after commas stay in
        // the items.
        if (!TextUtils.isEmpty(message.getMsgFocus())) {
            String focusArray = message.getMsgFocus();
            // strip the surrounding brackets
            focusArray = (String) focusArray.subSequence(1, focusArray.length() - 1);
            if (!TextUtils.isEmpty(focusArray)) {
                String[] msgFocus = focusArray.split(",");
                for (String focusItem : msgFocus) {
                    msgFocusList.add(focusItem);
                }
            }
        }
    }

    /**
     * If sendTime starts with today's date string from DateUtils, it returns "Today" followed by
     * the text from the first space up to the last colon. Otherwise it returns everything before
     * the last colon. In both cases the part after the last colon is cut, so a time of 09:15:30
     * shows as 09:15.
     */
    private String editDateString(String originalString) {

        String resultString;

        if (originalString.startsWith(DateUtils.getNowYearMonthDayString())) {
            resultString = "Today " + originalString.substring(originalString.indexOf(' '), originalString.lastIndexOf(':'));
        } else {
            resultString = originalString.substring(0, originalString.lastIndexOf(':'));
        }

        return resultString;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_mail_contact_reply:
                // These keys must match the ones MailContactItemDetailReplyActivity reads in its
                // initInfo.
                Bundle data = new Bundle();
                data.putInt("fromUserId", itemBean.getFromUserId());
                data.putString("fromUserName", itemBean.getFromUserName());
                data.putInt("toUserId", itemBean.getToUserId());
                data.putString("toUserName", itemBean.getToUserName());
                data.putInt("parentId", itemBean.getParentId());
                data.putString("inquiryCode", itemBean.getInquiryCode());
                data.putString("subject", itemBean.getSubject());

                Intent intent = new Intent(this, MailContactItemDetailReplyActivity.class);
                intent.putExtras(data);
                startActivityForResult(intent, REQUEST_CODE_INBOX_REPLY);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a reply that reports RESULT_CODE_REPLY_SEND is passed on. Any other result from the
        // reply screen leaves this screen's result unset, and results from other requests are
        // reported as RESULT_CANCELED.
        switch (requestCode) {
            case REQUEST_CODE_INBOX_REPLY:
                if (resultCode == RESULT_CODE_REPLY_SEND) {
                    setResult(RESULT_CODE_REPLY_SEND);
                }
                break;
            default:
                setResult(RESULT_CANCELED);
                break;
        }

        // The screen closes after any returned result, whether or not a reply was sent.
        finish();
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int position) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void loginResult(Object o) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        // The viewer gets the whole URL list, not the tapped position. The cast holds because the
        // field was created as an ArrayList.
        Intent intent = new Intent(this, ShowBigImageActivity.class);
        intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imagUrlList);
        startActivity(intent);
    }

    @Override
    public void setUrlPrefix(String urlPrefix) {
        setAttachmentUrlPrefix(urlPrefix);
    }

    @Override
    public void saveUnreadMailNumData(int mailCount) {
        // The editor comes from initSharedPreferences in initView. It marks the user as logged in
        // and stores the unread count, and commit writes them synchronously.
        edit.putBoolean("isUserLogin", true);
        edit.putInt("unreadMailNum", mailCount);
        edit.commit();
    }

    @Override
    protected void initFragmentView() {

    }
}
