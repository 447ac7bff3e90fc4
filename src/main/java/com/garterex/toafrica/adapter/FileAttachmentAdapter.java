/*
 * Lists file attachments by name, inflating one row layout and reusing it through a Holder kept as
 * the view's tag. On each call only the attachment's file name is bound to the row for its
 * position.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.FileAttachmentBean;

import java.util.List;

/**
 *@ClassName: FileAttachmentAdapter
 *@Description: 文件附件列表的adapter
 */
public class FileAttachmentAdapter extends MyBaseAdapter{

    public FileAttachmentAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater,listData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Either a new row and holder, or the recycled row and the holder taken from its tag.
        Holder holder = null;
        View baseView = null;

        if(convertView == null){
            holder = new Holder();
            // Inflates with no parent and without attaching, so the returned row is the layout's
            // own root view.
            baseView = layoutInflater.inflate(R.layout.attachment_item, null,false);
            // The tag is set before the fields are filled; it points at the same holder object, so
            // the later assignments are seen through the tag.
            baseView.setTag(holder);
            holder.ll_container = (LinearLayout)baseView.findViewById(R.id.ll_container);
            holder.iv_icon = (ImageView)baseView.findViewById(R.id.iv_attachment_icon);
            holder.tv_fileAttachment = (TextView)baseView.findViewById(R.id.tv_attachment_name);
        }else {
            holder = (Holder)convertView.getTag();
            baseView = convertView;
        }

        // The item at this position must be a FileAttachmentBean, or the cast throws
        // ClassCastException.
        FileAttachmentBean fileAttachmentBean = (FileAttachmentBean)getItem(position);

        holder.tv_fileAttachment.setText(fileAttachmentBean.getFileName());

        return baseView;
    }

    private class Holder{
        LinearLayout ll_container;
        ImageView iv_icon;
        TextView tv_fileAttachment;
    }
}
