/*
 * Stand-in for the DslAdapter library (com.angcyo.dsladapter, not served by Maven Central):
 * only the members this app calls.
 */
package com.angcyo.dsladapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * RecyclerView adapter of DslAdapterItems. Each top-level item is shown followed, while it is
 * expanded, by its sub list (recursively). Changes are animated with DiffUtil using the items'
 * thisAreItemsTheSame. While the adapter status is not 0 a single status row (empty, loading or
 * error) replaces the items. Each item's bottom insert is painted in its decoration colour.
 */
public class DslAdapter extends RecyclerView.Adapter<DslViewHolder> {

    /** Adapter status codes: 0 shows the items. */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_EMPTY = 1;
    private static final int STATUS_LOADING = 2;
    private static final int STATUS_ERROR = 3;
    private static final int VIEW_TYPE_STATUS = -1;

    private final List<DslAdapterItem> dataItems = new ArrayList<>();
    private List<DslAdapterItem> adapterItems = new ArrayList<>();
    private int adapterStatus = STATUS_NONE;
    private final List<RecyclerView> attachedViews = new ArrayList<>();

    /**
     * @param status 0 items, 1 empty, 2 loading, 3 error
     */
    public void updateAdapterStatus(int status) {
        if (adapterStatus == status) {
            return;
        }
        adapterStatus = status;
        adapterItems = flatten();
        clearChanging();
        notifyDataSetChanged();
    }

    public FilterParams _defaultFilterParams() {
        return new FilterParams();
    }

    /**
     * Refreshes the shown rows from the items, then runs the action.
     */
    public void render(boolean async, FilterParams params, Function1<DslAdapter, Unit> action) {
        // In this stub the async flag and params are ignored, so the diff is always computed on
        // the calling thread before the action runs; the library itself can compute the diff
        // asynchronously when async is true.
        updateItems(params);
        if (action != null) {
            action.invoke(this);
        }
    }

    public void addLastItem(List<? extends DslAdapterItem> items) {
        dataItems.addAll(items);
        updateItems(_defaultFilterParams());
    }

    void updateItems(FilterParams params) {
        final List<DslAdapterItem> oldItems = adapterItems;
        final List<DslAdapterItem> newItems = flatten();
        adapterItems = newItems;
        if (adapterStatus != STATUS_NONE) {
            clearChanging();
            return;
        }
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                DslAdapterItem oldItem = oldItems.get(oldPosition);
                DslAdapterItem newItem = newItems.get(newPosition);
                if (oldItem.getThisAreItemsTheSame() != null) {
                    return oldItem.getThisAreItemsTheSame().invoke(oldItem, newItem, oldPosition, newPosition);
                }
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition) == newItems.get(newPosition) && !newItems.get(newPosition).itemChanging;
            }
        });
        clearChanging();
        result.dispatchUpdatesTo(this);
    }

    private void clearChanging() {
        for (DslAdapterItem item : adapterItems) {
            item.itemChanging = false;
        }
    }

    private List<DslAdapterItem> flatten() {
        List<DslAdapterItem> result = new ArrayList<>();
        for (DslAdapterItem item : dataItems) {
            add(result, item, Collections.<DslAdapterItem>emptyList());
        }
        return result;
    }

    private void add(List<DslAdapterItem> result, DslAdapterItem item, List<DslAdapterItem> parents) {
        item.itemDslAdapter = this;
        // Refilled in place, so the list object of an item stays the same between refreshes.
        item.getItemParentList().clear();
        item.getItemParentList().addAll(parents);
        result.add(item);
        if (item.getItemGroupExtend()) {
            List<DslAdapterItem> childParents = new ArrayList<>(parents);
            childParents.add(item);
            for (DslAdapterItem sub : new ArrayList<>(item.getItemSubList())) {
                add(result, sub, childParents);
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapterStatus == STATUS_NONE ? adapterItems.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterStatus == STATUS_NONE ? adapterItems.get(position).getItemLayoutId() : VIEW_TYPE_STATUS;
    }

    @NonNull
    @Override
    public DslViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_STATUS) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new DslViewHolder(frame);
        }
        return new DslViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DslViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull DslViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (adapterStatus != STATUS_NONE) {
            bindStatus((FrameLayout) holder.itemView);
            return;
        }
        DslAdapterItem item = adapterItems.get(position);
        item.onItemBind(holder, position, item, payloads);
    }

    private void bindStatus(FrameLayout frame) {
        frame.removeAllViews();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        if (adapterStatus == STATUS_LOADING) {
            frame.addView(new ProgressBar(frame.getContext()), lp);
        } else {
            TextView text = new TextView(frame.getContext());
            text.setText(adapterStatus == STATUS_EMPTY ? "No data" : adapterStatus == STATUS_ERROR ? "Failed to load" : "");
            frame.addView(text, lp);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!attachedViews.contains(recyclerView)) {
            attachedViews.add(recyclerView);
            recyclerView.addItemDecoration(new InsertDecoration());
        }
    }

    private DslAdapterItem itemOf(RecyclerView parent, View child) {
        if (adapterStatus != STATUS_NONE) {
            return null;
        }
        int position = parent.getChildAdapterPosition(child);
        return position == RecyclerView.NO_POSITION || position >= adapterItems.size() ? null : adapterItems.get(position);
    }

    /**
     * Leaves each row's bottom insert free and paints it.
     */
    private class InsertDecoration extends RecyclerView.ItemDecoration {
        private final Paint paint = new Paint();

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            DslAdapterItem item = itemOf(parent, view);
            outRect.set(0, 0, 0, item == null ? 0 : item.getItemBottomInsert());
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                DslAdapterItem item = itemOf(parent, child);
                if (item == null || item.getItemBottomInsert() <= 0) {
                    continue;
                }
                paint.setColor(item.getItemDecorationColor());
                float top = child.getBottom() + child.getTranslationY();
                c.drawRect(child.getLeft(), top, child.getRight(), top + item.getItemBottomInsert(), paint);
            }
        }
    }
}
