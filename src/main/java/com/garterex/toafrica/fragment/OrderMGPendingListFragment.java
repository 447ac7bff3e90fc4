/*
 * Order screen with a title bar, a tab strip and a ViewPager2 that holds one
 * BaseOrderMGPendingListFragment per catalog name. One loop builds both a tab view and a page
 * fragment for each name, so tab i and page i share a name. ViewPager2Delegate links tab selection
 * and page swipes. The offscreen limit equals the catalog count, and the pager's touch slop is
 * tripled so a horizontal swipe needs a longer drag. The back icon finishes the host activity, and
 * initData here does nothing.
 */
package com.garterex.toafrica.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate2.ViewPager2Delegate;
import com.garterex.toafrica.R;
import com.garterex.toafrica.presenter.OrderMGPendingListPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单管理分类列表
 */
public class OrderMGPendingListFragment extends BaseFragment<OrderMGPendingListPresenter> implements View.OnClickListener {

    private ImageView iv_title_back;

    private TextView tv_title_name;

    private DslTabLayout tabLayout;

    private ViewPager2 viewpager;

    /**
     * The order of this list sets the order of tabs and pages. Each name is both a tab label and
     * the argument to its page's newInstance.
     */
    private final List<String> catalogs = Arrays.asList("All", "Pending Confirm",
            "Unfinished", "Completed", "Canceled");

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        v = layoutInflater
                .inflate(R.layout.order_management_pending_list, viewGroup, false);
        // The private overload reads layoutInflater from the inherited field, not from this
        // method's parameter.
        initView(v);
        return v;
    }

    private void initView(View v) {
        iv_title_back = (ImageView)v.findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(this);
        tv_title_name = (TextView)v.findViewById(R.id.tv_title_name);
        tv_title_name.setText("Orders");
        tabLayout = v.findViewById(R.id.tabLayout);
        viewpager = v.findViewById(R.id.viewpager);
        // Multiplies the inner RecyclerView's touch slop by 3; for example, a slop of 8 pixels
        // becomes 24.
        reduceDragSensitivity(viewpager, 3);
        ViewPager2Delegate.Companion.install(viewpager, tabLayout, true);
        List<Fragment> fragments = new ArrayList<>();

        for (String s : catalogs) {
            // The tab view is inflated with a null parent, so it receives no parent layout params
            // at this point.
            View inflate = layoutInflater.inflate(R.layout.item_home_tablayout, null);
            AppCompatTextView tv = inflate.findViewById(R.id.tv);
            tv.setText(s);
            tabLayout.addView(inflate);

            fragments.add(BaseOrderMGPendingListFragment.newInstance(s));
        }
        // A limit of 5 for the five catalogs means every page, once built, stays created while the
        // pager lives.
        viewpager.setOffscreenPageLimit(catalogs.size());
        // createFragment returns the instances built in the loop instead of making new ones.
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_back) {
            getActivity().finish();
        }
    }

    /**
     * 修改了ViewPager2的拖动灵敏度
     */
    private void reduceDragSensitivity(ViewPager2 viewpager, int mul) {
        try {
            // Reaches ViewPager2's private RecyclerView and its mTouchSlop by reflection. If
            // either field is missing or not accessible, the exception is printed and the default
            // slop stays.
            Field recyclerViewField = ViewPager2.class.getDeclaredField("mRecyclerView");
            recyclerViewField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) recyclerViewField.get(viewpager);

            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            int touchSlop = (int) touchSlopField.get(recyclerView);
            touchSlopField.set(recyclerView, touchSlop * mul);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }
}
