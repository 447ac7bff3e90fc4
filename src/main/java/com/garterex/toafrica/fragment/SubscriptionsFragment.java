/*
 * Shows the user's favorite suppliers in a list and lets them switch into an edit mode to select
 * entries and delete them. On creation it reads a stored "del_company" preference: if it holds
 * queued ids, the presenter deletes those first and reloads in deleteResult; otherwise it loads
 * the list directly, and the presenter hands back an adapter through setListAdapter. The title's
 * right button, or the host activity through editSelected, swaps the list between a plain and an
 * editable adapter built on the same listData, so selection flags set on items are what deletion
 * reads. After a successful delete, the remaining supplier ids are written to the "company"
 * preference.
 */
package com.garterex.toafrica.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.FavoriteActivity;
import com.garterex.toafrica.activity.SupplyDetailsActivity;
import com.garterex.toafrica.adapter.FavoriteSupplierAdapter;
import com.garterex.toafrica.adapter.FavoriteSupplierEditAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.FavoriteSupplierBeen;
import com.garterex.toafrica.presenter.FavoritePresenter;
import com.garterex.toafrica.view.IFavoriteProductView;

import java.util.List;

public class SubscriptionsFragment extends BaseFragment<FavoritePresenter> implements View.OnClickListener, IFavoriteProductView, FavoriteActivity.OnHeadEditSelectedListener {

    private GridView gv_favorite_supplier;
    private FavoriteSupplierEditAdapter editAdapter;
    /**
     * True while the editable adapter is attached; editSuppliers and onItemClick branch on it, and
     * it starts false, so the plain adapter comes first.
     */
    private boolean isEdit = false;
    private LinearLayout ll_select_delete;
    private CheckBox cb_select_all;
    private Button bt_delete_favorite;
    /**
     * Set in deleteFavorite to the edit adapter's own list, so setDeleteResult removes deleted
     * items from the very list that adapter shows.
     */
    private List<FavoriteSupplierBeen> supplierFavoriteList;
    private RelativeLayout rl_empty_pic;
    private RelativeLayout rl_content_list;
    private ListView lv_favorite_supplier;
    private MyBaseAdapter adapter;
    private FavoriteSupplierAdapter supplierAdapter;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private TextView tv_title_right;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.favorite, null, false);
        // Must run before initData, which reads sharedPreferences.
        initSharedPreferences();
        rl_empty_pic = v.findViewById(R.id.rl_empty_pic);
        rl_content_list = v.findViewById(R.id.rl_content_list);

        lv_favorite_supplier = v.findViewById(R.id.lv_favorite_product);
        lv_favorite_supplier.setVisibility(View.VISIBLE);
        lv_favorite_supplier.setOnItemClickListener(this);


        gv_favorite_supplier = v.findViewById(R.id.gv_favorite_product);
        // Suppliers use only the ListView, so the grid stays hidden; the select and delete bar
        // also stays hidden until edit mode is entered.
        gv_favorite_supplier.setVisibility(View.GONE);


        cb_select_all = v.findViewById(R.id.cb_select_all);
        cb_select_all.setOnClickListener(this);
        bt_delete_favorite = v.findViewById(R.id.bt_delete_favorite);
        bt_delete_favorite.setOnClickListener(this);

        ll_select_delete = v.findViewById(R.id.ll_select_delete);
        ll_select_delete.setVisibility(View.GONE);


        // initTitleView looks up views inside v, so it has to come after the inflate above.
        initTitleView();
        initData();

        return v;
    }

    protected void initTitleView() {
        iv_title_back = v.findViewById(R.id.iv_title_back);
        tv_title_name = v.findViewById(R.id.tv_title_name);
        tv_title_right = v.findViewById(R.id.tv_title_right);

        iv_title_back.setOnClickListener(this);

        tv_title_name.setText(R.string.favorite_title);
        tv_title_right.setText(R.string.favorite_title_right_edit);


        tv_title_right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new FavoritePresenter(this, layoutInflater);
        String del_company = sharedPreferences.getString("del_company", "");
        // del_company holds ids queued for deletion with a leading comma, such as ",12,15"; an
        // empty value or a lone comma means nothing is pending.
        if (del_company.equals("") || del_company.equals(",")) {
            presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "eshop");

        } else {
            // Dropping the first character turns ",12,15" into "12,15"; the list is loaded only
            // after deleteResult reports back.
            String company = del_company.substring(1);
            presenter.firstDeleteFavorite(company, CommonConstants.getUserInfoBean().getId(), "company");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_select_all:
                selectAllFavorite();
                break;
            case R.id.bt_delete_favorite:
                // The delete bar is visible only in edit mode, after editAdapter has been created.
                // With nothing selected, a toast replaces the dialog, so deleteFavorite always has
                // at least one id to join.
                if (0 == editAdapter.getSelectItemsCounts()) {
                    displayToast(R.string.favorite_delete);

                } else {
                    displayDialog();
                }
                break;
            case R.id.tv_title_right:
                editSuppliers();
                break;
            case R.id.iv_title_back:
                titleBack();
                break;
        }
    }

    private void displayDialog() {
        PromptDialog.Builder builder = new PromptDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title);
        builder.setMessage(R.string.dialog_delete_favorite);
        builder.setViewStyle(3);
        builder.setButton1(R.string.dialog_cancel,
                new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Only the confirm button starts the delete; the cancel button just dismisses the dialog.
        builder.setButton2(R.string.dialog_confirm,
                new PromptDialog.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        deleteFavorite();
                        dialog.dismiss();
                    }
                });
        builder.show();

    }

    private void deleteFavorite() {
        supplierFavoriteList = (List<FavoriteSupplierBeen>) editAdapter.listData;
        StringBuilder builder = new StringBuilder();
        for (FavoriteSupplierBeen b : supplierFavoriteList) {
            if (b.isSelect()) {
                // Selected ids are joined with trailing commas: ids 12 and 15 give "12,15,", and
                // cutting at the last comma yields "12,15".
                builder.append(b.getUserId() + ",");
            }
        }
        String toString = builder.toString();
        String substring = toString.substring(0, toString.lastIndexOf(","));
        presenter.deleteFavorite(substring, CommonConstants.getUserInfoBean().getId(), "company");

    }

    private void selectAllFavorite() {
        // When getSelectItemsStatus reports true (the same value that checks the select-all box in
        // onItemClick), every flag is cleared; otherwise every flag is set.
        if (editAdapter.getSelectItemsStatus()) {
            editAdapter.setDeleteStatus(false);
        } else {
            editAdapter.setDeleteStatus(true);
        }
    }


    private void editSuppliers() {
        // The list has an adapter only after setListAdapter received non-null data.
        adapter = (MyBaseAdapter) lv_favorite_supplier.getAdapter();
        //是否有数据，没有数据不让编辑
        if (null == adapter) {
            return;
        }
        if (isEdit) {
            isEdit = false;
            tv_title_right.setText(R.string.shopcart_title_right_edit);
            ll_select_delete.setVisibility(View.GONE);

            // Both adapters wrap the current adapter's listData, so selection flags and removals
            // carry across each switch.
            supplierAdapter = new FavoriteSupplierAdapter(layoutInflater, adapter.listData);
            lv_favorite_supplier.setAdapter(supplierAdapter);

        } else {
            isEdit = true;
            tv_title_right.setText(R.string.shopcart_title_right_done);
            ll_select_delete.setVisibility(View.VISIBLE);


            editAdapter = new FavoriteSupplierEditAdapter(layoutInflater, adapter.listData);
            lv_favorite_supplier.setAdapter(editAdapter);
        }
    }


    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        // With null data the empty picture is shown and the edit button is hidden, and no adapter
        // is attached to the list.
        if (baseAdapter.listData == null) {
            rl_empty_pic.setVisibility(View.VISIBLE);
            rl_content_list.setVisibility(View.GONE);
            tv_title_right.setVisibility(View.GONE);
        } else {
            rl_empty_pic.setVisibility(View.GONE);
            rl_content_list.setVisibility(View.VISIBLE);
            tv_title_right.setVisibility(View.VISIBLE);
            lv_favorite_supplier.setAdapter(baseAdapter);

        }
    }


    @Override
    public void setOtherListAdapter(MyBaseAdapter otherAdapter) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_favorite_product:
                adapter = (MyBaseAdapter) lv_favorite_supplier.getAdapter();
                // Whichever adapter is attached, plain or editable, serves the item from the same
                // shared listData.
                FavoriteSupplierBeen item = (FavoriteSupplierBeen) adapter.getItem(position);
                if (isEdit) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    editAdapter.notifyDataSetInvalidated();
                    boolean selected = editAdapter.getSelectItemsStatus();
                    if (selected) {
                        // The select-all box mirrors getSelectItemsStatus after each toggle, so it
                        // unchecks as soon as one item is deselected.
                        cb_select_all.setChecked(true);
                    } else {
                        cb_select_all.setChecked(false);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), SupplyDetailsActivity.class);
                    // The supplier id is passed as a string extra.
                    intent.putExtra("supplierId", item.getUserId() + "");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void setDeleteResult(BaseResultBean parseData) {
        if (null == parseData) {
            // A null result means no response could be parsed, which is reported as an unreachable
            // server.
            displayToast(R.string.network_server_noreach);
        } else {
            //展示数据判断
            if (parseData.getCode() == 1) {
                displayToast(R.string.goods_delete_sucsecc);
                for (int i = 0; i < supplierFavoriteList.size(); i++) {
                    if (supplierFavoriteList.get(i).isSelect()) {
                        supplierFavoriteList.remove(supplierFavoriteList.get(i));
                        // Stepping back keeps the element that shifted into index i from being
                        // skipped: with selected items at 0 and 1, removing index 0 moves the
                        // second to index 0, and the next pass checks it again.
                        i--;
                    }
                }
                editAdapter.notifyDataSetChanged();
                // Persists the ids that survived the delete.
                saveGoodId();

            } else if (parseData.getCode() == 0) {
                // Codes other than 1 and 0 produce no message.
                displayToast(R.string.discover_fragment_toast_uninstall_failure);
            }
        }
    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void editSelected() {
        // The header edit action from FavoriteActivity runs the same toggle as the title button.
        editSuppliers();
    }

    public void saveGoodId() {
        List<? extends Object> data = editAdapter.listData;
        StringBuilder builder = new StringBuilder();
        for (Object b : data) {
            builder.append(((FavoriteSupplierBeen) b).getUserId() + ",");
        }
        String toString = builder.toString();
        // An empty list leaves the builder empty, with no comma to cut at, so an empty string is
        // stored instead.
        if (toString.length() > 0) {
            String substring = toString.substring(0, toString.lastIndexOf(","));
            edit.putString("company", substring);
        } else {
            edit.putString("company", "");
        }

        edit.commit();
    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    @Deprecated
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    public void deleteResult() {
        // The pending queue is cleared before reloading, so initData will not repeat the deletion
        // on the next visit.
        edit.putString("del_company", "");
        edit.commit();
        presenter.obtainData(CommonConstants.getUserInfoBean().getId(), "eshop");

    }
}
