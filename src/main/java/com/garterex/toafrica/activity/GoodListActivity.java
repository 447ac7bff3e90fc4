/*
 * Shows a paged, sortable list of products found either by keyword or by category, as chosen by
 * the extras it is started with. getData sends the current mode, page, page size, sort field and
 * order to GoodListPresenter, whose answer comes back in goodsListResult; page 1 replaces the rows
 * gathered so far and later pages append to them. Pull-to-refresh, load-more and the three sort
 * tabs all work by changing the page or sort state and then requesting again. Tapping a row opens
 * ProductDetailActivity for that goods id, and tapping the search field opens SearchActivity.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.presenter.GoodListPresenter;
import com.garterex.toafrica.view.IGoodListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
* 商品列表页面
 */
public class GoodListActivity extends SwipeBackActivity implements IGoodListView {
    /**
     * Extras key for the Parcelable category whose id is sent as categoryId when requestKey is 1.
     */
    public static final String FLAG_CATEGORY = "categoryBean";  //传递商品分类
    /**
     * Extras key for the mode read into requestKey: 0 searches by the goodsName extra, 1 by
     * category id and 2 with an empty keyword; any other value makes getData send nothing.
     */
    public static final String REQUEST_KEY = "request_key";
    /**
     * The sort field of the tab shown as chosen; each list starts with "review", its first tab.
     */
    public String REQUEST_VALUE = "review";  //排序类别
    /**
     * Null until the price tab is tapped; the review and sale tabs clear it again.
     */
    public String REQUEST_ORDER; //升序或者降序

    private static int status;
    private RecyclerView rv;
    private CategoryIntegrationBeen integrationBeen;
    private String keywords;
    private RelativeLayout rl_tab1,rl_tab2,rl_tab3;
    private TextView tv_goodlist1,tv_goodlist2,tv_goodlist3;
    private BaseQuickAdapter<ProductsListBeen, BaseViewHolder> adapter;
    private ImageView iv_goodlist1_sort,iv_goodlist2_sort,iv_goodlist3_sort,iv_goodlist4,iv_divider_botton1,iv_divider_botton2,iv_divider_botton3;
    private SmartRefreshLayout srlContent;
    /**
     * Page numbers start at 1 and go with every request. onRefresh resets the page to 1 and
     * onLoadMore adds 1 before fetching, so two load-mores after a refresh ask for page 3 with
     * pageSize 20.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Holds the rows of all pages loaded since the last page-1 result. Item clicks index into it,
     * so it must stay in the same order as the data handed to the adapter.
     */
    private List<ProductsListBeen> productsList = new ArrayList<>();
    private int requestKey;
    /**
     * Toggle for the price tab: false means the next price tap sorts desc, true means asc. The
     * other tabs leave it as it is, so coming back to price carries on the alternation.
     */
    private boolean isOrder=false;
    @Override
    protected void initInfo() {
          // Bundle.getInt returns 0 when REQUEST_KEY is absent, which selects keyword search.
          Bundle b = getIntent().getExtras();
         integrationBeen = b.getParcelable(FLAG_CATEGORY);
         keywords = b.getString("goodsName");
         requestKey = b.getInt(REQUEST_KEY);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.good_list);
        super.initView();
        initListView();
        //设置标题栏左侧图标，返回图标
        iv_title_left_setting.setImageResource(R.drawable.title_back);
        // 标题栏信息设置
        et_search_condition_tx.setText(keywords);
        //标题栏item点击监听
        et_search_condition_tx.setOnClickListener(this);
        ImageView iv_title_right_shopcart = findViewById(R.id.iv_title_right_shopcart);
        iv_title_right_shopcart.setVisibility(View.GONE);
        //筛选
        rl_tab1=findViewById(R.id.rl_tab1);
        rl_tab2=findViewById(R.id.rl_tab2);
        rl_tab3=findViewById(R.id.rl_tab3);
        rl_tab1.setOnClickListener(this);
        rl_tab2.setOnClickListener(this);
        rl_tab3.setOnClickListener(this);
        tv_goodlist1=findViewById(R.id.tv_goodlist1);
        tv_goodlist2=findViewById(R.id.tv_goodlist2);
        tv_goodlist3=findViewById(R.id.tv_goodlist3);
        iv_goodlist1_sort=findViewById(R.id.iv_goodlist1_sort);
        iv_goodlist2_sort=findViewById(R.id.iv_goodlist2_sort);
        iv_goodlist3_sort=findViewById(R.id.iv_goodlist3_sort);
        iv_divider_botton1=findViewById(R.id.iv_divider_botton1);
        iv_divider_botton2=findViewById(R.id.iv_divider_botton2);
        iv_divider_botton3=findViewById(R.id.iv_divider_botton3);
        // The first tab is highlighted at start so the tabs match the initial REQUEST_VALUE of
        // review.
        tv_goodlist1.setTextColor(resources.getColor(R.color.layout_view_bg_color));
        iv_goodlist1_sort.setImageResource(R.drawable.goods_sort_img2);
        iv_divider_botton1.setVisibility(View.VISIBLE);
        // 刷新操作
        srlContent = findViewById(R.id.srlContent);
        // Pull-down restarts at page 1 and pull-up fetches the next page. Both paths end in
        // goodsListResult, which finishes both indicators.
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page += 1;
                getData();
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        // Plays the refresh animation without firing onRefresh. The first request comes from
        // initData instead, and goodsListResult stops the animation.
        srlContent.autoRefreshAnimationOnly();

    }

    // 商品列表
    private void initListView() {
        rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_drawable));
        rv.addItemDecoration(decoration);


        adapter = new BaseQuickAdapter<ProductsListBeen, BaseViewHolder>(R.layout.good_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ProductsListBeen item) {
                ImageView iv_goodlist_pic= helper.getView(R.id.iv_goodlist_pic);
                TextView tv_goodlist_name= helper.getView(R.id.tv_goodlist_name);
                TextView tv_goodlist_price1= helper.getView(R.id.tv_goodlist_price1);
                PicassoUtils.setPicture(layoutInflater.getContext(),item.getCoverUrl(),iv_goodlist_pic,150,150);
                tv_goodlist_name.setText(item.getGoodsName());
                String price = item.getGoodsPrice();
                // A null price shows as $ 0.0; otherwise the server string is shown unchanged
                // after the dollar sign.
                tv_goodlist_price1.setText("$ "+(item.getGoodsPrice()==null?"0.0":price));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is looked up in productsList, the list that goodsListResult last
                // passed to setList.
                ProductsListBeen bean=productsList.get(position);
                Bundle bundle=new Bundle();
                bundle.putInt("productdetail",bean.getGoodsId());
                // isInquiry is added only when the server sent the field, and it is true only for
                // the exact string 1; without the field the extra is absent.
                if (bean.getIsEnquiry() != null) {
                    bundle.putBoolean("isInquiry", bean.getIsEnquiry().equals("1"));
                }
                Intent intent=new Intent(GoodListActivity.this,ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
    }
    /**
     * Puts all three tabs in their unselected look. Each tab handler calls this first and then
     * highlights only its own tab.
     */
    private void restoreTab(){
        tv_goodlist1.setTextColor(resources.getColor(R.color.tv_text_info_color));
        tv_goodlist2.setTextColor(resources.getColor(R.color.tv_text_info_color));
        tv_goodlist3.setTextColor(resources.getColor(R.color.tv_text_info_color));
        iv_divider_botton1.setVisibility(View.INVISIBLE);
        iv_divider_botton2.setVisibility(View.INVISIBLE);
        iv_divider_botton3.setVisibility(View.INVISIBLE);
        iv_goodlist1_sort.setImageResource(R.drawable.goods_sort_img);
        iv_goodlist2_sort.setImageResource(R.drawable.goods_sort_img);
        iv_goodlist3_sort.setImageResource(R.drawable.goods_sort_img);
    }
    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    protected void initData() {
        // The presenter must exist before getData runs, because getData casts it and calls it; the
        // presenter reports back through goodsListResult.
        presenter = new GoodListPresenter(this,layoutInflater);
        getData();
    }
    private void  getData(){
         // requestKey picks what is searched. Every case passes the current page, pageSize and
         // sort state, so a tab or paging change takes effect by calling this again.
         switch (requestKey) {
            case 0:
                if (keywords != null) {
                    ((GoodListPresenter) presenter).obtainData(keywords, page, pageSize, "keywords",REQUEST_VALUE,REQUEST_ORDER);
                }
                break;
            case 1:
                if (integrationBeen != null) {
                    ((GoodListPresenter) presenter).obtainData(integrationBeen.getId() + "", page, pageSize, "categoryId",REQUEST_VALUE,REQUEST_ORDER);
                }
                break;
            case 2:
                ((GoodListPresenter) presenter).obtainData("", page, pageSize, "keywords",REQUEST_VALUE,REQUEST_ORDER);
                break;
            default:
                break;
        }
    }
    @Override
    public void goodsListResult(SearchGoodsListBeen pmGoodListBean) {
        // A null response, result or product list leaves the shown rows unchanged, but the
        // indicators below are still finished so they do not keep spinning.
        if (pmGoodListBean != null && pmGoodListBean.getResult() != null && pmGoodListBean.getResult().getProducts() != null) {
            // Page 1 means a refresh or a new sort, so the old rows are dropped before the new
            // ones are added. Later pages append, so page 2 gives 40 rows after a full first page.
            if (1 == page) {
                productsList.clear();
            }
            productsList.addAll(pmGoodListBean.getResult().getProducts());
            adapter.setList(productsList);
        }
        // Both indicators are finished because this one callback answers both refresh and
        // load-more requests.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_search_condition_tx://搜索
                Intent it = new Intent(GoodListActivity.this, SearchActivity.class);
                startActivity(it);
                break;
            case R.id.iv_title_right:
                toTitleRight();
                break;
            case R.id.rl_tab1:
                restoreTab();
                // Review and sale clear REQUEST_ORDER so that no order is sent with them.
                // autoRefresh then fires onRefresh, which resets page to 1 and fetches again.
                REQUEST_VALUE="review";
                REQUEST_ORDER=null;
                status = 0;
                tv_goodlist1.setTextColor(resources.getColor(R.color.layout_view_bg_color));
                iv_goodlist1_sort.setImageResource(R.drawable.goods_sort_img2);
                iv_divider_botton1.setVisibility(View.VISIBLE);
                srlContent.autoRefresh();
                break;
            case R.id.rl_tab2:
                restoreTab();
                status = 0;
                REQUEST_VALUE="sale";
                REQUEST_ORDER=null;
                tv_goodlist2.setTextColor(resources.getColor(R.color.layout_view_bg_color));
                iv_goodlist2_sort.setImageResource(R.drawable.goods_sort_img2);
                iv_divider_botton2.setVisibility(View.VISIBLE);
                srlContent.autoRefresh();
                break;
            case R.id.rl_tab3:
                restoreTab();
                status = 0;
                REQUEST_VALUE="price";
                // Example: the first price tap gives desc with goods_sort_img2, the second gives
                // asc with goods_sort_img3, and the third gives desc again.
                if(isOrder){
                    REQUEST_ORDER="asc";
                    iv_goodlist3_sort.setImageResource(R.drawable.goods_sort_img3);
                    isOrder=false;

                }else {
                    REQUEST_ORDER="desc";
                    iv_goodlist3_sort.setImageResource(R.drawable.goods_sort_img2);
                    isOrder=true;
                }
                tv_goodlist3.setTextColor(resources.getColor(R.color.layout_view_bg_color));
                iv_divider_botton3.setVisibility(View.VISIBLE);
                srlContent.autoRefresh();
                break;
        }
    }

    @Override
    protected void toTitleLeft() {
        titleBack();
    }

    @Override
    protected void toTitleRight() {
    }

    @Override
    protected void toTitleSearch(String s) {
        // Opens the search screen, then makes the same titleBack call that the left title button
        // uses.
        Intent it = new Intent(GoodListActivity.this, SearchActivity.class);
        startActivity(it);
        titleBack();
    }

    @Override
    protected void toTitleQR() {
    }
}
