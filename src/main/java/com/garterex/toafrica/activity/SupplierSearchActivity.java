/*
 * The shop id is read once in initInfo and kept only to be forwarded. The confirm icon and the
 * keyboard action both run search, which checks the keyword and hands off to the product list.
 * Sending request_key 0 with goodsName makes the list treat the text as a keyword query for the
 * same shop. This screen then finishes, so going back skips it.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

/**
 * Search within one supplier's shop (extra "supplierId", a long): the keyword typed opens that
 * shop's goods matching it.
 */
public class SupplierSearchActivity extends BaseActivity<BasePresenter<?, ?, ?>> implements TextView.OnEditorActionListener {

    private ImageView iv_title_back;
    private EditText et_supplier_search;
    private ImageView iv_search_confirm;

    private long supplierId;

    @Override
    protected void initInfo() {
        // A missing extra gives 0, which is forwarded unchanged.
        supplierId = getIntent().getLongExtra(SupplierProductListActivity.SUPPLIER_ID, 0);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.supplier_search_activity);
        initTitleView();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        et_supplier_search = (EditText) findViewById(R.id.et_supplier_search);
        iv_search_confirm = (ImageView) findViewById(R.id.iv_search_confirm);
        iv_title_back.setOnClickListener(this);
        iv_search_confirm.setOnClickListener(this);
        et_supplier_search.setOnEditorActionListener(this);
    }

    @Override
    protected void initData() {
    }

    private void search() {
        String keyword = getStringByTextView(et_supplier_search);
        // An empty keyword stops here with a toast and opens nothing.
        if (TextUtils.isEmpty(keyword)) {
            displayToast(R.string.search_toast_empty);
            return;
        }
        Bundle bundle = new Bundle();
        // 0 is SupplierProductListActivity's private keyword mode, so this literal must stay in
        // step with it.
        bundle.putInt(SupplierProductListActivity.REQUEST_KEY, 0);
        bundle.putString(SupplierProductListActivity.KEYWORDS, keyword);
        bundle.putLong(SupplierProductListActivity.SUPPLIER_ID, supplierId);
        Intent intent = new Intent(this, SupplierProductListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing means that going back from the results skips this search screen.
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Search or Done action, or an Enter key press, all search; checking ACTION_DOWN keeps
        // the matching key-up from searching a second time.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            search();
            // Returning true consumes the action, so the keyboard does not also run its default
            // handling.
            return true;
        }
        // Other actions get the default handling.
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.iv_search_confirm:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
