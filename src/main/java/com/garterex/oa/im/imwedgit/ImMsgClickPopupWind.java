/*
 * Scans a chat message's body for phone numbers, email addresses and web addresses and lets the
 * user act on them. The constructor fills mData by running getPhoneList, getEmailList and
 * getWebsiteList in that order, so the list holds phones first, then emails, then websites. With
 * no match nothing is shown. With exactly one match, handTxt runs at once and the popup never
 * appears. With more, a list built by MyAdapter is shown at the bottom, and a tap dismisses it and
 * runs handTxt for that entry.
 */
package com.garterex.oa.im.imwedgit;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garterex.oa.enums.ImMsgClickPopItemType;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.model.ImMsgClickPopItem;
import com.garterex.oa.util.EmailUtil;
import com.garterex.oa.util.OpenUrlUtil;
import com.garterex.oa.widget.CallPhoneDialog;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImMsgClickPopupWind extends PopupWindow {

    private View mMenuView;
    private ArrayList<ImMsgClickPopItem> mData;
    private ListView listView;

    public ImMsgClickPopupWind(final Activity activity, ImMessage imMessage) {
        super(activity);
        // Any exception while matching or showing is caught at the end and leaves the popup
        // unshown. This includes a null message body reaching Pattern.matcher.
        try {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mMenuView = inflater.inflate(R.layout.im_msg_click_popwind, null);
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.popuStyle);
            // The listener compares the release point's y with the top of the lin view, and a
            // release above it dismisses the popup. Returning true consumes every touch on the
            // content view.
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {


                    try {

                        int bottom = mMenuView.findViewById(R.id.lin).getTop();
                        int y = (int) event.getY();
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (y < bottom) {
                                dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            listView = (ListView) mMenuView.findViewById(R.id.listView);
            this.mData = new ArrayList<ImMsgClickPopItem>();
            // 识别消息中的电话、邮箱、网址
            getPhoneList(imMessage.getMsgBody());
            getEmailList(imMessage.getMsgBody());
            getWebsiteList(imMessage.getMsgBody());

            if (mData == null || mData.size() == 0) {
                return;
            }
            // A single match skips the chooser. For example, a body holding only one phone number
            // opens the call dialog straight away.
            if (mData.size() == 1) {
                //直接执行  动作
                handTxt(activity, mData.get(0));
            } else {
                MyAdapter myAdapter = new MyAdapter(activity, mData);
                listView.setAdapter(myAdapter);
                this.showAtLocation(mMenuView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                try {
                                    // The popup is dismissed first so it is gone before handTxt
                                    // brings up the call dialog, mail app or browser.
                                    dismiss();
                                    handTxt(activity, mData.get(position));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Dispatches on the item's type. A phone opens a CallPhoneDialog for the number, an email
     * address goes to EmailUtil.sendEmail, and a website is opened through OpenUrlUtil. Empty
     * content and any other type do nothing.
     */
    public void handTxt(Activity activity, ImMsgClickPopItem item) throws Exception {
        if (item.type == ImMsgClickPopItemType.PHONE) {
            if (!TextUtils.isEmpty(item.content)) {
                CallPhoneDialog dialog = new CallPhoneDialog(activity, item.content, "");
                dialog.setCanceledOnTouchOutside(true);
                dialog.showD();
            }
        } else if (item.type == ImMsgClickPopItemType.EMAIL) {
            if (!TextUtils.isEmpty(item.content)) {
                EmailUtil.sendEmail(activity, item.content);
            }
        } else if (item.type == ImMsgClickPopItemType.WEBSIT) {
            if (!TextUtils.isEmpty(item.content)) {
                OpenUrlUtil openUrlUtil = new OpenUrlUtil(activity, item.content);
                openUrlUtil.open();
            }
        }
    }

    // 获取手机号列表
    public void getPhoneList(String txt) throws Exception {
        // Each find() resumes after the previous match, so one stretch of text is reported at most
        // once per pattern. All matches are appended to mData after the scan.
        ArrayList<ImMsgClickPopItem> li = new ArrayList<ImMsgClickPopItem>();
        // The first branch is a 1 followed by ten digits, eleven digits in all. The second branch
        // allows an optional + country code of 2 to 4 digits, an optional area code in optional
        // parentheses and an optional dash, then 7 or 8 digits. For example, 010-12345678 fails
        // the first branch (it starts with 0), then matches as 010, dash, 12345678.
        String regex = "1([\\d]{10})|((\\+[0-9]{2,4})?\\(?[0-9]+\\)?-?)?[0-9]{7,8}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            ImMsgClickPopItem item = new ImMsgClickPopItem();
            item.content = m.group();
            item.type = ImMsgClickPopItemType.PHONE;
            li.add(item);
        }
        if (li.size() > 0) {
            mData.addAll(li);
        }
    }

    // 获取Email列表
    public void getEmailList(String txt) throws Exception {
        ArrayList<ImMsgClickPopItem> li = new ArrayList<ImMsgClickPopItem>();
        String regex = "[0-9[a-zA-Z]]+[@][0-9[a-zA-Z]]+[.][0-9[a-zA-Z]]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            ImMsgClickPopItem item = new ImMsgClickPopItem();
            item.content = m.group();
            item.type = ImMsgClickPopItemType.EMAIL;
            li.add(item);
        }
        if (li.size() > 0) {
            mData.addAll(li);
        }
    }

    // 获取网址列表
    public void getWebsiteList(String txt) throws Exception {
        ArrayList<ImMsgClickPopItem> li = new ArrayList<ImMsgClickPopItem>();
        String regex = "[^.\\s]+[.][^.\\s]+[.][^.\\s]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(txt);
        while (m.find()) {
            ImMsgClickPopItem item = new ImMsgClickPopItem();
            item.content = m.group();
            item.type = ImMsgClickPopItemType.WEBSIT;
            li.add(item);
        }
        if (li.size() > 0) {
            mData.addAll(li);
        }
    }

    /**
     * Binds each found item's content into a row of im_msg_click_popwind_adapter_item. It holds
     * the same list the popup fills, which the constructor passes in.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<ImMsgClickPopItem> mData;
        private Activity activity;

        public MyAdapter(Activity activity, ArrayList<ImMsgClickPopItem> data) {
            mInflater = LayoutInflater.from(activity);
            this.mData = data;
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public ImMsgClickPopItem getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            ImMsgClickPopItem current = mData.get(pos);
            convertView = mInflater.inflate(
                    R.layout.im_msg_click_popwind_adapter_item, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            try {
                title.setText(current.content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
}
