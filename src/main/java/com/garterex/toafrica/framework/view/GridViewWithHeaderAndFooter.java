/*
 * Wraps the adapter given to setAdapter in HeaderViewGridAdapter, which puts headerViews.size()
 * times columns() cells in front of the adapter's items. The first cell of each header row holds
 * the header inside a FullWidthLayout, and the other cells of that row are invisible FillerViews.
 * The wrapper reads headerViews, originalAdapter and the column count live, so a new header, a new
 * column count or a data change of the adapter all go through notifyDataSetChanged on the wrapper,
 * which makes the grid re-query counts and views. The click listener built in
 * setOnItemClickListener maps raw grid positions back to header-then-item positions for the
 * caller.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with full-width header rows above the items. Each header fills one grid row: its cell
 * in the first column is widened to the grid's width and the other cells of that row stay empty.
 * getAdapter() returns the adapter that was set, and item clicks report positions as a ListView
 * with headers would: headers first (0 .. getHeaderViewCount()-1), then item i at
 * getHeaderViewCount() + i.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Headers in display order; a header's index is its row, so header k takes raw positions
     * k*columns() through k*columns()+columns()-1.
     */
    private final List<View> headerViews = new ArrayList<>();
    /**
     * The caller's adapter, returned by getAdapter(); the wrapper hands item counts, views, ids
     * and view types to it after shifting positions past the header cells.
     */
    private ListAdapter originalAdapter;
    /**
     * The adapter the grid really holds; it is null whenever originalAdapter is null.
     */
    private HeaderViewGridAdapter wrapperAdapter;
    /**
     * The caller's listener; the grid itself only sees the position-translating listener built in
     * setOnItemClickListener.
     */
    private OnItemClickListener onItemClickListener;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        // A view can have only one parent, and getView later adds the header into a
        // FullWidthLayout, so it is first detached from any layout it was inflated into.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        headerViews.add(view);
        // Without a wrapper nothing needs refreshing; setAdapter picks up the header later because
        // the wrapper reads headerViews live.
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Stops the old adapter from forwarding changes to a wrapper that is about to be replaced.
        if (wrapperAdapter != null && originalAdapter != null) {
            originalAdapter.unregisterDataSetObserver(wrapperAdapter.observer);
        }
        originalAdapter = adapter;
        // A null adapter clears the grid and leaves no wrapper, so later header or column changes
        // notify nothing.
        if (adapter == null) {
            wrapperAdapter = null;
            super.setAdapter(null);
            return;
        }
        wrapperAdapter = new HeaderViewGridAdapter();
        // Data changes in the caller's adapter reach the grid only through this observer.
        adapter.registerDataSetObserver(wrapperAdapter.observer);
        super.setAdapter(wrapperAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        // Callers see their own adapter, whose positions have no header offset, not the wrapper
        // that the grid holds.
        return originalAdapter;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // The number of header cells is headers times columns, so a new column count changes the
        // wrapper's count and shifts every item position.
        if (wrapperAdapter != null) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // getNumColumns() can report zero or less, for example before the columns are known, and
        // the header arithmetic divides by this value, so it is kept at 1 or more.
        return Math.max(1, getNumColumns());
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
                // Example with 2 headers and 3 columns: headerCells is 6. Raw 0 gives position 0
                // and raw 3 gives 1, while raws 1, 2, 4 and 5 are fillers and are dropped. Raw 6,
                // the first item, gives 6 - 6 + 2 = 2.
                int headerCells = headerViews.size() * columns();
                int position;
                if (rawPosition < headerCells) {
                    if (rawPosition % columns() != 0) {
                        return; // an empty filler cell of a header row
                    }
                    position = rawPosition / columns();
                } else {
                    position = rawPosition - headerCells + headerViews.size();
                }
                // The id passed on comes from the wrapper, so it is -1 for a header.
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Holds a header and measures it at the grid's full content width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's own measured width, not the one-column width the grid offers, so
            // the header spans every column; the grid's horizontal padding is subtracted. A grid
            // 1080 wide with 20 padding on each side measures the header at exactly 1040.
            int fullWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            // Before the grid has been measured this width is 0 or less, and the header keeps the
            // cell spec it was given.
            if (fullWidth > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell that takes the height of the header in the same row.
     */
    private class FillerView extends View {
        /**
         * The header in this filler's row; getView sets it each time the filler is bound.
         */
        View header;

        FillerView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Width follows the cell spec. Height copies the header's last measured height, or 0
            // when no header is set, so the empty cells of a header row are as tall as the header.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    header == null ? 0 : header.getMeasuredHeight());
        }
    }

    private class HeaderViewGridAdapter extends BaseAdapter {
        /**
         * View type for fillers. Type 0 is never returned, and the caller's types are moved up by
         * 2 so they never collide with this one.
         */
        private static final int TYPE_FILLER = 1;

        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Changes in the caller's adapter are re-sent as changes of this wrapper.
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        private int headerCells() {
            return headerViews.size() * columns();
        }

        @Override
        public int getCount() {
            // Full header rows plus every item. This needs originalAdapter to be non-null, which
            // setAdapter ensures while this wrapper is in use.
            return headerCells() + originalAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Only the first cell of a header row stands for the header; fillers have no item.
                return position % columns() == 0 ? headerViews.get(position / columns()) : null;
            }
            return originalAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            return position < headerCells ? -1 : originalAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return originalAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // A header's own cell is enabled and clickable, and its filler cells are not.
                return position % columns() == 0;
            }
            return originalAdapter.isEnabled(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            // Leaves room for TYPE_FILLER and for the caller's types shifted by 2. With a one-type
            // adapter, the types used are 1 and 2 and the count is 3.
            return originalAdapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                // Header cells are never recycled: each header view has its own container.
                return position % columns() == 0 ? IGNORE_ITEM_VIEW_TYPE : TYPE_FILLER;
            }
            int type = originalAdapter.getItemViewType(position - headerCells);
            // The caller's ignore type passes through unshifted, so those views are not recycled
            // either.
            return type == IGNORE_ITEM_VIEW_TYPE ? type : type + 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                View header = headerViews.get(position / columns());
                if (position % columns() == 0) {
                    // A header already inside a FullWidthLayout reuses it; with any other parent,
                    // or none, it is detached and wrapped in a new one.
                    ViewGroup container = (ViewGroup) header.getParent();
                    if (!(container instanceof FullWidthLayout)) {
                        if (container != null) {
                            container.removeView(header);
                        }
                        container = new FullWidthLayout(parent.getContext());
                        container.addView(header);
                    }
                    return container;
                }
                // Fillers are interchangeable and recycled by type, so only the header reference
                // and the visibility are reset.
                FillerView filler = convertView instanceof FillerView ? (FillerView) convertView : new FillerView(parent.getContext());
                filler.header = header;
                filler.setVisibility(INVISIBLE);
                return filler;
            }
            // Item views come straight from the caller's adapter at the unshifted position.
            return originalAdapter.getView(position - headerCells, convertView, parent);
        }
    }
}
