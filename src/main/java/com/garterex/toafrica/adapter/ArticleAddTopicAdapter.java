/*
 * Backs an expandable list whose group headers are strings and whose children are MartketShowBean
 * titles. The child lists sit in a static field, so each new adapter replaces the lists seen by
 * every other instance and by outside code. The constructor reads a saved group and child index
 * once from the "TOAFRICA" preferences. When flag is non-null, child rows hide one image and show
 * the right-side marker only on that saved pair. addChild appends title-only beans to an existing
 * group.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.model.bean.MartketShowBean;

import java.util.List;

@SuppressWarnings("unchecked")
public class ArticleAddTopicAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> group;
    /**
     * Static and public, so each constructor call overwrites it for every instance.
     */
    public static List<List<MartketShowBean>> child;
    /**
     * Only whether this is null matters. Its text is never read.
     */
    private String flag = null;
    /**
     * -1 means that no selection was saved. Because positions start at 0, no row can match it.
     */
    private int index_group = -1;
    private int index_child = -1;


    public ArticleAddTopicAdapter(Context context, List<String> group, List<List<MartketShowBean>> child, String flag) {
        super();
        this.context = context;
        this.group = group;
        ArticleAddTopicAdapter.child = child;
        this.flag = flag;
        // The preferences are read only here, so a selection saved later is seen only by a newly
        // built adapter.
        SharedPreferences sharedPre = getSharePreferences(context);
        index_child = sharedPre.getInt("select_article_position_child", -1);
        index_group = sharedPre.getInt("select_article_position_group", -1);
    }

    /**
     * Stores groupPosition as the bean's group id in string form. This method sends no change
     * notification.
     */
    public  void  addChild(int groupPosition,String cdata){
        MartketShowBean mos = new MartketShowBean();
        mos.setGroupId(groupPosition+"");
        mos.setTitle(cdata);
        if (child!=null) {

            // A groupPosition at or beyond the number of child lists throws
            // IndexOutOfBoundsException. A null outer list makes the call do nothing.
            child.get(groupPosition).add(mos);
        }

    }


    private SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences("TOAFRICA", Context.MODE_PRIVATE);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null outer list, fewer child lists than groups, or a null inner list each count as
        // zero children, so that group expands to nothing.
        if ((child != null) && (child.size() > groupPosition) && (child.get(groupPosition) != null))
            return child.get(groupPosition).size();
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no guard, so the indices must already be valid.
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.article_add_topics_group_adapter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.ivw = (ImageView) convertView.findViewById(R.id.up_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The arrow is set on every bind, so a recycled header always matches its own expanded
        // state.
        if (isExpanded) holder.ivw.setImageResource(R.drawable.buyer_arrow_top);
        else holder.ivw.setImageResource(R.drawable.buyer_arrow_bottom);
        holder.textView.setText(group.get(groupPosition));
        holder.textView.setPadding(36, 10, 0, 10);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.article_add_topics_child_adapter, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.child_textView);
            holder.ivw = (ImageView) convertView.findViewById(R.id.childlayout_image_right);
            convertView.setTag(holder);
            // The left image is hidden only when a view is first inflated. This is enough because
            // flag is fixed for the adapter's lifetime, so every recycled view was hidden when it
            // was created.
            if (flag != null)
                convertView.findViewById(R.id.childlayout_image).setVisibility(View.GONE);

        } else
            holder = (ViewHolder) convertView.getTag();


        // If the position is past the end of the group, the text is not set and a recycled row
        // keeps its old text.
        if (childPosition < child.get(groupPosition).size())
            holder.textView.setText(child.get(groupPosition).get(childPosition).getTitle());

        if (flag != null) {
            // Example: with saved group 2 and child 0, only row (2,0) shows the marker. Every
            // other row is set to GONE explicitly, so a recycled row does not keep the marker.
            // When flag is null, the marker's visibility is never touched.
            if (index_child == childPosition && index_group == groupPosition) {
                holder.ivw.setVisibility(View.VISIBLE);
            }else{
                holder.ivw.setVisibility(View.GONE);
            }
        }

        return convertView;


    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ViewHolder {
        TextView textView;
        ImageView ivw;


    }
}
