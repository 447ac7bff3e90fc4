/*
 * Outbox list screen that opens the detail screen when a mail item is tapped; all other list
 * behaviour comes from BaseMailContactListFragment.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.activity.MailContactItemDetailActivity;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;

public class MailContactOutboxFragment extends BaseMailContactListFragment{


    @Override
    public void onMailItemClickListener(BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter, MailContactBoxListItemBean itemData) {

        // The detail screen receives the item's id, a category of 1 and the whole item as a
        // Parcelable, under the keys id, category and data.
        Bundle bundle=new Bundle();
        bundle.putInt("id", itemData.getId());
        bundle.putInt("category",1);
        bundle.putParcelable("data",itemData);
        Intent intent=new Intent(activity,MailContactItemDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
