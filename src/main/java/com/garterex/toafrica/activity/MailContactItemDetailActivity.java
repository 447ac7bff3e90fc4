/*
 * Shows one message from the inbox or outbox. It reads the message id and category from the
 * launching intent, binds the layout, and asks the presenter to load the message. The presenter
 * hands the result to the update callbacks. parseInfo first turns the attachment JSON, goods JSON
 * and focus string into the list and product fields, and only then do updateNormalInfo and
 * updateDetailInfo render them, so that order matters. Attachment URLs are built from the prefix
 * passed to setUrlPrefix. For inbox mail, Reply opens the reply screen for a result, which this
 * screen passes back to its own caller before closing.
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

public class MailContactItemDetailActivity extends BaseFragmentActivity<MailContactItemDetailPresenter>
        implements IMailContactItemView, View.OnClickListener {
    private static final String TAG = MailContactItemDetailActivity.class.getSimpleName();

    /**
     * Category values compared with the "category" extra. They decide the title, the From/To
     * label, which user name is shown and whether Reply appears.
     */
    public static final int MAIL_CONTACT_INBOX = 0;
    public static final int MAIL_CONTACT_OUTBOX = 1;
    /**
     * Request code for the reply screen. Only RESULT_CODE_REPLY_SEND coming back from it is
     * forwarded as this activity's result.
     */
    public static final int REQUEST_CODE_INBOX_REPLY = 10001;
    public static final int RESULT_CODE_REPLY_SEND = 20001;
    public static final int RESULT_CODE_REPLY_NOT_SEND = 20002;

    private int itemId;
    private int mailCategory;
    private MailContactBoxListItemBean itemBean;

    private ImageView iv_back;
    private TextView tv_titleFromTo;
    private TextView tv_userName;
    private TextView tv_date;
    private TextView tv_subject;
    private WebView wv_content;
    private TextView tv_reply;

    private LinearLayout ll_detailWholeContainer;
    private LinearLayout ll_detailPart1Container;
    private LinearLayout ll_detailPart2Container;
    private ImageView iv_detailProductLogo;
    private TextView tv_detailProductName;
    private TextView tv_detailUserName;
    private TextView tv_detailMsgFocusTitle;
    private TextView tv_detailMsgFocus;
    private GridView gv_detailPics;

    private LinearLayout ll_contentContainer;

    private MailContactPictureListAdapter adapter;
    /**
     * Full attachment URLs from parseInfo. The picture adapter is given this same list instance,
     * and the whole list is passed on when an image is tapped.
     */
    private List<String> imagUrlList = new ArrayList<>();
    /**
     * Focus entries split from the message's focus string. When it is non-empty, the second detail
     * block is shown.
     */
    private List<String> msgFocusList = new ArrayList<>();
    private String productLogo;
    private String productName;

    /**
     * Prepended to every attachment path and product logo path. It is null until setUrlPrefix is
     * called.
     */
    private String attachmentUrlPrefix;

    public String getAttachmentUrlPrefix() {
        return attachmentUrlPrefix;
    }

    public void setAttachmentUrlPrefix(String attachmentUrlPrefix) {
        this.attachmentUrlPrefix = attachmentUrlPrefix;
    }

    @Override
    protected void initInfo() {
        // id
        Bundle bundle = this.getIntent().getExtras();
        // getInt returns 0 when the key is absent, so a missing category is treated as
        // MAIL_CONTACT_INBOX.
        itemId = bundle.getInt("id");
        // category
        mailCategory = bundle.getInt("category");
        // data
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
        // The layout must be set before any findViewById call, including the one in initTitleView,
        // or the lookups return null.
        setContentView(R.layout.mail_contact_inbox_detail_activity);

        // Prepares the shared preferences editor that saveUnreadMailNumData later writes through.
        initSharedPreferences();
        initTitleView();

        tv_titleFromTo = (TextView) findViewById(R.id.tv_mail_contact_title_from);
        tv_userName = (TextView) findViewById(R.id.tv_mail_contact_from_user);
        tv_date = (TextView) findViewById(R.id.tv_mail_contact_date);
        tv_subject = (TextView) findViewById(R.id.tv_mail_contact_subject);
        wv_content = (WebView) findViewById(R.id.wv_specs);

        // The message body is shown as static HTML with no script execution.
        wv_content.getSettings().setJavaScriptEnabled(false);
        wv_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 自适应屏幕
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

        // Relies on mailCategory already being read from the extras. If it is neither 0 nor 1, the
        // title text, label and reply visibility keep their layout defaults.
        if (mailCategory == MAIL_CONTACT_INBOX) {
            TextView tv_titleName = (TextView) findViewById(R.id.tv_title_name);
            tv_titleName.setText("Inbox");

            tv_reply.setVisibility(View.VISIBLE);
            tv_reply.setOnClickListener(this);

            tv_titleFromTo.setText("From:");
        } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
            TextView tv_titleName = (TextView) findViewById(R.id.tv_title_name);
            tv_titleName.setText("Outbox");

            tv_reply.setVisibility(View.GONE);

            tv_titleFromTo.setText("To:");
        }


    }

    @Override
    protected void initData() {
        presenter = new MailContactItemDetailPresenter(this, layoutInflater);
        // The presenter loads the message for this id and category and reports back through
        // updateMailContactInOutBoxItemDetailView or the category-specific callbacks.
        presenter.initMailContactData(itemId, mailCategory);
    }

    @Override
    public void updateMailContactInOutBoxItemDetailView(MailContactBoxListItemBean dataBean) {
        if (mailCategory == MAIL_CONTACT_INBOX) {
            updateMailContactInBoxItemDetailView(dataBean);
        } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
            updateMailContactOutBoxItemDetailView(dataBean);
        }
    }

    @Override
    public void updateMailContactOutBoxItemDetailView(MailContactBoxListItemBean dataBean) {
        itemBean = dataBean;

        // Parsing must come before the two update calls, because updateDetailInfo reads only the
        // fields and lists filled here, not the bean.
        parseInfo(dataBean);

        updateNormalInfo(itemBean);

        updateDetailInfo(itemBean);
    }

    @Override
    public void updateMailContactInBoxItemDetailView(MailContactBoxListItemBean dataBean) {
        Log.d(TAG, dataBean.toString());

        itemBean = dataBean;

        parseInfo(dataBean);

        Log.d(TAG, productLogo + " - " + productName + " - " + imagUrlList + " - " + msgFocusList);

        updateNormalInfo(itemBean);

        updateDetailInfo(itemBean);
    }

    private void updateNormalInfo(MailContactBoxListItemBean itemBean) {
        if (mailCategory == MAIL_CONTACT_INBOX) {
            tv_userName.setText(itemBean.getFromUserName()); // from
        } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
            tv_userName.setText(itemBean.getToUserName()); // to
        }

        // Send time is shortened by editDateString, which expects a space between day and time and
        // at least one colon.
        tv_date.setText(editDateString(itemBean.getSendTime()));

        // subject
        tv_subject.setText(itemBean.getSubject());

        String html = itemBean.getContent();

        // A null base URL means the HTML is loaded without an origin of its own. The MIME type and
        // encoding are given explicitly so non-ASCII text renders correctly.
        wv_content.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    private void updateDetailInfo(MailContactBoxListItemBean itemBean) {
        // The product block is hidden only when both logo and name are empty. If either one is
        // set, the block is shown.
        if (TextUtils.isEmpty(productLogo) && TextUtils.isEmpty(productName)) {
            ll_detailPart1Container.setVisibility(View.GONE);
        } else {
            ll_detailPart1Container.setVisibility(View.VISIBLE);

            tv_detailProductName.setText(productName);
            // Loads the logo into a 100dp square view, converted to pixels, with default_fail as
            // the fallback image.
            PicassoUtils.setPicture(this, productLogo, iv_detailProductLogo,
                    UIUtils.dip2px(100), UIUtils.dip2px(100),
                    R.drawable.default_fail);

            ll_detailPart1Container.setVisibility(View.VISIBLE);
        }

        // The second block needs at least one attachment URL or one focus entry.
        if (imagUrlList.size() == 0 && msgFocusList.size() == 0) {
            ll_detailPart2Container.setVisibility(View.GONE);
        } else {
            ll_detailPart2Container.setVisibility(View.VISIBLE);
            if (mailCategory == MAIL_CONTACT_INBOX) {
                // 收到的消息
                tv_detailUserName.setText("Hello, I am " + itemBean.getFromUserName() + ".");
            } else if (mailCategory == MAIL_CONTACT_OUTBOX) {
                // 发出的消息
                tv_detailUserName.setText("Hello, I am " + itemBean.getFromUserName() + ".");
            }

            StringBuilder sb = new StringBuilder();
            boolean hasElement = false;
            // Joins the entries with ", " and then drops the trailing two characters. For
            // ["a","b"], the builder holds "a, b, " and the label gets "a, b".
            for (String element : msgFocusList) {
                sb.append(element);
                sb.append(", ");
                hasElement = true;
            }

            if (hasElement) {
                String focusStr = sb.substring(0, sb.length() - 2);
                tv_detailMsgFocus.setText(focusStr);
                tv_detailMsgFocusTitle.setVisibility(View.VISIBLE);
            } else {
                tv_detailMsgFocus.setVisibility(View.GONE);
                tv_detailMsgFocusTitle.setVisibility(View.GONE);
            }

            // The grid is set up whenever the second block shows, even with no pictures, so
            // tapping still goes to onItemClick.
            initPictureGridView(itemBean);

            ll_detailPart2Container.setVisibility(View.VISIBLE);
        }
    }

    private void initPictureGridView(MailContactBoxListItemBean itemBean) {
        // The adapter is created once and kept. Later calls reuse it with the same imagUrlList
        // instance.
        if (adapter == null) {
            adapter = new MailContactPictureListAdapter(layoutInflater, imagUrlList);
        }
        gv_detailPics.setAdapter(adapter);
        gv_detailPics.setOnItemClickListener(this);
    }

    /**
     * 解析json数据
     */
    private void parseInfo(MailContactBoxListItemBean itemBean) {
        // pictures
        if (!TextUtils.isEmpty(itemBean.getAttachmentJson())) {
            try {
                // Each array element must be an object with a "filePath" string. It is appended to
                // the prefix with no separator. A malformed element stops the loop, and URLs added
                // before it are kept.
                JSONArray jsonArr = new JSONArray(itemBean.getAttachmentJson());
                int len = jsonArr.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObj = (JSONObject) jsonArr.get(i);
                    String imgUrl = attachmentUrlPrefix + jsonObj.getString("filePath");
                    // Entries are appended to the existing list without clearing it first.
                    imagUrlList.add(imgUrl);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // product
        if (!TextUtils.isEmpty(itemBean.getGoodsJsonArray())) {
            try {
                JSONArray jsonArr = new JSONArray(itemBean.getGoodsJsonArray());
                // Only the first goods entry is used. Unlike attachment paths, the logo path is
                // joined to the prefix with a "/".
                if (jsonArr.length() > 0) {
                    JSONObject productJsonObj = (JSONObject) jsonArr.get(0);
                    productName = productJsonObj.getString("goodsName");

                    productLogo = attachmentUrlPrefix + "/" + productJsonObj.getString("goodsLogo");
                    Log.d(TAG, productName + " -- " + productLogo);
                }
            } catch (JSONException e) {
                // On a JSON error, the product fields keep whatever values they already had, and
                // the block visibility follows from that.
                e.printStackTrace();
            }
        }

        // msg focus
        if (!TextUtils.isEmpty(itemBean.getMsgFocus())) {
            String focusStr = itemBean.getMsgFocus();
            // Drops the first and last character, such as enclosing brackets. "[a,b]" becomes
            // "a,b", which the split turns into "a" and "b". Spaces around the commas are kept
            // inside the entries.
            focusStr = (String) focusStr.subSequence(1, focusStr.length() - 1);

            if (!TextUtils.isEmpty(focusStr)) {
                String[] dataArr = focusStr.split(",");
                int len = dataArr.length;
                for (int i = 0; i < len; i++) {
                    msgFocusList.add(dataArr[i]);
                }
            }
        }
    }

    // login /register
    @Override
    public void loginResult(Object resultBean) {
    }

    private String editDateString(String date) {
        String resultDate = "";
        // The date counts as today when it starts with the current year-month-day string from
        // DateUtils. Then "Today " is followed by the part from the first space up to the last
        // colon, and that part begins with the space itself. Otherwise the string is cut at its
        // last colon, so a time ending in seconds loses the seconds.
        if (date.startsWith(DateUtils.getNowYearMonthDayString())) {
            // same day
            resultDate = "Today "
                    + date.substring(date.indexOf(' '), date.lastIndexOf(':'));
        } else {
            // another day
            resultDate = date.substring(0, date.lastIndexOf(':'));
        }
        return resultDate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_mail_contact_reply:
                Bundle bundle = new Bundle();
                // Passes the sender, recipient, parent id, inquiry code and subject of the
                // displayed message, taken from itemBean as last set by the update callbacks.
                bundle.putInt("fromUserId", itemBean.getFromUserId());
                bundle.putString("fromUserName", itemBean.getFromUserName());
                bundle.putInt("toUserId", itemBean.getToUserId());
                bundle.putString("toUserName", itemBean.getToUserName());
                bundle.putInt("parentId", itemBean.getParentId());
                bundle.putString("inquiryCode", itemBean.getInquiryCode());
                bundle.putString("subject", itemBean.getSubject());

                Intent intent = new Intent(this, MailContactItemDetailReplyActivity.class);
                intent.putExtras(bundle);
                // The outcome arrives in onActivityResult under REQUEST_CODE_INBOX_REPLY.
                startActivityForResult(intent, REQUEST_CODE_INBOX_REPLY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_INBOX_REPLY:
                // Only a sent reply is reported upward. For any other result code, the activity
                // finishes with whatever result it already had, which Android defaults to
                // RESULT_CANCELED.
                if (resultCode == RESULT_CODE_REPLY_SEND) {
                    this.setResult(RESULT_CODE_REPLY_SEND);
                }

                finish();
                break;
            default:
                // Any other request code also closes this screen, with an explicit cancelled
                // result.
                this.setResult(RESULT_CANCELED);
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent = new Intent(MailContactItemDetailActivity.this, ShowBigImageActivity.class);
        // The cast holds because the field is created as an ArrayList. The full list is sent, and
        // the tapped position is not passed.
        intent.putStringArrayListExtra("imagelist", (ArrayList<String>) imagUrlList);


        startActivity(intent);
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    public void setUrlPrefix(String url) {
        // Must run before parseInfo, or the built URLs start with the text "null".
        setAttachmentUrlPrefix(url);
    }

    @Override
    public void setGridAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int listSize) {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void saveUnreadMailNumData(int num) {
        // Marks the user as logged in and stores the unread count. commit writes synchronously and
        // returns only when the write is done.
        edit.putBoolean("isUserLogin", true);
        edit.putInt("unreadMailNum", num);
        edit.commit();
    }
}
