/*
 * Callbacks for a supplier product list screen: one delivers the category list, the other a goods
 * search result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.SearchGoodsListBeen;
import com.garterex.toafrica.model.bean.SupplierCategoryBeen;

import java.util.ArrayList;

public interface ISupplierProductListView extends IView {

    void categoryListResult(ArrayList<SupplierCategoryBeen> categoryBeenArrayList);

    void goodsListResult(SearchGoodsListBeen result);
}
