package com.garterex.toafrica.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PostTaskAdapter;
import com.garterex.toafrica.dao.manager.PostTaskDBManager;
import com.garterex.toafrica.presenter.PostTaskPresenter;

/**
 * The queue of posts uploaded in the background (e.g. buying leads): each task with its upload
 * progress or outcome. A long press starts multi-selection to delete finished tasks; the toolbar
 * menu deletes all finished tasks.
 */
public class PostTaskActivity extends BaseFragmentActivity<PostTaskPresenter> implements IPostTaskView {

    private Toolbar tb_post_task;
    private ListView lv_post_task;
    private PostTaskAdapter adapter;

    @Override
    protected void initInfo() {
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.post_task_activity);
        tb_post_task = (Toolbar) findViewById(R.id.tb_post_task);
        lv_post_task = (ListView) findViewById(R.id.lv_post_task);
        lv_post_task.setEmptyView(findViewById(R.id.tv_post_task_empty));
    }

    @Override
    protected void initTitleView() {
        presenter.initToolBar(this, tb_post_task);
        tb_post_task.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleBack();
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new PostTaskPresenter(this, layoutInflater);
        initTitleView();
        PostTaskDBManager manager = PostTaskDBManager.getInstance();
        // The stored tasks are read once per process; later changes keep the list up to date.
        if (manager.getPostTaskBeans().isEmpty()) {
            manager.updateDBData();
        }
        adapter = new PostTaskAdapter(layoutInflater, manager.getPostTaskBeans());
        lv_post_task.setAdapter(adapter);
        presenter.initContextMenu(this, lv_post_task);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTaskList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.post_task_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                titleBack();
                return true;
            case R.id.post_task_delete_all:
                presenter.deleteAllPostTask();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void updateTaskList() {
        if (adapter != null) {
            adapter.updateListView(PostTaskDBManager.getInstance().getPostTaskBeans());
        }
    }

    @Override
    public void setImageViewPager(PagerAdapter adapter, int currentItem) {
    }

    @Override
    public void setGridAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void loginResult(Object result) {
    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter adapter) {
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {
    }
}
