/*
 * Fragment view contract with a single callback that asks the implementer to refresh its task
 * list.
 */
package com.garterex.toafrica.activity;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IPostTaskView extends IFragmentView{

    void updateTaskList();
}
