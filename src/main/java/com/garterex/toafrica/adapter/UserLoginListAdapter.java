/*
 * Drives a fixed five-row settings menu whose labels are string resource ids held in an array.
 * getItem returns the resource id itself, and getView inflates a fresh row each time, choosing the
 * icon by position. Index 3 also shows the company phone number, and index 4 shows the app version
 * in place of its label.
 */
package com.garterex.toafrica.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.FrameApplication;
import com.garterex.toafrica.framework.util.AppVersionUtils;

public class UserLoginListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Order matters: the position checks in getView rely on index 3 being the review entry and
     * index 4 the version entry.
     */
    private int[] names;

    public UserLoginListAdapter(Context moreActivity) {
        names = new int[]{
                R.string.more_list_adress, R.string.more_list_update, R.string.more_list_guide, R.string.more_list_review,
                R.string.current_version};
        context = moreActivity;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        View view = View.inflate(context, R.layout.user_list_item, null);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.imageView2);
        View diver_picload=view.findViewById(R.id.diver_picload);
        ImageView upload_img = (ImageView) view.findViewById(R.id.upload_img);
        TextView tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        TextView tv_phone_number=(TextView)view.findViewById(R.id.tv_phone_number);
        RelativeLayout rl_more_item_list= (RelativeLayout) view.findViewById(R.id.rl_more_item_list);
        // Only index 3 sets the phone text; every other row clears it in the else branch.
        if(position==3){
            tv_phone_number.setText(FrameApplication.getInstance().getResources().getString(R.string.company_phoneNumber));
            imageView2.setImageResource(R.drawable.buyer_arrow_user);
            imageView2.setVisibility(View.VISIBLE);
            upload_img.setImageResource(R.drawable.customer_hotline);
        }else{
            if(position==0){
                upload_img.setImageResource(R.drawable.receive_address);
            }else if(position==1){
                upload_img.setImageResource(R.drawable.about_amanbo);
            }else if(position==2){
                upload_img.setImageResource(R.drawable.guide_view);
            }else if(position==4){
                // The last row hides its divider; no other row touches the divider's visibility.
                upload_img.setImageResource(R.drawable.current_version);
                diver_picload.setVisibility(View.GONE);
            }
            tv_phone_number.setText("");
            imageView2.setImageResource(R.drawable.buyer_arrow_user);
            imageView2.setVisibility(View.VISIBLE);
        }
        rl_more_item_list.setBackgroundColor(0xffffffff);
        // setText(int) with names[position] loads the string resource, and index 4 builds its text
        // from the runtime version name instead.
        if(position==4){
            String versionNamestr = AppVersionUtils.getAppVersionName(context);
            tv_user_name.setText("Current Version: "+versionNamestr);
        }else{
            tv_user_name.setText(names[position]);
        }
        return view;
    }

}
