/*
 * Fragment view contract that supplies paging query inputs (type, user id, page size and page
 * number) and receives the parsed product list.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseMultiProductMGTBean;

public interface IProductMGTView extends IFragmentView {
    
    String getType();
    int getUserID();
    int getPageSize();
    int getPageNo();

    void obtainResult(ParseMultiProductMGTBean products);
}
