/*
 * Shows one tab of a supplier's products in a RecyclerView with pull-to-refresh and load-more. The
 * tab label passed to newInstance chooses what the presenter parses, and it also decides whether
 * the shared CommonConstants.supplierAll view is visible. The first onResume triggers an automatic
 * refresh, which calls getListData. The presenter returns an adapter through setListAdapter, and
 * showData copies its items into listData, gives them to the quick adapter, stops the refresh
 * indicators and clears the loading flag. Tapping an item opens the product detail screen with its
 * goods id.
 */
package com.garterex.toafrica.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.presenter.SupplyDetailsPresenter;
import com.garterex.toafrica.view.ISupplyDetailsView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SupplierDetailBasicFragment extends BaseFragment<SupplyDetailsPresenter> implements ISupplyDetailsView {
    /**
     * Blocks getListData from starting another request while one is in flight; showData clears it.
     */
    private boolean loading = false;
    private static final String ARG_POSITION = "position";
    private String title;

    private RecyclerView rv;
    private BaseQuickAdapter<ProductsListBeen, BaseViewHolder> adapter;
    private SmartRefreshLayout srlContent;
    MyBaseAdapter mAdapter;
    /**
     * Backing list handed to the quick adapter; item clicks index into it, so its order must match
     * what is displayed.
     */
    List<ProductsListBeen> listData = new ArrayList<>();
    /**
     * When 1, showData replaces listData with the next result; any other value appends. onRefresh
     * sets it back to 1, and onLoadMore increments it.
     */
    private int page = 1;
    /**
     * Limits the automatic refresh to the first onResume, not every return to the fragment.
     */
    private boolean dataLoaded = false;


    /**
     * The label stored here is read back in onCreate into title, which also serves as the category
     * code.
     */
    public static SupplierDetailBasicFragment newInstance(String position) {
        SupplierDetailBasicFragment f = new SupplierDetailBasicFragment();
        Bundle b = new Bundle();
        b.putString(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_goods_news_basic, container, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // The inflated layout is wrapped in a match-parent FrameLayout, and that frame is the view
        // the fragment returns.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(lp);

        rv = rootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        rv.addItemDecoration(decoration);
        adapter = new BaseQuickAdapter<ProductsListBeen, BaseViewHolder>(R.layout.good_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ProductsListBeen item) {
                ImageView imageView = helper.getView(R.id.iv_goodlist_pic);
                TextView tv_goodlist_name = helper.getView(R.id.tv_goodlist_name);
                TextView tv_goodlist_price1 = helper.getView(R.id.tv_goodlist_price1);
                Context context = layoutInflater.getContext();
                String coverUrl = item.getCoverUrl();
                PicassoUtils.setPicture(context, coverUrl, imageView, 150, 150);
                tv_goodlist_name.setText(item.getGoodsName());
                String goodsPrice = item.getGoodsPrice();
                // A null price shows "$ 0.0"; a price of "12.5" shows "$ 12.5".
                tv_goodlist_price1.setText("$ " + ((item.getGoodsPrice() == null) ? "0.0" : goodsPrice));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                ProductsListBeen bean = listData.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt("productdetail", bean.getGoodsId());
                // isInquiry is added only when the bean has an enquiry value, and it is true only
                // for "1".
                if (bean.getIsEnquiry() != null) {
                    bundle.putBoolean("isInquiry", bean.getIsEnquiry().equals("1"));
                }
                Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);

        srlContent = rootView.findViewById(R.id.srlContent);
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getListData();
            }
        });
        frameLayout.addView(rootView);
        return frameLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built with newInstance. The presenter is created here, before
        // onCreateView, so the refresh callbacks can already use it.
        title = getArguments().getString(ARG_POSITION);
        presenter = new SupplyDetailsPresenter(this, layoutInflater);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!dataLoaded) {
            dataLoaded = true;
            // autoRefresh fires onRefresh, which resets page and calls getListData.
            srlContent.autoRefresh();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void supplyDetailsResult(JSONObject obj) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {
        this.mAdapter = baseAdapter;
        // Assumes the presenter's adapter holds ProductsListBeen items.
        showData((List<ProductsListBeen>) baseAdapter.listData);
    }

    public void getListData() {
        if (!this.loading) {
            this.loading = true;
            judgeBtnIsSeen(title);
            page = 1;
            presenter.parseProductsData(title);
        }
    }

    @Override
    public void addFavoriteResult(BaseResultBean baseResultBean) {

    }

    public void judgeBtnIsSeen(String categoryCode) {
        // Only the "Supplied Products" tab shows supplierAll, and every other tab hides it; the
        // isShown checks skip changes that are already in effect.
        if (categoryCode.equals("Supplied Products")) {
            if (!CommonConstants.supplierAll.isShown()) {
                CommonConstants.supplierAll.setVisibility(View.VISIBLE);
            }
        } else {
            if (CommonConstants.supplierAll.isShown()) {
                CommonConstants.supplierAll.setVisibility(View.GONE);
            }
        }
    }


    private void showData(List<ProductsListBeen> itemsCache) {
        if (1 == page) {
            // A first page replaces the old items, while later pages are appended below them.
            listData.clear();
        }
        listData.addAll(itemsCache);
        adapter.setList(listData);
        // Both indicators are finished because either a refresh or a load-more may have started
        // this request; clearing loading then allows the next one.
        srlContent.finishLoadMore();
        srlContent.finishRefresh();
        this.loading = false;
    }
}
