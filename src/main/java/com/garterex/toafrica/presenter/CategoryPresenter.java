/*
 * Loads two levels of a category list through one background task, chosen by a tag string. "First"
 * fetches the categories under parentId and fills the first list, while "Other" fetches a
 * sub-level and fills the other list. obtainData and getOtherDirectory both store the tag and
 * parentId and start the task. doInBackground fetches the raw response, and updateView has the
 * model parse it before setListAdapter reads the parsed data back. Any other tag yields null and
 * changes nothing.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.CategoryFristAdapter;
import com.garterex.toafrica.adapter.CategorySecondAdapter;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.CategoryModel;
import com.garterex.toafrica.model.bean.DemandCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.view.ICategoryView;

import java.util.List;

/**
 * @Description: 分类界面的Presenter
 */
public class CategoryPresenter extends BaseFragmentPresenter<ICategoryView, CategoryModel, String> {
    /**
     * Stored before each task and read in the background step; a new call overwrites them.
     */
    private int parentId;
    private String tag;

    public CategoryPresenter(IFragmentView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);

        model = new CategoryModel(this, this);
    }

    @Override
    public void setListAdapter(String tag) {
        // equals is called on the tag itself, so a null tag throws.
        if (tag.equals("First")) {
            ParseMultiCategoryBean categoryBean = (ParseMultiCategoryBean) model.getO();
            // An empty or missing list leaves the current adapter in place.
            if (categoryBean != null && categoryBean.getDataList() != null && categoryBean.getDataList().size() > 0) {
                baseAdapter = new CategoryFristAdapter(layoutInflater, categoryBean.getDataList());
                view.setListAdapter(baseAdapter);
            }
        } else if (tag.equals("Other")) {
            List<DemandCategoryBean> categoryBeanList = model.getSecondCategoryList();
            // Same rule for the sub-level: an empty result never replaces what is already shown.
            if (categoryBeanList != null && categoryBeanList.size() > 0) {
                baseAdapter = new CategorySecondAdapter(layoutInflater, categoryBeanList);
                view.setOtherListAdapter(baseAdapter);
            }
        }
    }

    @Override
    public void obtainData(String tag, int parentId) {
        this.tag = tag;
        this.parentId = parentId;
        super.exeuteMultiTasks();
    }

    @Override
    public void getOtherDirectory(String tag, int parentId) {
        this.tag = tag;
        this.parentId = parentId;
        super.exeuteMultiTasks();
    }


    @Override
    protected String doInBackground() {
        String result = null;
        // The first level is the categories under parentId; a second level comes with its children
        // (the third level).
        if (tag.equals("First")) {
            result = model.getResultData(parentId);
        } else if (tag.equals("Other")) {
            result = model.getResultOtherData(parentId);
        }
        return result;
    }

    @Override
    protected void updateView(String result) {

        if (tag.equals("First")) {
            ((BaseFragmentModel) model).parseResultData(result);
            setListAdapter(tag);
        } else if (tag.equals("Other")) {
            model.parseResultOtherData(result);
            setListAdapter(tag);
        }
    }

}
