/*
 * initInfo copies the three extras into fields that initView shows and that the send tap passes
 * on. The presenter created in initData carries the message out, and the outcome comes back
 * through toSendResultPage. The send tap rejects blank text before the presenter is asked. On
 * success the form is replaced by the result page. initInfo must run before initView, whose
 * recipient label reads companyName and supplierUserName.
 */
package com.garterex.toafrica.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.presenter.ContactSupplierPresenter;
import com.garterex.toafrica.view.IContactSupplierView;

/**
 * Short message form to a supplier (no subject): the message goes to the user of the extra
 * "supplierId" (a long) named "supplierUserName"; the header shows "companyName" when given.
 * A sent message opens the contact result page.
 */
public class SimpleContactSupplierActivity extends BaseActivity<ContactSupplierPresenter> implements IContactSupplierView {

    /**
     * Extra keys read in initInfo; other screens must use the same names.
     */
    public static final String EXTRA_SUPPLIER_ID = "supplierId";
    public static final String EXTRA_COMPANY_NAME = "companyName";
    public static final String EXTRA_SUPPLIER_USER_NAME = "supplierUserName";

    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_send;
    private TextView tv_to_user_name;
    private EditText et_message;

    /**
     * 0 when the extra is missing, since getLong defaults to 0; it is passed to the presenter
     * unchanged.
     */
    private long supplierId;
    private String companyName;
    private String supplierUserName;

    /**
     * The form for mailing the user of an order (e.g. the buyer of a received order).
     */
    public static Intent newStartIntentFromSupplierOrderMailContact(Context context, String userName, int userId) {
        // No company name is put, so the header falls back to userName. The int id is widened to
        // long because initInfo reads it with getLong, and a Bundle getter returns its default,
        // here 0, when the stored value has another type.
        Intent intent = new Intent(context, SimpleContactSupplierActivity.class);
        intent.putExtra(EXTRA_SUPPLIER_ID, (long) userId);
        intent.putExtra(EXTRA_SUPPLIER_USER_NAME, userName);
        return intent;
    }

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        // Without extras the id stays 0 and both names stay null, so the recipient label shows
        // nothing.
        if (extras != null) {
            supplierId = extras.getLong(EXTRA_SUPPLIER_ID);
            companyName = extras.getString(EXTRA_COMPANY_NAME);
            supplierUserName = extras.getString(EXTRA_SUPPLIER_USER_NAME);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.simple_contact_supplier_activity);
        initTitleView();
        tv_to_user_name = (TextView) findViewById(R.id.tv_contact_to_user_name);
        et_message = (EditText) findViewById(R.id.et_contact_supplier_message);
        // The company name wins when it is non-empty. Example: companyName "" and supplierUserName
        // "buyer01" show "buyer01".
        tv_to_user_name.setText(TextUtils.isEmpty(companyName) ? supplierUserName : companyName);
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_send = (TextView) findViewById(R.id.tv_title_right);
        iv_title_back.setOnClickListener(this);
        tv_title_send.setOnClickListener(this);
        tv_title_name.setText(R.string.simple_contact_supplier_title);
        tv_title_send.setText(R.string.simple_contact_supplier_send);
    }

    @Override
    protected void initData() {
        presenter = new ContactSupplierPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.tv_title_right:
                // Trimmed so a message of only spaces counts as empty and is never sent.
                String message = et_message.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    displayToast(R.string.simple_contact_supplier_empty);
                    return;
                }
                // No screen change happens here; moving on happens only in toSendResultPage.
                presenter.postSend(supplierId, supplierUserName, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void toSendResultPage(boolean succeed) {
        if (succeed) {
            Bundle bundle = new Bundle();
            // The result page receives only this "tag" value; no supplier or message data is
            // passed on.
            bundle.putInt("tag", OrderOperationResultPageActivity.TAG_ORDER_SEND_CONTACT);
            Intent intent = new Intent(this, OrderOperationResultPageActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing means that going back from the result page skips the already sent form.
            finish();
        } else {
            // On failure the form stays open with the typed text, so the user can send again.
            displayToast(R.string.simple_contact_supplier_fail);
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
