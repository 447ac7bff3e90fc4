/*
 * Runs deletion of stored post tasks for a list screen and tracks which rows the user has checked.
 * initContextMenu sets up the list's multi-choice mode so that checking or unchecking a row adds
 * or removes its PostTaskBean in selectedPostTaskBeans. deleteSelectedPostTask and
 * deleteAllPostTask set requestMode and start the base presenter's task. doInBackground and
 * updateView both switch on that same field, so it must not change between the start and the view
 * update. After a selective delete, the view list is refreshed and the selection is emptied.
 */
package com.garterex.toafrica.presenter;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.IPostTaskView;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.PostTaskModel;

import java.util.ArrayList;
import java.util.List;

public class PostTaskPresenter extends BaseFragmentPresenter<IPostTaskView, PostTaskModel, String> {
    /**
     * These request codes are stored in requestMode. Any other value makes doInBackground return
     * null and makes updateView do nothing.
     */
    public static final int REQUEST_MODE_DELETE_TASKS = 10001 ;
    public static final int REQUEST_MODE_DELETE_TASKS_ALL = 10002 ;
    private static final String TAG = "PostTaskPresenter" ;

    /**
     * The multi-choice callback fills this list and doInBackground deletes its contents.
     * updateView empties it after a selective delete.
     */
    private List<PostTaskBean> selectedPostTaskBeans = new ArrayList<>();

    public PostTaskPresenter(IFragmentView activity, LayoutInflater inflater) {
        super(activity, inflater);
        model = new PostTaskModel();
    }

    @Override
    protected String doInBackground() {
        String temp = null ;
        switch (requestMode) {
            case REQUEST_MODE_DELETE_TASKS:
                // Deletes whatever the selection holds when the background work runs, not a
                // snapshot taken when the request was made.
                temp = model.deletePostTasks(selectedPostTaskBeans) ;
                break;

            case REQUEST_MODE_DELETE_TASKS_ALL:
                temp = model.deleteAllPostTasks() ;
                break;

        }
        return temp;
    }

    @Override
    protected void updateView(String result) {
        switch (requestMode) {
            case REQUEST_MODE_DELETE_TASKS:
                dismissProgressDialog();
                // This list is read back from the database manager only to feed the log lines
                // below. Nothing else here uses it.
                List<PostTaskBean> postDataBeans = PostTaskDBManager.getInstance().getPostTaskBeans();
                Log.d(TAG, "before remove , postDataBeans : " + postDataBeans.size());
                Log.d(TAG, "before remove , selectedPostTaskBeans : " + selectedPostTaskBeans.size());
                Log.d(TAG, "after remove , postDataBeans : " + postDataBeans.size());
                view.updateTaskList() ;
                //清空选中item集合
                selectedPostTaskBeans.clear();
                break;

            case REQUEST_MODE_DELETE_TASKS_ALL:
                dismissProgressDialog();
                view.updateTaskList() ;
                break;

        }
    }

    public void initToolBar(AppCompatActivity activity, Toolbar toolbar) {
        // Works on the toolbar found by id in the activity layout; the toolbar parameter is not
        // read.
        Toolbar tbPostTask = (Toolbar) activity.findViewById(R.id.tb_post_task);
        tbPostTask.setTitle("PostTask");
        tbPostTask.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        tbPostTask.setNavigationOnClickListener(null);
        activity.setSupportActionBar(tbPostTask);
    }

    public void initContextMenu(Activity activity, final ListView mLvPostTask) {
        // Multi-choice modal mode needs Honeycomb (API 11) or later, so older devices get a
        // classic context menu instead. On that path this method does not fill the selection list.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            activity.registerForContextMenu(mLvPostTask);
        } else {
            mLvPostTask.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            // The listener is given the list object held in the field at this moment, while the
            // callback below reads the field on each event. Both use the same list only until
            // setSelectedPostTaskBeans swaps it.
            PostTaskModel.PostTaskMultiChoiceModeListener taskMultiChoiceModeListener = new PostTaskModel.PostTaskMultiChoiceModeListener(
                    mLvPostTask, selectedPostTaskBeans,
                    new PostTaskModel.PostTaskMultiChoiceModeListener.OnPostItemStateChangedListener() {
                        @Override
                        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                            UIUtils.makeToast("onItemCheckedStateChanged : position : " + position + " , id : " + id + " , checked : " + checked);
                            PostTaskBean postTaskBean = (PostTaskBean) mLvPostTask.getItemAtPosition(position);
                            if (checked) {
                                // remove drops the first element equal to the bean, matching the
                                // add made when that row was checked.
                                selectedPostTaskBeans.add(postTaskBean);
                            } else {
                                selectedPostTaskBeans.remove(postTaskBean);
                            }
                        }
                    }, PostTaskPresenter.this);
            mLvPostTask.setMultiChoiceModeListener(taskMultiChoiceModeListener);
        }
    }

    public void deletePostTask(List<PostTaskBean> postTaskBeans) {

    }

    /**
     * <trasact>
     * Description :删除选中的打勾删除所有的post任务
     */
    public void deleteSelectedPostTask(List<PostTaskBean> postTaskBeans) {
        // The list argument is not read here; doInBackground deletes the beans held in
        // selectedPostTaskBeans instead.
        requestMode = REQUEST_MODE_DELETE_TASKS ;
        exeuteMultiTasks();
    }

    /**
     * <trasact>
     * Description :删除所有的post任务
     */
    public void deleteAllPostTask() {
        requestMode = REQUEST_MODE_DELETE_TASKS_ALL ;
        exeuteMultiTasks();
    }

    public List<PostTaskBean> getSelectedPostTaskBeans() {
        return selectedPostTaskBeans;
    }

    /**
     * Replacing the list after initContextMenu leaves the multi-choice listener holding the old
     * instance.
     */
    public void setSelectedPostTaskBeans(List<PostTaskBean> selectedPostTaskBeans) {
        this.selectedPostTaskBeans = selectedPostTaskBeans;
    }


}
