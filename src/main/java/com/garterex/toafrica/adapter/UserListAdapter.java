/*
 * Fills a menu-style list in which each row shows a name from a UserListBean, plus optional phone
 * text and an arrow image. Rows are styled by position: index 2 gets the base background and no
 * image, index 5 shows the company phone number and hides the image, and index 6 replaces the name
 * with the app version.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.AppVersionUtils;
import com.garterex.toafrica.model.bean.UserListBean;

import java.util.List;

public class UserListAdapter extends MyBaseAdapter {
    /**
     * Holder kept as a field; getView reassigns it for each row before use.
     */
    private ViewHolder holder;
    public UserListAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
        super(layoutInflater, listData);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListBean userListBean = (UserListBean) listData.get(position);
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.outlogin_more, null);
            // Only the name view is cached at creation; the other three views are looked up again
            // on every bind below.
            holder = new ViewHolder();
            holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.imageView2=(ImageView)convertView.findViewById(R.id.imageView2);
        holder.rl_more_item_list= (RelativeLayout) convertView.findViewById(R.id.rl_more_item_list);
        holder.tv_phone_number=(TextView)convertView.findViewById(R.id.tv_phone_number);
        // Index 2 clears its image and phone text but leaves the image VISIBLE, so the row keeps
        // the image's space.
        if(position==2){
            holder.imageView2.setImageDrawable(null);
            holder.rl_more_item_list.setBackgroundColor(FrameApplication.getInstance().getResources().getColor(R.color.base_bg));
            holder.tv_phone_number.setText("");
            holder.imageView2.setVisibility(View.VISIBLE);
        }else{
            // Every row except index 2 gets a white background; index 5 also gets the phone number
            // and no image, and the rest get the arrow image.
            if(position==5){
                holder.tv_phone_number.setText(FrameApplication.getInstance().getResources().getString(R.string.company_phoneNumber));
                holder.imageView2.setImageDrawable(null);
                holder.imageView2.setVisibility(View.GONE);
            }else{
                holder.tv_phone_number.setText("");
                holder.imageView2.setImageResource(R.drawable.buyer_arrow_user);
                holder.imageView2.setVisibility(View.VISIBLE);
            }
            // 0xffffffff is opaque white in ARGB.
            holder.rl_more_item_list.setBackgroundColor(0xffffffff);
        }
        holder.tv_user_name.setText(userListBean.getName());
        // Overrides the name set just above; the version name comes from the context of
        // BaseActivity.layoutInflater.
        if(position==6){
            String versionNamestr = AppVersionUtils.getAppVersionName(BaseActivity.layoutInflater.getContext());
            holder.tv_user_name.setText("Current Version: "+versionNamestr);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_user_name,tv_phone_number;
        RelativeLayout rl_more_item_list;
        ImageView imageView2;
    }
}
