/*
 * Shows a contact list as an expandable list with a pinned group header, and reloads or refreshes
 * it when roster broadcasts arrive. onCreate registers a receiver for three roster actions and
 * onDestroy unregisters it. The receiver either reloads the list through loadDataFromDb or redraws
 * icons through refreshIcon, which limits immediate redraws to one per 3000 ms.
 * onRosterFinishLoadBroadCast sends a load result to a one-shot receiver that reloads and shows a
 * toast. Group clicks keep at most one group expanded, tracked in expandFlag.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garterex.amanborimsdk.provider.AmanboContactGroup;
import com.garterex.amanborimsdk.service.AmanboContactGroupService;
import com.garterex.oa.interfaces.IOaInterface;
import com.garterex.oa.ui.adapter.PinnedHeaderExpandableAdapter;
import com.garterex.oa.ui.view.PinnedHeaderExpandableListView;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.Date;

public class TestContactFragment extends LazyFragment implements IOaInterface {
    private Activity mActivity;

    private PinnedHeaderExpandableListView mListView;

    private PinnedHeaderExpandableAdapter mRosterAdapter;

    private ArrayList<AmanboContactGroup> mRosterItemList;


    /**
     * TextView that initOverlay adds straight to the window manager, outside the fragment's view
     * tree; OverlayThread hides it.
     */
    private TextView overlay;

    private View topView = null;

    /**
     * Fixed 10 by 10 label table filled by loadDataFromDb, whose loops are bound to these sizes.
     */
    private String[][] childrenData = new String[10][10];

    private String[] groupData = new String[10];

    /**
     * Position of the group the click listener last expanded, or -1 when none is expanded.
     */
    private int expandFlag = -1;

    /**
     * Registers the one-shot receiver and then broadcasts the result to it. Any exception, such as
     * getActivity() returning null after detach, is printed and swallowed.
     */
    public void onRosterFinishLoadBroadCast(boolean success) {
        try {
            Intent intent = new Intent("onRosterFinishLoadBroadCast");
            intent.putExtra("success", success);
            // Registration must come before sendBroadcast, or the broadcast would go out with no
            // receiver listening for it.
            getActivity().registerReceiver(broadcastReceiverss, new IntentFilter("onRosterFinishLoadBroadCast"));
            getActivity().sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-shot receiver: on success it reloads the list and shows the success toast, otherwise the
     * failure toast. In every case it unregisters itself.
     */
    private BroadcastReceiver broadcastReceiverss = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            try {
                if (action.equals("onRosterFinishLoadBroadCast")) {
                    if (intent.getBooleanExtra("success", false)) {
                        // loadDataFromDb touches views, so it is posted through runOnUiThread.
                        getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDataFromDb();
                                    }
                                }
                        );

                        ToastUtil.showToast(getActivity(),Toast.LENGTH_SHORT,getResources().getString(R.string.success_load_roster));
                    } else {
                        ToastUtil.showToast(getActivity(),Toast.LENGTH_SHORT,getResources().getString(R.string.fail_load_roster));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Unregistering in finally ties each registration to exactly one received
                // broadcast, whatever the outcome.
                try {
                    getActivity().unregisterReceiver(broadcastReceiverss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Long-lived receiver paired with onCreate and onDestroy. The icon action gets a throttled
     * redraw and the roster action a full reload. The new-contact action is matched but does
     * nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.garterex.oa.ROSTER_ICON_BROADCAST")) {
                    refreshIcon();
                }
                if (intent.getAction().equals("com.garterex.oa.ROSTER_BROADCAST")) {
                    loadDataFromDb();
                }
                if (intent.getAction().equals("com.garterex.oa.NEW_CONTACT_BROADCAST")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * lastReceiveMsg is the time in ms of the last immediate redraw. newMsg marks an icon
     * broadcast that has not been redrawn yet.
     */
    private long lastReceiveMsg = 0;
    private boolean newMsg = false;
    Exception exception = null;

    /**
     * Redraws at once if 3000 ms have passed since the last immediate redraw, then checks again
     * 3000 ms later. Example: a call at t=5000 with last=0 redraws and sets last=5000. A call at
     * t=6000 only sets newMsg. The check at t=8000 sees newMsg and redraws.
     */
    private void refreshIcon() throws Exception {
        long l = new Date().getTime();
        newMsg = true;
        if (l - lastReceiveMsg >= 3000) {
            mRosterAdapter.notifyDataSetChanged();
            lastReceiveMsg = new Date().getTime();
            newMsg = false;

            // The no-argument Handler binds to the calling thread's looper. Exceptions in the
            // delayed redraw are ignored.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (newMsg) {
                            mRosterAdapter.notifyDataSetChanged();
                            newMsg = false;
                        }
                    } catch (Exception e) {

                    }
                }
            };

            Message message = handler.obtainMessage();
            handler.sendMessageDelayed(message, 3000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("RIM_log", " RosterFragment onCreate");

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garterex.oa.ROSTER_ICON_BROADCAST");
        intentFilter.addAction("com.garterex.oa.ROSTER_BROADCAST");
        intentFilter.addAction("com.garterex.oa.NEW_CONTACT_BROADCAST");
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("RIM_log", "RosterFragment onDestroy");
        try {
            // Wrapped so that failing to unregister during teardown cannot crash.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The list view must be found before initView attaches the adapter and click listener, and
        // both happen before bindData.
        View rootView = inflater.inflate(R.layout.layout_main, container, false);

        mListView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.explistview);
        initView();
        super.bindData();

        return rootView;
    }

    @Override
    protected void initData() {
        loadDataFromDb();
    }

    /**
     * Adds the overlay as a translucent application window that starts invisible. Any failure is
     * only printed.
     */
    private void initOverlay() {
        try {
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            overlay = (TextView) inflater.inflate(R.layout.overlay, null);
            overlay.setVisibility(View.INVISIBLE);
            // The two flags make the overlay take neither focus nor touches, so input passes to
            // the list underneath.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT);
            WindowManager windowManager = (WindowManager) mActivity
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlay, lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        mListView.setAdapter(mRosterAdapter);
        mListView.setOnGroupClickListener(new GroupClickListener());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("RIM_log", "RosterFragment onStop");
    }

    /**
     * Hides the overlay; it touches a view, so it must run on the UI thread.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the number of contact groups the service returns, then fills the label tables with
     * fixed strings ("分组0" to "分组9" and "好友0-0" to "好友9-9"). It sets a new pinned header and sets
     * the adapter again so the list rebuilds. Exceptions are printed.
     */
    public void loadDataFromDb() {
        try {
            Log.d("RIM_log",AmanboContactGroupService.newInstance(getActivity().getApplicationContext()).getAllAmanboContactGroups().size() + "loadDataFromDb");

            for(int i = 0 ;i < 10 ;i++){
                groupData[i] = "分组" + i;
            }

            for(int i = 0 ;i < 10 ;i++){
                for(int j = 0 ;j < 10 ; j++){
                    childrenData[i][j] = "好友" + i + "-" + j;
                }
            }

            // Inflated with the list as parent for layout params, but not attached to it.
            mListView.setHeaderView(getActivity().getLayoutInflater().inflate(R.layout.group_head,mListView,false));
            mListView.setAdapter(mRosterAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with expandFlag -1, clicking group 2 expands it and sets 2. Clicking 2 again
     * collapses it and sets -1. Clicking 5 while 2 is open collapses 2, expands 5 and sets 5.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener{
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                    long id) {
            if(expandFlag == -1) {
                // 展开被选的group
                mListView.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                mListView.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            } else if(expandFlag == groupPosition) {
                mListView.collapseGroup(expandFlag);
                expandFlag = -1;
            } else {
                mListView.collapseGroup(expandFlag);
                // 展开被选的group
                mListView.expandGroup(groupPosition);
                // 设置被选中的group置于顶端
                mListView.setSelectedGroup(groupPosition);
                expandFlag = groupPosition;
            }
            // Returning true consumes the click, so the list's own expand and collapse toggle does
            // not also run.
            return true;
        }
    }

}
