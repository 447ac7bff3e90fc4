/*
 * Shows the market front page: a tab bar linked to a swipeable pager with one ArticleBasicFragment
 * page per fixed catalog name, plus header buttons that open other activities. onCreateView
 * inflates the layout and builds the tabs and pages through initView. onActivityCreated then runs
 * initData, which creates the presenter that two of the click branches call. The pager's drag
 * threshold is raised through reflection, so that a swipe has to travel farther before it changes
 * the page.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.MarketTopicSearchActivity;
import com.garterex.toafrica.activity.MartketTitleInfoSingleActivity;
import com.garterex.toafrica.activity.SearchActivity;
import com.garterex.toafrica.activity.SubscribeActivity;
import com.garterex.toafrica.model.bean.ArticleBean;
import com.garterex.toafrica.presenter.ArticlePresenter;
import com.garterex.toafrica.view.IArticleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MarketFirstPageFragment extends BaseFragment<ArticlePresenter> implements IArticleView, View.OnClickListener {

    //标签对应的值
    private final List<String> catalogs = new ArrayList<>();
    private DslTabLayout tabLayout;
    private ImageView search, goBizInfo, addTitle;
    public static String firstMarketFlag = "articlebanner";
    //ArticleFirstPage 论坛对应的fragment的ViewPager
    private ViewPager2 viewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs here, before onActivityCreated, so the tabs and pages exist before
        // initData creates the presenter.
        v = inflater.inflate(R.layout.article_first_page, container, false);
        initView(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void initTexView() {

    }

    @Override
    protected void initData() {
        // Two click branches call this presenter, so those buttons rely on initData having run in
        // onActivityCreated.
        presenter = new ArticlePresenter(this,layoutInflater);
    }

    @Override
    public void setId(String parentId, String channelId) {

    }

    @Override
    public void setHorizontalScrollViewAdapter(List<String> scroll, boolean isFrist) {

    }

    @Override
    public void getScrollChangedData() {

    }
    private void initView(View v) {
        //Search
        search = v.findViewById(R.id.ar_title_search);
        search.setOnClickListener(this);
        goBizInfo = v.findViewById(R.id.article_title);
        goBizInfo.setOnClickListener(this);
        addTitle = v.findViewById(R.id.add_article);
        addTitle.setOnClickListener(this);
        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);

        // Multiplies the touch slop by 3, so a horizontal drag must travel three times as far
        // before the pager treats it as a page swipe.
        reduceDragSensitivity(viewpager, 3);
//建立联系
        ViewPager2Delegate.Companion.install(viewpager, tabLayout, true);

        // Catalogs must be filled before the loop below, which builds one tab and one page for
        // each entry. Since getBannerData appends to the list, the list is cleared first so that
        // calling initView again does not add each tab twice.
        catalogs.clear();
        getBannerData();
        final List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < catalogs.size(); i++) {
            // Each tab view is inflated without a parent and then attached with addView, one for
            // each catalog, in catalog order.
            View view = layoutInflater.inflate(R.layout.item_article_tablayout, null);
            AppCompatTextView tv = view.findViewById(R.id.tv);
            tv.setText(catalogs.get(i));
            tabLayout.addView(view);
            // The second argument is true only for index 3, the fourth catalog ("Subscribe").
            fragments.add(ArticleBasicFragment.newInstance(catalogs.get(i), 3 == i));
        }
        // Setting the limit to the page count keeps all four pages alive, instead of letting the
        // pager recreate them while the user swipes.
        viewpager.setOffscreenPageLimit(catalogs.size());
        // Pages are served from the list built above, so position i always returns the fragment
        // made for catalogs.get(i).
        viewpager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });

    }

    /**
     * Appends the four catalog names. Their order sets the tab order and decides which page gets
     * the true flag.
     */
    public void getBannerData() {
        //论坛文章版块
        catalogs.add("Recommend");
        catalogs.add("Newest");
        catalogs.add("Hottest");
        catalogs.add("Subscribe");
    }

    @Override
    public void articleListResult(List<ArticleBean> articleBeans) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_article:
                // The presenter saves its data before MartketTitleInfoSingleActivity opens.
                presenter.saveBeanChild();
                Intent intent1 = new Intent(getActivity(), MartketTitleInfoSingleActivity.class);
                Bundle bundle = new Bundle();
                intent1.putExtras(bundle);
                startActivity(intent1);
                break;
            case R.id.tv_subscribe_send:
                Intent intent2 = new Intent(activity, SubscribeActivity.class);
                intent2.putExtra("type", 3);
                // Starts SubscribeActivity with type 3 and request code 101, so its result comes
                // back through onActivityResult with that code.
                startActivityForResult(intent2, 101);
                break;
            case R.id.ar_title_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The key and value are the same string, which tells SearchActivity that the
                // search started from this page.
                intent.putExtra(firstMarketFlag, firstMarketFlag);
                startActivity(intent);
                break;
            case R.id.article_title:
                // Here the presenter uses its no-change save before MarketTopicSearchActivity
                // opens.
                presenter.saveBeanChildNoChange();
                startActivity(new Intent(getActivity(), MarketTopicSearchActivity.class));
                break;

            default:
                break;
        }
    }

    /**
     * 通过反射修改ViewPager的灵敏度
     */

    private void reduceDragSensitivity(ViewPager2 viewpager, int sensitivity) {
        try {
            // Reads ViewPager2's private RecyclerView and then that view's private mTouchSlop
            // field. If either field is missing or cannot be accessed, the exception is printed
            // and the slop stays as it was.
            Field mRecyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            mRecyclerViewField.setAccessible(true);
            RecyclerView mRecyclerView = (RecyclerView) mRecyclerViewField.get(viewpager);
            Field mTouchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            mTouchSlopField.setAccessible(true);
            int mTouchSlop = (int) mTouchSlopField.get(mRecyclerView);
            // The current slop is scaled by the sensitivity. For example, a slop of 8 with a
            // sensitivity of 3 becomes 24.
            mTouchSlopField.set(mRecyclerView, mTouchSlop * sensitivity);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }
}
