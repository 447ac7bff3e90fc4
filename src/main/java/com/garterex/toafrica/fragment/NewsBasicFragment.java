/*
 * Loads goods through BuyPresenter one page at a time. Refresh and load-more call loadPage, which
 * records the requested page and asks the presenter; the presenter answers through setGridAdapter.
 * The answer is applied on the UI thread to one shared goods list, and the first successful page's
 * adapter is bound to that list. page, requestedPage, goods and gridAdapter live on the fragment,
 * so they outlive a recreated view.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.ProductDetailActivity;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.model.bean.AdvertisementBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.presenter.BuyPresenter;
import com.garterex.toafrica.view.IBuyView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods tab of the Home page: the goods of the kind named by the tab label (BuyModel.getType
 * turns the label into the search filter) in a grid that pulls to refresh and loads further
 * pages. A tap on a goods opens its detail page. The first page loads when the tab is first shown.
 */
public class NewsBasicFragment extends BaseFragment<BuyPresenter> implements IBuyView {

    private static final String ARG_CATALOG = "catalog";

    private String catalog;
    private SmartRefreshLayout srlContent;
    private GridView gv_goods;
    /** Adapter shown by the grid, over goods. */
    private MyBaseAdapter gridAdapter;
    /** Every goods loaded so far, page after page. */
    private final List<Object> goods = new ArrayList<Object>();
    /** The last page shown (0 before the first) and the page the running request asks for. */
    private int page = 0;
    private int requestedPage;
    private boolean dataLoaded = false;

    /**
     * The catalog travels in the arguments bundle, so it survives the fragment being recreated;
     * onCreate reads it from there.
     */
    public static NewsBasicFragment newInstance(String catalog) {
        NewsBasicFragment fragment = new NewsBasicFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CATALOG, catalog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; without them getArguments returns null.
        catalog = getArguments().getString(ARG_CATALOG);
        // The tab shows no banner, so the model gets no banner click listener.
        presenter = new BuyPresenter(this, layoutInflater, null);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.news_basic_fragment, container, false);
        srlContent = view.findViewById(R.id.srlContent);
        gv_goods = view.findViewById(R.id.gv_goods);
        gv_goods.setOnItemClickListener(this);
        // The adapter outlives the view, so a rebuilt view shows the goods already loaded without
        // a new request.
        if (gridAdapter != null) {
            gv_goods.setAdapter(gridAdapter);
        }
        return view;
    }

    @Override
    protected void initData() {
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With page 2 shown, load-more asks for page 3; refresh always starts over at page
                // 1.
                loadPage(page + 1);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag limits the automatic first load to the first resume. autoRefresh starts the
        // refresh gesture, which calls loadPage(1).
        if (!dataLoaded) {
            dataLoaded = true;
            srlContent.autoRefresh();
        }
    }

    private void loadPage(int pageToLoad) {
        // showPage pairs whichever response arrives with this value, so only one request is
        // expected at a time.
        requestedPage = pageToLoad;
        presenter.setGridAdapter(catalog, pageToLoad);
    }

    /**
     * Takes one page of goods from the presenter, or null when the request failed. The presenter
     * may call this from its background thread, so the grid is updated on the UI thread.
     */
    @Override
    public void setGridAdapter(final MyBaseAdapter mBaseAdapter) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPage(mBaseAdapter);
            }
        });
    }

    /**
     * Page 1 replaces the goods, a later page is appended. After a failure the page count stays,
     * so the next load-more asks for the same page again.
     */
    private void showPage(MyBaseAdapter pageAdapter) {
        if (pageAdapter != null && pageAdapter.listData != null) {
            // Example: with page 2 shown, load-more sets requestedPage to 3. Success appends the
            // goods and sets page to 3; a null answer leaves page at 2. A refresh empties the list
            // before adding page 1.
            if (requestedPage == 1) {
                goods.clear();
            }
            goods.addAll(pageAdapter.listData);
            page = requestedPage;
            if (gridAdapter == null) {
                // The first successful page's adapter becomes the grid's adapter and is handed the
                // shared goods list. Later pages only grow that list and notify.
                gridAdapter = pageAdapter;
                gridAdapter.updateListView(goods);
                gv_goods.setAdapter(gridAdapter);
            } else {
                gridAdapter.notifyDataSetChanged();
            }
        }
        // Both indicators are stopped whichever gesture started the load, and also after a
        // failure.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the goods list the grid shows, and each item is cast to
        // ProductsListBeen.
        ProductsListBeen bean = (ProductsListBeen) goods.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt(ProductDetailActivity.PRODUCT_DETAIL, bean.getGoodsId());
        // The inquiry flag is put only when the goods has one: "1" gives true, and any other value
        // gives false.
        if (bean.getIsEnquiry() != null) {
            bundle.putBoolean(ProductDetailActivity.IS_INQUIRY, bean.getIsEnquiry().equals("1"));
        }
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * This tab shows no banner and no cart count, so both callbacks are empty.
     */
    @Override
    public void setHeadAdvertisementData(List<AdvertisementBeen> list, PagerAdapter myAdder, int curItem) {
    }

    @Override
    public void getCartCountSharedpreference(int cartCount) {
    }
}
