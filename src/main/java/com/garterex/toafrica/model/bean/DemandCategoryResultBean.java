package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.SingleResultBean;

import java.util.List;

/**
 * Buy demand category result: data is the list of first level categories.
 */
public class DemandCategoryResultBean extends SingleResultBean<List<DemandCategoryBean>> {
}
