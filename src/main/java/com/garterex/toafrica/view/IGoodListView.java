/*
 * View contract through which a goods search result, as SearchGoodsListBeen, reaches the screen.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;

public interface IGoodListView extends IView{
    void goodsListResult(SearchGoodsListBeen goodsList);
}
