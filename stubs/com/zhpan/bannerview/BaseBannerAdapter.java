/*
 * Stand-in for the BannerViewPager library (com.zhpan.bannerview, not served by Maven Central):
 * only the members this app calls.
 */
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the banner pages: a subclass names the page layout and fills a page from its data.
 * When looping, the pages repeat many times so the banner can be swiped on in both directions.
 *
 * @param <T> type of the page data
 */
public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** How many times the pages repeat when looping. */
    static final int LOOP_MULTIPLE = 500;

    interface PageClickListener {
        void onPageClick(View clickedView, int realPosition);
    }

    private final List<T> mList = new ArrayList<>();
    private boolean isCanLoop = true;
    private PageClickListener pageClickListener;

    /**
     * Fills the page at position (0 .. pageSize-1) with its data.
     */
    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    public abstract int getLayoutId(int viewType);

    void setData(List<T> list, boolean canLoop) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        isCanLoop = canLoop;
        notifyDataSetChanged();
    }

    void setPageClickListener(PageClickListener listener) {
        this.pageClickListener = listener;
    }

    int getListSize() {
        return mList.size();
    }

    boolean isLooping() {
        return isCanLoop && mList.size() > 1;
    }

    int getRealPosition(int position) {
        return mList.isEmpty() ? 0 : position % mList.size();
    }

    @Override
    public int getItemCount() {
        return isLooping() ? mList.size() * LOOP_MULTIPLE : mList.size();
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        // ViewPager2 pages must fill the pager.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder<T> holder, int position) {
        final int realPosition = getRealPosition(position);
        bindData(holder, mList.get(realPosition), realPosition, mList.size());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, realPosition);
                }
            }
        });
    }
}
