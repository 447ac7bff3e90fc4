/*
 * initInfo decides the request mode, initView builds the sort tabs, list and refresh layout, and
 * initData creates the presenter and asks for page 1. getData chooses the presenter call from
 * requestKey. Answers come back through goodsListResult, which replaces or extends productsList
 * and ends the spinners, and through categoryListResult, which stores the categories and can name
 * the current one. Tab taps and category picks change the shared sort or mode fields and then
 * reload, which resets page to 1 and starts the refresh listener, so every new query begins at the
 * first page. initView must come before initData, since the first answer writes to adapter and
 * srlContent.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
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
import com.garterex.toafrica.model.bean.ProductsListBeen;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;
import com.garterex.toafrica.presenter.SupplierProductListPresenter;
import com.garterex.toafrica.view.ISupplierProductListView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of one supplier's shop (extra "supplierId", a long), sortable by reviews, sales or
 * price and paged by pulling. Which goods: "request_key" 0 those matching the keyword of the extra
 * "goodsName", 1 (or a "cartId" extra) those of the shop category "cartId", 2 all. The shop's
 * categories, sent with each answer, can be picked from the title bar.
 */
public class SupplierProductListActivity extends SwipeBackActivity implements ISupplierProductListView {

    public static final String REQUEST_KEY = "request_key";
    public static final String SUPPLIER_ID = "supplierId";
    public static final String KEYWORDS = "goodsName";
    /**
     * Uses SupplierCategoryActivity's key, so an intent built with that key is read here as a
     * category id.
     */
    public static final String CART_ID = SupplierCategoryActivity.CARTID;

    /**
     * Values of requestKey. SupplierSearchActivity sends 0 as a literal, so these numbers must
     * stay in step with it.
     */
    private static final int REQUEST_KEYWORDS = 0;
    private static final int REQUEST_CATEGORY = 1;
    private static final int REQUEST_ALL = 2;
    /**
     * Sent as the last argument of every obtainData query.
     */
    private static final String TARGET = "product";

    private int requestKey;
    private long supplierId;
    private String keywords;
    private int cartId;
    /**
     * Known only after a category pick or after categoryListResult finds cartId; until then a
     * category listing shows an empty title.
     */
    private String categoryName;

    /**
     * Sort state shared by all queries: sortValue names the field, sortOrder stays null except for
     * price, and isPriceDesc remembers the last price direction across tab switches.
     */
    private String sortValue = "review";
    private String sortOrder;
    private boolean isPriceDesc;

    /**
     * 1-based page of the next query; load-more advances it, and refresh or reload resets it to 1.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Backs both the adapter and item clicks, so an adapter position is an index into this list.
     */
    private final List<ProductsListBeen> productsList = new ArrayList<ProductsListBeen>();
    private final List<SupplierCategoryBeen> categories = new ArrayList<SupplierCategoryBeen>();

    private RecyclerView rv;
    private SmartRefreshLayout srlContent;
    private BaseQuickAdapter<ProductsListBeen, BaseViewHolder> adapter;
    private TextView tv_goodlist1, tv_goodlist2, tv_goodlist3;
    private ImageView iv_goodlist1_sort, iv_goodlist2_sort, iv_goodlist3_sort;
    private ImageView iv_divider_botton1, iv_divider_botton2, iv_divider_botton3;
    private ImageView iv_title_right;

    @Override
    protected void initInfo() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            // An empty bundle makes every getter below return its default: id 0, null keyword,
            // cartId 0.
            extras = new Bundle();
        }
        supplierId = extras.getLong(SUPPLIER_ID);
        keywords = extras.getString(KEYWORDS);
        cartId = extras.getInt(CART_ID);
        // An explicit request_key wins; otherwise a cartId extra means a category listing and
        // anything else a keyword listing. Example: only cartId 7 gives mode 1 with id 7, and no
        // extras give mode 0 with no keyword. Mode 1 without a cartId extra queries id 0.
        requestKey = extras.getInt(REQUEST_KEY, extras.containsKey(CART_ID) ? REQUEST_CATEGORY : REQUEST_KEYWORDS);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.supplier_product_list);
        super.initView();
        iv_title_left_setting.setImageResource(R.drawable.title_back);
        // Tapping the search text opens the shop search instead of editing here; see
        // toTitleSearch.
        et_search_condition_tx.setOnClickListener(this);
        iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
        iv_title_right.setOnClickListener(this);
        // categoryName is still null here, so a category listing shows an empty title until
        // categoryListResult supplies the name.
        showCondition();

        tv_goodlist1 = (TextView) findViewById(R.id.tv_goodlist1);
        tv_goodlist2 = (TextView) findViewById(R.id.tv_goodlist2);
        tv_goodlist3 = (TextView) findViewById(R.id.tv_goodlist3);
        iv_goodlist1_sort = (ImageView) findViewById(R.id.iv_goodlist1_sort);
        iv_goodlist2_sort = (ImageView) findViewById(R.id.iv_goodlist2_sort);
        iv_goodlist3_sort = (ImageView) findViewById(R.id.iv_goodlist3_sort);
        iv_divider_botton1 = (ImageView) findViewById(R.id.iv_divider_botton1);
        iv_divider_botton2 = (ImageView) findViewById(R.id.iv_divider_botton2);
        iv_divider_botton3 = (ImageView) findViewById(R.id.iv_divider_botton3);
        findViewById(R.id.rl_tab1).setOnClickListener(this);
        findViewById(R.id.rl_tab2).setOnClickListener(this);
        findViewById(R.id.rl_tab3).setOnClickListener(this);
        // The starting marks match the default sortValue "review": tab 1 is highlighted and the
        // others are reset.
        restoreTabs();
        markTab(tv_goodlist1, iv_goodlist1_sort, iv_divider_botton1, R.drawable.goods_sort_img2);

        initListView();
        srlContent = (SmartRefreshLayout) findViewById(R.id.srlContent);
        srlContent.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before asking, so goodsListResult appends because page is
                // no longer 1.
                page += 1;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the next answer replace the list instead of extending
                // it.
                page = 1;
                getData();
            }
        });
    }

    private void initListView() {
        rv = (RecyclerView) findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new BaseQuickAdapter<ProductsListBeen, BaseViewHolder>(R.layout.good_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ProductsListBeen item) {
                ImageView ivPic = helper.getView(R.id.iv_goodlist_pic);
                TextView tvName = helper.getView(R.id.tv_goodlist_name);
                TextView tvPrice = helper.getView(R.id.tv_goodlist_price1);
                PicassoUtils.setPicture(SupplierProductListActivity.this, item.getCoverUrl(), ivPic, 150, 150);
                tvName.setText(item.getGoodsName());
                // A null price shows "$ 0.0" rather than "$ null".
                tvPrice.setText("$ " + (item.getGoodsPrice() == null ? "0.0" : item.getGoodsPrice()));
            }
        };
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View view, int position) {
                // Reads productsList, which holds the items in the same order as last handed to
                // the adapter.
                ProductsListBeen bean = productsList.get(position);
                Bundle bundle = new Bundle();
                bundle.putInt(ProductDetailActivity.PRODUCT_DETAIL, bean.getGoodsId());
                // The inquiry flag is put only when present: "1" gives true and any other value
                // false, while a null flag leaves the key out.
                if (bean.getIsEnquiry() != null) {
                    bundle.putBoolean(ProductDetailActivity.IS_INQUIRY, bean.getIsEnquiry().equals("1"));
                }
                Intent intent = new Intent(SupplierProductListActivity.this, ProductDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        presenter = new SupplierProductListPresenter(this, layoutInflater);
        getData();
    }

    private void getData() {
        // requestKey decides the first argument and its field: mode 1 sends the category id as
        // text (cartId 12 sends "12" with "cartId"), mode 0 sends the keyword (never null), and
        // any other mode sends an empty keyword.
        switch (requestKey) {
            case REQUEST_CATEGORY:
                ((SupplierProductListPresenter) presenter).obtainData(cartId + "", page, pageSize, "cartId",
                        sortValue, sortOrder, supplierId, TARGET);
                break;
            case REQUEST_KEYWORDS:
                ((SupplierProductListPresenter) presenter).obtainData(keywords == null ? "" : keywords, page,
                        pageSize, "keywords", sortValue, sortOrder, supplierId, TARGET);
                break;
            default:
                ((SupplierProductListPresenter) presenter).obtainData("", page, pageSize, "keywords",
                        sortValue, sortOrder, supplierId, TARGET);
                break;
        }
    }

    /**
     * The title bar shows the keyword or category being listed.
     */
    private void showCondition() {
        // Mode 2 and a missing keyword or name fall to the last branch and clear the title.
        if (requestKey == REQUEST_KEYWORDS && !TextUtils.isEmpty(keywords)) {
            et_search_condition_tx.setText(keywords);
        } else if (requestKey == REQUEST_CATEGORY && !TextUtils.isEmpty(categoryName)) {
            et_search_condition_tx.setText(categoryName);
        } else {
            et_search_condition_tx.setText("");
        }
    }

    @Override
    public void goodsListResult(SearchGoodsListBeen result) {
        // A null answer at any level leaves the list unchanged, but both spinners are still ended
        // below.
        if (result != null && result.getResult() != null && result.getResult().getProducts() != null) {
            // Page 1 replaces and later pages append. Example: 20 items, then a load-more answer
            // for page 2 with 15 more, shows 35.
            if (page == 1) {
                productsList.clear();
            }
            productsList.addAll(result.getResult().getProducts());
            adapter.setList(productsList);
        }
        // Both are ended whichever gesture started the query.
        srlContent.finishRefresh();
        srlContent.finishLoadMore();
    }

    @Override
    public void categoryListResult(ArrayList<SupplierCategoryBeen> categoryBeenArrayList) {
        // A null list keeps the categories already held.
        if (categoryBeenArrayList == null) {
            return;
        }
        categories.clear();
        categories.addAll(categoryBeenArrayList);
        // Looked up only while a category listing still has no name, such as one opened with only
        // a cartId; if ids repeat, the last match wins because the loop does not stop.
        if (requestKey == REQUEST_CATEGORY && categoryName == null) {
            for (SupplierCategoryBeen category : categories) {
                if (category.getId() == cartId) {
                    categoryName = category.getCategoryNameEn();
                    showCondition();
                }
            }
        }
    }

    private void restoreTabs() {
        int normal = resources.getColor(R.color.tv_text_info_color);
        tv_goodlist1.setTextColor(normal);
        tv_goodlist2.setTextColor(normal);
        tv_goodlist3.setTextColor(normal);
        iv_goodlist1_sort.setImageResource(R.drawable.goods_sort_img);
        iv_goodlist2_sort.setImageResource(R.drawable.goods_sort_img);
        iv_goodlist3_sort.setImageResource(R.drawable.goods_sort_img);
        iv_divider_botton1.setVisibility(View.INVISIBLE);
        iv_divider_botton2.setVisibility(View.INVISIBLE);
        iv_divider_botton3.setVisibility(View.INVISIBLE);
    }

    private void markTab(TextView tab, ImageView sortIcon, ImageView divider, int sortImage) {
        // The chosen tab gets the highlight color, the given sort icon and a visible underline;
        // restoreTabs must run first to clear the previous one.
        tab.setTextColor(resources.getColor(R.color.layout_view_bg_color));
        sortIcon.setImageResource(sortImage);
        divider.setVisibility(View.VISIBLE);
    }

    private void reload() {
        page = 1;
        // autoRefresh starts the refresh callback, which queries page 1 with the new sort or mode;
        // the list already shown stays until that answer replaces it.
        srlContent.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_search_condition_tx:
                // The condition text is passed, but toTitleSearch here forwards only the shop id.
                toTitleSearch(getStringByTextView(et_search_condition_tx));
                break;
            case R.id.iv_title_right:
                toTitleRight();
                break;
            case R.id.rl_tab1:
                restoreTabs();
                sortValue = "review";
                // Clearing sortOrder sends review and sale sorts with no direction.
                sortOrder = null;
                markTab(tv_goodlist1, iv_goodlist1_sort, iv_divider_botton1, R.drawable.goods_sort_img2);
                reload();
                break;
            case R.id.rl_tab2:
                restoreTabs();
                sortValue = "sale";
                sortOrder = null;
                markTab(tv_goodlist2, iv_goodlist2_sort, iv_divider_botton2, R.drawable.goods_sort_img2);
                reload();
                break;
            case R.id.rl_tab3:
                restoreTabs();
                sortValue = "price";
                // Each tap on the price tab flips the order, starting with the highest price.
                isPriceDesc = !isPriceDesc;
                // isPriceDesc is not reset by the other tabs, so leaving price while descending
                // and coming back gives ascending.
                sortOrder = isPriceDesc ? "desc" : "asc";
                // goods_sort_img2 marks descending, the same icon the other tabs use when
                // selected; goods_sort_img3 marks ascending.
                markTab(tv_goodlist3, iv_goodlist3_sort, iv_divider_botton3,
                        isPriceDesc ? R.drawable.goods_sort_img2 : R.drawable.goods_sort_img3);
                reload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void toTitleLeft() {
        titleBack();
    }

    /**
     * Opens the search within this shop.
     */
    @Override
    protected void toTitleSearch(String condition) {
        Intent intent = new Intent(this, SupplierSearchActivity.class);
        // Only the shop id goes along; the search screen opens the results in keyword mode and
        // finishes itself.
        intent.putExtra(SUPPLIER_ID, supplierId);
        startActivity(intent);
    }

    /**
     * Lists the shop's categories (and "all products"); a pick reloads the list with it.
     */
    @Override
    protected void toTitleRight() {
        PopupMenu menu = new PopupMenu(this, iv_title_right);
        // Id -1 marks "all" so it cannot clash with category items, whose ids are list indexes
        // from 0; order 0 keeps it first.
        menu.getMenu().add(Menu.NONE, -1, 0, R.string.supplier_product_list_all);
        // Built from the categories that arrived last; before any answer the menu holds only
        // "all".
        for (int i = 0; i < categories.size(); i++) {
            menu.getMenu().add(Menu.NONE, i, i + 1, categories.get(i).getCategoryNameEn());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A negative id means "all"; cartId and categoryName keep their old values, but
                // mode 2 ignores them.
                if (item.getItemId() < 0) {
                    requestKey = REQUEST_ALL;
                } else {
                    // The item id is the index into categories that was used when the menu was
                    // built.
                    SupplierCategoryBeen category = categories.get(item.getItemId());
                    requestKey = REQUEST_CATEGORY;
                    cartId = category.getId();
                    categoryName = category.getCategoryNameEn();
                }
                showCondition();
                // The title is updated first, then the list reloads from page 1 in the new mode.
                reload();
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected void toTitleQR() {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
