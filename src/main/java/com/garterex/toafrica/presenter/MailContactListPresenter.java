/*
 * Fetches one page of the mail-contact list. getMailContactListData stores page index, page size
 * and status, sets requestMode to -1 and starts the base task. doInBackground then asks the model
 * for that page's JSON, and updateView parses it into a ParseMultiMailContactBoxListItemBean for
 * the view.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.MailContactListModel;
import com.garterex.toafrica.model.bean.ParseMultiMailContactBoxListItemBean;
import com.garterex.toafrica.view.IMailContactListView;

public class MailContactListPresenter extends BaseFragmentPresenter<IMailContactListView,MailContactListModel,String> {
    /**
     * Initial values only; getMailContactListData overwrites all three before it starts a request.
     */
    private int status = 0;
    private int pageIndex = 1;
    private int pageSize = 20;

    public MailContactListPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new MailContactListModel(this, this);
    }

    @Override
    protected String doInBackground() {
        String jsonContent = null;
        switch (requestMode) {
            case -1:
                jsonContent = model.getMailContactListData(pageIndex,pageSize,status);
                break;
        }
        return jsonContent;
    }

    @Override
    protected void updateView(String backgroundResult) {
        switch (requestMode) {
            case -1:
                ParseMultiMailContactBoxListItemBean bean = (ParseMultiMailContactBoxListItemBean) model.parseResultData(backgroundResult);
                view.updateListResult(bean);
                break;
        }
    }
    public void getMailContactListData(int pageIndex,int pageSize,int status){
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.status = status;
        // -1 is the only mode either switch in this class handles.
        requestMode = -1;
        exeuteMultiTasks();
    }
}
