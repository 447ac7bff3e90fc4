/*
 * Inbox list: tapping a mail opens its detail screen for a result, marks the item read locally and
 * redraws the list. When that screen returns RESULT_CODE_INBOX_REFRESH, the host activity is asked
 * to refresh the outbox data.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garterex.toafrica.activity.MailContactItemDetailActivity;
import com.garterex.toafrica.model.bean.MailContactBoxListItemBean;
import com.garterex.toafrica.view.IMailContactView;

public class MailContactInboxFragment extends BaseMailContactListFragment {

    private static final String TAG = MailContactInboxFragment.class.getSimpleName();

    /* 有修改需要更新 */
    public static final int REQUEST_CODE_INBOX_REFRESH_FROM_REPLY = 0x2711;
    /**
     * Result codes the detail screen can return; only the refresh code triggers a reload.
     */
    public static final int RESULT_CODE_INBOX_REFRESH = 0x4E21;
    public static final int RESULT_CODE_INBOX_NOT_REFRESH = 0x4E22;

    @Override
    public void onMailItemClickListener(BaseQuickAdapter<MailContactBoxListItemBean, BaseViewHolder> adapter, MailContactBoxListItemBean v) {
        Bundle b = new Bundle();
        // The detail screen gets the id, category 0 and the whole bean; setIsRead(1) after
        // starting it marks the row read without reloading the list.
        b.putInt("id", v.getId());
        b.putInt("category", 0);
        b.putParcelable("data", v);
        Intent intent;
        intent = new Intent(activity, MailContactItemDetailActivity.class);
        intent.putExtras(b);
        startActivityForResult(intent, REQUEST_CODE_INBOX_REFRESH_FROM_REPLY);
        v.setIsRead(1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The host activity must implement IMailContactView; any other request or result code
        // leaves the lists as they are.
        if (requestCode == REQUEST_CODE_INBOX_REFRESH_FROM_REPLY) {
            if (resultCode == RESULT_CODE_INBOX_REFRESH) {
                Log.d(TAG, "to refresh");
                ((IMailContactView) getActivity()).refreshOutboxData();
            }
        }
    }
}
