/*
 * getView either takes a row holder from the recycled view's tag or inflates a new row. It then
 * records the row's position and calls the subclass's convert with that row's item. The holder
 * caches child views by id, so rebinding a recycled row avoids findViewById, and its setters
 * return the holder so calls can be chained. Every row comes from one layout, so any recycled row
 * fits any position.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garterex.toafrica.framework.util.ImageLoader;

import java.util.List;

/**
 * List adapter over one item layout: every row is inflated from itemLayoutId and handed to
 * convert together with its item, through a CommonAdapterViewHolder that caches the row's views.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> mDatas;
    /**
     * Fixed at construction; the holder cast in get depends on all rows coming from this one
     * layout.
     */
    protected final int mItemLayoutId;

    public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list never asks getItem for an item from it.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id changes if the item moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation uses mContext, not the parent's context.
        final CommonAdapterViewHolder viewHolder = CommonAdapterViewHolder.get(mContext, convertView, parent,
                mItemLayoutId, position);
        convert(viewHolder, getItem(position));
        return viewHolder.getConvertView();
    }

    /**
     * Binds one item to its row.
     */
    public abstract void convert(CommonAdapterViewHolder helper, T item);

    /**
     * Holder of one row: keeps the row's views by id and knows the position it was last bound to.
     */
    public static class CommonAdapterViewHolder {
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View mConvertView;
        private int mPosition;

        private CommonAdapterViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            this.mPosition = position;
            // attachToRoot is false: parent only supplies layout params, and the list attaches the
            // row itself.
            this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag links the row back to its holder, so get can reuse the holder when the row
            // is recycled.
            mConvertView.setTag(this);
        }

        /**
         * Reuses the holder of a recycled row, or inflates a new row.
         */
        public static CommonAdapterViewHolder get(Context context, View convertView, ViewGroup parent,
                                                  int layoutId, int position) {
            if (convertView == null) {
                return new CommonAdapterViewHolder(context, parent, layoutId, position);
            }
            // Assumes every recycled view carries a holder as its tag; a view with any other tag
            // fails this cast.
            CommonAdapterViewHolder holder = (CommonAdapterViewHolder) convertView.getTag();
            // Refreshed because the recycled row last showed a different item.
            holder.mPosition = position;
            return holder;
        }

        public View getConvertView() {
            return mConvertView;
        }

        /**
         * The view with the given id in this row; looked up once, then cached.
         */
        public View getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                // If the id is missing, null is cached and the lookup repeats on every call,
                // because the null check cannot tell a missing view from one not yet looked up.
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return view;
        }

        public CommonAdapterViewHolder setImageResource(int viewId, int drawableId) {
            ((ImageView) getView(viewId)).setImageResource(drawableId);
            return this;
        }

        public CommonAdapterViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
            ((ImageView) getView(viewId)).setImageBitmap(bitmap);
            return this;
        }

        /**
         * Loads the picture file at the given path into the image view.
         */
        public CommonAdapterViewHolder setImageByUrl(int viewId, String url) {
            // Delegates to the shared ImageLoader instance, passing this row's image view.
            ImageLoader.getInstance().loadImage(url, (ImageView) getView(viewId));
            return this;
        }

        public int getPosition() {
            return mPosition;
        }
    }
}
