/*
 * Adapts a list of SortModel entries to a ListView, showing a letter header on the first row of
 * each letter group. A row's section is the character code of its first sort letter, and
 * getPositionForSection finds the first row whose upper-cased first letter matches. When flag is
 * 1, rows become clickable: a click reads the row position from a keyed tag, records the selection
 * and calls the item listener.
 */
package com.garterex.toafrica.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garterex.toafrica.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> list = null;
    private Context mContext;
    private int selectedPos = -1;// 选中的位置
    private String selectedText = "";// 选中的内容

    // 为1时条目可点击
    private int flag = 0;


    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public SortAdapter(Context mContext, List<SortModel> list, int flag) {
        this.mContext = mContext;
        this.list = list;
        this.flag = flag;
        init();
    }

    /**
     * Replaces the list reference and redraws; later calls read the new list.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are reused through a ViewHolder stored as the view's plain tag.
     */
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final SortModel mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.logistic_sort_item, null);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // With letters A, A, B, rows 0 and 2 match the first position of their section and show
        // headers, while row 1 hides its header.
        int section = getSectionForPosition(position);

        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(mContent.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.tvTitle.setText(this.list.get(position).getName());


        // Only the three-argument constructor sets flag and creates onClickListener, so the
        // listener exists whenever it is attached here.
        if(flag == 1) {

            view.setOnClickListener(onClickListener);
            // The position is stored under a keyed tag so it does not clash with the ViewHolder
            // tag, and it is refreshed each time a recycled view is bound.
            view.setTag(R.id.tag_second, position);
        }

        return view;

    }

    private View.OnClickListener onClickListener;

    private void init() {
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The selection is recorded through setSelectedPosition before the outside
                // listener is called.
                selectedPos = (Integer) v.getTag(R.id.tag_second);
                setSelectedPosition(selectedPos);
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    /*存放控件*/
    static final class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * 获取catalog首次出现位置
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top, so the first match wins; returns -1 when no row's letter
        // matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }


    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Uses the raw first character without changing its case, for example 'B' gives 66.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Uses only the first character after trimming: " bob" gives "B", and "9x" gives "#".
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr.toUpperCase();
        } else {
            return "#";
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener;// 内容的点击监听

    public void setSelectedPosition(int selPos) {
        // A position at or past the list size is ignored, which leaves both the selection and the
        // view unchanged.
        if (list != null && selPos < list.size()) {
            selectedPos = selPos;
            selectedText = list.get(selPos).getName();
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
