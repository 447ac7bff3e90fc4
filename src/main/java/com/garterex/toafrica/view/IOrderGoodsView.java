/*
 * Fragment view contract that receives a parsed multi-item order goods result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiOrderGoodsBean;

public interface IOrderGoodsView extends IFragmentView {


    void obtainResult(ParseMultiOrderGoodsBean result);

}
