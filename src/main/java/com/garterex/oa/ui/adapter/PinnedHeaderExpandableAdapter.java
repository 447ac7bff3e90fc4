/*
 * Backs an expandable contact list whose group rows show a group name with an expand icon and a
 * settings icon, and whose child rows are swipeable contacts with chat, profile, move and delete
 * buttons. The constructor attaches this adapter's group, child and long-click listeners to the
 * given list view, so one instance both renders rows and handles their clicks. The group click
 * listener collapses the group it last expanded before expanding another, tracked in expandFlag.
 * moveLayout keeps track of the one swipe layout left open in preSwipeLayoutIsMove. A group's
 * settings icon or a long press on a group stores that group's index in groupPos before the action
 * sheet opens.
 */
package com.garterex.oa.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.amanborimsdk.provider.AmanboContact;
import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboCompanyService;
import com.garterex.amanborimsdk.service.AmanboContactService;
import com.garterex.oa.im.imactivity.AmanboDetailActivity;
import com.garterex.oa.im.imactivity.CantactFragment;
import com.garterex.oa.im.imactivity.ChatActivity;
import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.im.imwedgit.ViewPagerCompat;
import com.garterex.oa.ui.Activity.MoveToNewGroupActivity;
import com.garterex.oa.ui.view.ActionSheet;
import com.garterex.oa.ui.view.CircleImageView;
import com.garterex.oa.ui.view.ImProductFragmentActivity;
import com.garterex.oa.ui.view.PinnedHeaderExpandableListView;
import com.garterex.oa.ui.view.SwipeLayout;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 *
 */
public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter, SwipeLayout.MoveLayoutLister {

    /**
     * The outer index is the group position and each inner list holds that group's contacts. It
     * must stay parallel to mGroupRosterItemList, because every child method indexes it by the
     * same group position.
     */
    private ArrayList<List<AmanboContact>> mCantactRosterItemList;//子项集合
    private ArrayList<AmanboContactGroup> mGroupRosterItemList;//联系人分组名

    /**
     * Index of the group last picked through its settings icon or a long press, read back through
     * getGroupPos.
     */
    private int groupPos;
    private Activity activity;
    //记录当前滑开的条目
    private SwipeLayout preSwipeLayoutIsMove;
    private CantactFragment cantactFragment;
    private PinnedHeaderExpandableListView listView;
    private ViewPagerCompat viewPagerCompat;
    private LayoutInflater inflater;

    //记录组点击状态
    private SparseIntArray groupStatusMap = new SparseIntArray();
    /**
     * -1 means the click listener has no group open; any other value is the position of the group
     * it last expanded.
     */
    private int expandFlag = -1; //控制分组列表只能打开一个listgroup
    /**
     * 通讯录适配器构造函数
     *
     * @param cantactFragment
     */
    public PinnedHeaderExpandableAdapter(CantactFragment cantactFragment, ArrayList<List<AmanboContact>> mCantactRosterItemList,
                                         ArrayList<AmanboContactGroup> mGroupRosterItemList, Activity activity, PinnedHeaderExpandableListView listView, ViewPagerCompat viewPagerCompat) {
        this.mCantactRosterItemList = mCantactRosterItemList;
        this.mGroupRosterItemList = mGroupRosterItemList;
        this.activity = activity;
        this.cantactFragment = cantactFragment;
        this.listView = listView;
        // The group listener returns true, so the list's own expand/collapse toggling is replaced
        // by the single-open logic below.
        listView.setOnGroupClickListener(new AmanboGroupClickListener());
        listView.setOnChildClickListener(new AmanboChildClickListener());
        listView.setOnItemLongClickListener(new AmanboGroupLongClick());
        this.viewPagerCompat = viewPagerCompat;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mCantactRosterItemList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled row views carry the ViewHolder stored as their tag when first inflated, so the
        // findViewById lookups run once per view.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = createChildrenView();
            holder = new ViewHolder();
            holder.imageView_head = (CircleImageView) convertView.findViewById(R.id.iv_message_pic);
            holder.nickName = (TextView) convertView.findViewById(R.id.tx_name_message);
            holder.company = (TextView) convertView.findViewById(R.id.tx_provider_message);
            holder.moreImg = (ImageView) convertView.findViewById(R.id.img_more_message);
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipelayout_id);
            holder.chatBtn = (Button) convertView.findViewById(R.id.btn_chat);
            holder.moveBtn = (Button) convertView.findViewById(R.id.btn_move_contact);
            holder.profileBtn = (Button) convertView.findViewById(R.id.btn_profile);
            holder.deleteBtn = (Button) convertView.findViewById(R.id.btn_delete_contact);
            convertView.setTag(holder);
        }
        // Set on every bind, for recycled views as well as new ones, so each swipe layout reports
        // its moves to this adapter.
        holder.swipeLayout.setSwipeLayoutLister(viewPagerCompat, listView);
        holder.swipeLayout.setMoveLayout(this);
        // Final copy so the button listeners below act on this row's own swipe layout.
        final SwipeLayout swipeLayout_temp = holder.swipeLayout;
        //加载头像
        IconLoader.getInstace(activity).requestIcon(activity, ((AmanboContact)mCantactRosterItemList.get(groupPosition).get(childPosition)).getImNumber(), holder.imageView_head);
        //加载昵称
        holder.nickName.setText(((AmanboContact) getChild(groupPosition, childPosition)).getNickName());
        //加载公司名称
        AmanboCompany company = AmanboCompanyService.newInstance(activity).getCompanyByUserId(mCantactRosterItemList.get(groupPosition).get(childPosition).getUserId() + "");
        // The company line is shown only when both the company and its name are non-null. It is
        // set VISIBLE again here because a recycled view may have been hidden for an earlier
        // contact.
        if (company != null && company.getCompanyName() != null) {
            holder.company.setText(company.getCompanyName());
            holder.company.setVisibility(View.VISIBLE);
        } else {
            holder.company.setVisibility(View.GONE);
        }
        //更多按钮
        holder.moreImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                swipeLayout_temp.changeStatus();
            }
        });
        //聊天
        final AmanboContact amanboContact=mCantactRosterItemList.get(groupPosition).get(childPosition);
        // Each button runs its action and then returns the row's swipe layout to its initial
        // closed state.
        holder.chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toChatActivity(amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        //个人资料
        holder.profileBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toProfileActivity(amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        //删除
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDeletAction(amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        //移动
        holder.moveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes a 1-based group position, so a contact in the group at index 0 is sent as
                // 1.
                toMoveActivity(groupPosition + 1, amanboContact);
                swipeLayout_temp.recoveryInitStatus();
            }
        });
        return convertView;
    }


    /**
     * 执行删除动作
     */
    public void toDeletAction(AmanboContact amanboContact) {
        try {
            // Deletes the contact by user id, then asks the fragment to reload its data. Any
            // exception is logged, and in that case the list is not refreshed.
            AmanboContactService.newInstance(activity).deleteContact(amanboContact.getUserId());
            cantactFragment.refreshAamanboData();
        } catch (Exception e) {
            LogUtil.print(e);
        }
    }

    /**
     * 聊天
     *
     * @param amanboContact
     */
    public void toChatActivity(AmanboContact amanboContact) {
        Intent intent = new Intent(activity, ChatActivity.class);
        Bundle bundle = new Bundle();
        // When the contact has no IM number, a failure toast is shown and no activity is started.
        if (errorOccur(amanboContact)) return;
        bundle.putSerializable("msgOwn", amanboContact.getImNumber());
        bundle.putSerializable("msgReceiverName", amanboContact.getNickName());
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 个人或者企业资料界面
     *
     * @param amanboContact
     */
    public void toProfileActivity(AmanboContact amanboContact) {
        Intent intent = new Intent(activity, AmanboDetailActivity.class);
        if (errorOccur(amanboContact)) return;
        // The profile screen receives the IM number under the key "AmanboUserId".
        intent.putExtra("AmanboUserId", amanboContact.getImNumber());
        activity.startActivity(intent);
    }

    /**
     * Returns true when the contact's IM number is null or empty, after showing a failure toast.
     * The chat, profile and product methods return early on true.
     */
    public boolean errorOccur(AmanboContact amanboContact) {
        if (TextUtils.isEmpty(amanboContact.getImNumber())) {
            ToastUtil.showFailToast(activity);
            return true;
        }
        return false;
    }

    /**
     * 跳转到商品
     *
     * @param amanboContact
     */
    public void toProductActivity(AmanboContact amanboContact) {
        Intent intent = new Intent(activity, ImProductFragmentActivity.class);
        if (errorOccur(amanboContact)) return;
        intent.putExtra("longUserId", amanboContact.getImNumber());
        activity.startActivity(intent);
    }


    /**
     * Sends the fragment's group name list, the contact's IM number and the 1-based current group
     * position. This method makes no errorOccur check.
     */
    public void toMoveActivity(int currentPos, AmanboContact amanboContact) {
        Intent intent = new Intent(activity, MoveToNewGroupActivity.class);
        intent.putExtra("groupName", cantactFragment.getmGroupNameList());
        intent.putExtra("AmanboUserId", amanboContact.getImNumber());
        intent.putExtra("currentPos", currentPos);
        activity.startActivity(intent);
    }


    /**
     * -1 gives 0 children, which lets getHeaderState and configureHeader pass -1 for the collapsed
     * case.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        //当点组列表关闭时执行 groupPosition =  -1
        return groupPosition == -1 ? 0 : mCantactRosterItemList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupRosterItemList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mGroupRosterItemList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosit, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group views have no holder, so the three lookups below run on every bind.
        if (convertView == null) {
            convertView = createGroupView();
        }
        final ImageView group_image = (ImageView) convertView.findViewById(R.id.groupIcon);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.group_setting);
        // The listener is replaced on each bind so it captures this row's position.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupPos = groupPosit;
                groupManage();
            }
        });
        if (isExpanded) {//打开状态
            group_image.setImageResource(R.drawable.contactslist_icon_down_nor);
        } else {//关闭状态
            group_image.setImageResource(R.drawable.contactslist_icon_up_nor);
        }
        TextView groupTo = (TextView) convertView.findViewById(R.id.groupto);
        groupTo.setText(mGroupRosterItemList.get(groupPosit).getGroupName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View createChildrenView() {
        // With a null parent the view is inflated without layout params from a parent; the list
        // supplies them when it adds the row.
        return inflater.inflate(R.layout.child, null);
    }

    private View createGroupView() {
        return inflater.inflate(R.layout.group, null);
    }

    private static class ViewHolder {
        CircleImageView imageView_head;
        TextView nickName;
        TextView company;
        ImageView moreImg;
        SwipeLayout swipeLayout;
        Button chatBtn;
        Button moveBtn;
        Button profileBtn;
        Button deleteBtn;
    }

    /**
     * Trace with expandFlag at -1: tapping group 2 expands it and sets the flag to 2. Tapping 2
     * again collapses it and resets the flag to -1. Tapping 4 while 2 is open collapses 2, expands
     * 4 and sets the flag to 4. Returning true marks the click as handled, so the list does not
     * toggle the group a second time.
     */
    public class AmanboGroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            if (expandFlag == -1) {
                listView.expandGroup(groupPosition);
                listView.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;

            } else if (expandFlag == groupPosition) {
                listView.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                listView.collapseGroup(expandFlag);
                listView.expandGroup(groupPosition);
                listView.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            return true;
        }
    }

    public class AmanboChildClickListener implements ExpandableListView.OnChildClickListener {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                    int childPosition, long id) {
            // Returning false leaves child clicks to the list's default handling; row actions go
            // through the swipe buttons instead.
            return false;
        }
    }

    /**
     * Returns 2 when childPosition is the last child of the group, 0 for a collapsed group row
     * (childPosition -1), and 1 otherwise. Example: in a group with 3 children, childPosition 2
     * gives 2. A group with no children has childCount - 1 equal to -1, so its group row gets 2
     * before the collapsed check is reached.
     */
    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        final int childCount = getChildrenCount(groupPosition);
        if (childPosition == childCount - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void configureHeader(View header, int groupPosition,
                                int childPosition, int alpha) {
        // A group position of -1 is mapped to index 0, so the header then shows the first group's
        // name.
        String groupData = mGroupRosterItemList.get(groupPosition == -1 ? 0 : groupPosition).getGroupName();
        ((TextView) header.findViewById(R.id.groupto)).setText(groupData);
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
        // One status is stored per group position; entries are only ever overwritten, never
        // removed.
        groupStatusMap.put(groupPosition, status);
    }

    @Override
    public int getGroupClickStatus(int groupPosition) {
        // Groups with no recorded status read as 0.
        int keyIndex = groupStatusMap.indexOfKey(groupPosition == -1 ? 0 : groupPosition);
        if (keyIndex >= 0) {
            return groupStatusMap.get(groupPosition);
        } else {
            return 0;
        }
    }

    /**
     * Trace: when shouldMove is true and another layout is recorded, the old one is closed and the
     * new one recorded. When shouldMove is true and none is recorded, the new one is recorded.
     * When shouldMove is false, the record is cleared only if it is this same layout. Together
     * these leave at most one row swiped open.
     */
    @Override
    public void moveLayout(SwipeLayout swipeLayoutIsMove, boolean shouldMove) {
        if (shouldMove && preSwipeLayoutIsMove != null) {
            preSwipeLayoutIsMove.recoveryInitStatus();
            preSwipeLayoutIsMove = swipeLayoutIsMove;
            return;
        }

        if (shouldMove) {
            if (preSwipeLayoutIsMove == null) {
                preSwipeLayoutIsMove = swipeLayoutIsMove;
                return;
            }
        } else {
            if (preSwipeLayoutIsMove == swipeLayoutIsMove) {
                preSwipeLayoutIsMove = null;
            }
        }

    }

    /**
     * 展示添加编辑分组选项
     */
    public void groupManage() {
        // Callers set groupPos first, so whatever the sheet triggers can learn the chosen group
        // through getGroupPos.
        ActionSheet.showSheet(activity, cantactFragment, cantactFragment);
    }

    /**
     * Linear scan where the first matching name wins. It returns that group's id as a string, or
     * "-1" when no group matches. groupName must be non-null because equals is called on it.
     */
    public String findGroupByName(String groupName) {
        for (int i = 0; i < mGroupRosterItemList.size(); i++) {
            if (groupName.equals(mGroupRosterItemList.get(i).getGroupName())) {
                return String.valueOf(mGroupRosterItemList.get(i).getGroupId());
            }
        }
        return "-1";
    }


    /**
     * 长按分组事件
     */
    public class AmanboGroupLongClick implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int position, long id) {
            // Converts the flat list position to a packed position. The value named groupPosition
            // is the packed position type, and 0 is ExpandableListView.PACKED_POSITION_TYPE_GROUP.
            // groupPos is updated for a long press on any row, but only group rows open the sheet.
            // Returning false does not consume the long press.
            long pos = listView.getExpandableListPosition(position);
            int groupPosition = ExpandableListView.getPackedPositionType(pos);
            groupPos = ExpandableListView.getPackedPositionGroup(pos);
            int position2 = ExpandableListView.getPackedPositionChild(pos);
            if (groupPosition == 0) {
                groupManage();
            }
            return false;
        }

    }

    /**
     * Last group index stored by a settings-icon tap or a long press, or 0 if neither has
     * happened.
     */
    public int getGroupPos() {
        return groupPos;
    }
}
