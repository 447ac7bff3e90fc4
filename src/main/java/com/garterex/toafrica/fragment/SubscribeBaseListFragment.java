/*
 * Gives BaseFragment a SubscribePresenter type and implements every ISubscribeView callback with
 * an empty body. The subscription check, post result, channel info, category, list background
 * image and initial post data all arrive here and are ignored. A subclass overrides only the
 * callbacks it needs.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.SubscribePresenter;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;
import com.garterex.toafrica.view.ISubscribeView;

public class SubscribeBaseListFragment extends BaseFragment<SubscribePresenter> implements ISubscribeView{
    @Override
    public void updateSubscribeCheck(ParseSubscribeCheckBean parseSubscribeCheckBean) {

    }

    @Override
    public void updateSubscribePostResult(BaseResultBean baseResultBean) {

    }

    @Override
    public void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean parseMultiSubscribeChannelBean) {

    }

    @Override
    public void updateSubscribeCategory(ParseMultiCategoryBean parseMultiCategoryBean) {

    }

    /**
     * Receives the background image as a string and discards it here.
     */
    @Override
    public void updateSubscribeListData(String bgImage) {

    }

    @Override
    public void initSubscribeData(SubscribePostBean postBean) {

    }
}
