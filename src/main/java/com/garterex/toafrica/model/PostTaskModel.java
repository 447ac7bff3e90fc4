/*
 * Deletes queued post tasks through the PostTaskDBManager singleton. It also supplies a ListView
 * multi-choice listener that keeps a caller-owned list of selected PostTaskBeans matched to the
 * checked rows. When delete is chosen, the listener hands that list to the presenter. The model
 * parses no responses: parseResultData returns null.
 */
package com.garterex.toafrica.model;

import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.ListView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.PostTaskAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.presenter.PostTaskPresenter;

import java.util.List;

public class PostTaskModel extends BaseFragmentModel<Object> {

    /**
     * The singleton manager is shared with the rest of the app.
     */
    private PostTaskDBManager postTaskDBManager = PostTaskDBManager.getInstance();

    /**
     * 删除已执行的异步任务
     * @param list
     */
    public String deletePostTasks(List<PostTaskBean> list) {
        // A non-empty task id means the delete went through. Only then is the stored data updated,
        // and "success" is returned; otherwise the result is CommonConstants.RESULT_NULL.
        String taskId = postTaskDBManager.deleteCompletedPostTask(list);
        if (!TextUtils.isEmpty(taskId)) {
            postTaskDBManager.updateDBDataForDelete(list);
            return "success";
        }
        return CommonConstants.RESULT_NULL;
    }

    /**
     * 删除所有异步任务
     */
    public String deleteAllPostTasks() {
        // Deletes every bean the manager currently holds, using the same path as a selected
        // delete.
        List<PostTaskBean> list = postTaskDBManager.getPostTaskBeans();
        return deletePostTasks(list);
    }

    @Override
    public Object parseResultData(String resultData) {
        return null;
    }

    /**
     * 多个项的多项选择
     */
    public static class PostTaskMultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {

        public interface OnPostItemStateChangedListener {
            public void onItemCheckedStateChanged(ActionMode mode, int position,
                                                  long id, boolean checked);
        }

        private final static String TAG = PostTaskMultiChoiceModeListener.class.getSimpleName();
        private boolean isSelected;// 全选标识（true表示全选，false表示取消）
        private ListView mLvPostTask;
        /**
         * The caller's list is changed in place, so the caller sees the current selection.
         */
        private List<PostTaskBean> selectedPostTaskBeans;
        private OnPostItemStateChangedListener listener;
        private PostTaskPresenter presenter;

        public PostTaskMultiChoiceModeListener(ListView listView, List<PostTaskBean> selectedPostTaskBeans,
                                        OnPostItemStateChangedListener listener, PostTaskPresenter presenter) {
            super();
            this.mLvPostTask = listView;
            this.selectedPostTaskBeans = selectedPostTaskBeans;
            this.listener = listener;
            this.presenter = presenter;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false means the menu was not changed.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            // The menu provides delete, select all and deselect all; returning true lets the
            // action mode start.
            inflater.inflate(R.menu.post_task_item_menu, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.post_task_item_delete: {
                    UIUtils.makeToast("delete selected items.");
                    // The action mode is finished before the delete is sent. An empty selection
                    // sends nothing to the presenter.
                    mode.finish();
                    if (selectedPostTaskBeans.size() <= 0) return true;
                    presenter.deleteSelectedPostTask(selectedPostTaskBeans);
                }
                return true;
                case R.id.post_task_select_all: {
                    PostTaskAdapter adapter = (PostTaskAdapter) mLvPostTask.getAdapter();
                    // Checking rows can call back into onItemCheckedStateChanged, so the selection
                    // is cleared afterwards. It is then rebuilt from the manager's full list
                    // rather than from the adapter's rows.
                    for (int i = 0; i < adapter.listData.size(); i ++) {
                        mLvPostTask.setItemChecked(i, true);
                    }
                    isSelected = true;
                    selectedPostTaskBeans.clear();
                    selectedPostTaskBeans.addAll(PostTaskDBManager.getInstance().getPostTaskBeans());
                    Log.d(TAG, "selectPosttAskBeans : " + selectedPostTaskBeans.size());
                } return true;
                case R.id.post_task_deselect_all: {
                    // Every row is unchecked and the selection emptied, whatever the callbacks
                    // added while unchecking.
                    PostTaskAdapter adapter = (PostTaskAdapter) mLvPostTask.getAdapter();
                    for (int i = 0; i < adapter.listData.size(); i++) {
                        mLvPostTask.setItemChecked(i, false);
                    }
                    isSelected = false;
                    selectedPostTaskBeans.clear();
                    Log.d(TAG, "selectPosttAskBeans : " + selectedPostTaskBeans.size());
                } return true;
            }
            return false;
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                              boolean checked) {
            PostTaskAdapter adapter = (PostTaskAdapter) mLvPostTask.getAdapter();
            // The bean at the changed row is added when checked and removed, by equality, when
            // unchecked.
            PostTaskBean ptBean = (PostTaskBean) adapter.listData.get(position);
            if (checked) {
                selectedPostTaskBeans.add(ptBean);
            } else {
                selectedPostTaskBeans.remove(ptBean);
            }
            Log.d(TAG, "selectPosttAskBeans : " + selectedPostTaskBeans.size());
        }

    }

}
