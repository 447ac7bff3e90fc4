/*
 * Holder view for replying to a mail contact message. initViewData takes the post bean, keeps the
 * list item it wraps, and shows that item's sender as the recipient along with its subject.
 * getReplyPostData later reads the typed reply; when the reply is long enough it stores it on that
 * same item and returns true. The event, data, image pager, list adapter and grid adapter hooks,
 * along with loginResult, are empty.
 */
package com.garterex.toafrica.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.presenter.MailContactReplyHolderPresenter;

public class MailContactReplyHolderView extends BaseHolderView<MailContactReplyHolderPresenter, Object> implements IMailContactReplyView {

    private TextView tv_toUserName;
    private EditText et_contet;
    private TextView tv_subject;

    private MailContactBoxListItemBean itemBean;
    private MailContactReplayPostBean postBean;


    public MailContactReplyHolderView(Context context) {
        super(context);

        initData();
    }

    @Override
    public void initEvent() {

    }


    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public void initData() {

    }

    @Override
    public View initContentView() {
        // Inflated with a null root and no attach, so the holder returns the bare view and the
        // root's layout params are not resolved against a parent.
        View view = layoutInflater.inflate(R.layout.mail_contact_inbox_replay_holder_view, null, false);

        tv_toUserName = (TextView) view.findViewById(R.id.tv_mail_contact_to_user);
        tv_subject = (TextView) view.findViewById(R.id.tv_mail_contact_subject);

        et_contet = (EditText) view.findViewById(R.id.et_mail_contact_reply_content);

        return view;
    }

    @Override
    public void initViewData(MailContactReplayPostBean itemBean) {
        // initViewData must run before getReplyPostData, because getReplyPostData writes into
        // itemBean, and itemBean is only set here.
        this.postBean=itemBean;
        this.itemBean=postBean.getItemBean();
        // The reply goes to the original sender, so the from-user name fills the to-user field.
        tv_toUserName.setText(this.itemBean.getFromUserName());
        tv_subject.setText(this.itemBean.getSubject());
    }

    @Override
    public void setImageViewPager(PagerAdapter mAdapter, int itemIndex) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter mInnerItemAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mGridBaseAdapter) {

    }

    /**
     * Returns true only after copying the reply into itemBean; every failure just shows a toast
     * and returns false.
     */
    @Override
    public boolean getReplyPostData() {
        String content=et_contet.getText().toString();
        // The length is counted in raw characters, spaces included, with at least 20 required; for
        // example, "Thanks for the offer!" is 21 characters and passes, while 19 characters fail.
        if(!TextUtils.isEmpty(content) && content.length()>=20){
            itemBean.setContent(content);
            return true;
        }else if(!TextUtils.isEmpty(content)){
            UIUtils.makeToast("Reply Content must be more than 20 characters");
            return false;
        }else{
            UIUtils.makeToast("Reply Content can't be empty!");
            return false;
        }

    }
}
