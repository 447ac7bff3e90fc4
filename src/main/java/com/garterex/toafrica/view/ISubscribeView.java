/*
 * Subscription view contract built on IBaseSubscribeView, adding callbacks for post results,
 * channel info, categories and initial subscription data.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.model.bean.ParseMultiCategoryBean;
import com.garterex.toafrica.model.bean.ParseMultiSubscribeChannelBean;
import com.garterex.toafrica.model.bean.SubscribePostBean;

public interface ISubscribeView extends IBaseSubscribeView{

    void updateSubscribePostResult(BaseResultBean data);

    void updateSubscribeChannelInfo(ParseMultiSubscribeChannelBean data);

    /**
     * Redeclares the inherited method with the same String parameter, and the annotation makes
     * compilation fail if the parent signature changes.
     */
    @Override
    void updateSubscribeListData(String searchContent);

    void updateSubscribeCategory(ParseMultiCategoryBean data);

    void initSubscribeData(SubscribePostBean bean);
}
