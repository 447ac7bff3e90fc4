/*
 * Grid adapter for picking photos, where each cell shows a picture and a selector button. getView
 * binds the AlbumFileBean at a position, loads its file through PicassoUtils and wires two clicks.
 * The selector flips the bean's selected flag, redraws the cell and reports to onSelectedOption,
 * while a tap on the picture goes to onImageClickedOption. Subclasses supply both callbacks, and
 * the static setImageSelcted and setImageUnselected let them redraw a cell from its ViewHolder.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumFileBean;

import java.io.File;
import java.util.List;

public abstract class AlbumPictureAdapter extends MyBaseAdapter {
    private static final String TAG = AlbumPictureAdapter.class.getSimpleName();

    public AlbumPictureAdapter(LayoutInflater layoutInflater, List<?> listData) {
        super(layoutInflater, listData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder ;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.choose_photos_grid_item,
                    null, false);
            viewHolder = new ViewHolder();
            viewHolder.mIvItemPic = convertView.findViewById(R.id.id_item_image);
            viewHolder.mIbItemSelector = convertView.findViewById(R.id.ib_choose_photos_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final AlbumFileBean itemBean = (AlbumFileBean) getItem(position);
        // This icon is overwritten a few lines below by updateImageViewState, which uses the plain
        // unselected drawable.
        viewHolder.mIbItemSelector.setImageResource(itemBean.isSelected() ? R.drawable.shopcart_sel : R.drawable.shopcart_unselall);
        // Resets a recycled cell to the placeholder so it does not show the previous picture while
        // the new file loads.
        viewHolder.mIvItemPic.setImageResource(R.drawable.image_default);

        // The measured size is only logged; the load below uses a fixed 100 dp square.
        ImageLoader.ImageSize actualImageSize = ImageLoader.getImageViewWidth(viewHolder.mIvItemPic);

        Log.d(TAG, itemBean.getAlbumFilePath() + " --- " + actualImageSize.getWidth() + " : " + actualImageSize.getHeight());

        PicassoUtils.setPicture(layoutInflater.getContext(),
                new File(itemBean.getAlbumFilePath()),
                viewHolder.mIvItemPic,
                UIUtils.dip2px(100),
                UIUtils.dip2px(100),
                R.drawable.image_default);

        updateImageViewState(viewHolder, itemBean.isSelected());

        viewHolder.mIbItemSelector.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The bean is changed before the callback, so onSelectedOption receives the new
                // state and can redraw the cell through the holder.
                itemBean.setSelected(!itemBean.isSelected());
                updateImageViewState(viewHolder, itemBean.isSelected());

                onSelectedOption(position, itemBean.isSelected(), viewHolder);
            }
        });

        // Listeners are replaced on each bind, so recycled cells capture the current position and
        // bean.
        viewHolder.mIvItemPic.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                onImageClickedOption(position);
            }
        });
        return convertView;
    }

    /**
     * Draws the same two states as the static helpers, chosen by the flag: unselected clears the
     * color filter, selected tints the picture.
     */
    private void updateImageViewState(ViewHolder viewHolder, boolean selected) {
        if (!selected) {
            viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_unsel);
            viewHolder.mIvItemPic.setColorFilter(null);
        } else {
            viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_sel);
            viewHolder.mIvItemPic.setColorFilter(Color.parseColor("#77000000"));
        }
    }

    /**
     * Static so that code holding only a ViewHolder, such as an onSelectedOption implementation,
     * can redraw a cell; it leaves the bean's flag unchanged.
     */
    public static void setImageSelcted(ViewHolder viewHolder) {
        viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_sel);
        viewHolder.mIvItemPic.setColorFilter(Color.parseColor("#77000000"));
    }

    public static void setImageUnselected(ViewHolder viewHolder) {
        viewHolder.mIbItemSelector.setImageResource(R.drawable.shopcart_unsel);
        viewHolder.mIvItemPic.setColorFilter(null);
    }


    public static class ViewHolder {
        public ImageView mIvItemPic;
        public ImageButton mIbItemSelector;
    }

    public abstract void onSelectedOption(int position, boolean selected, ViewHolder viewHolder);

    public abstract void onImageClickedOption(int position);
}
