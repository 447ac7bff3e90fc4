/*
 * Empty model base for holder presenters; adds nothing to BaseModel.
 */
package com.garterex.toafrica.framework.mvp.sub;

import com.garterex.toafrica.framework.mvp.model.BaseModel;

public class BaseHolderModel extends BaseModel {

    public BaseHolderModel() {
    }

}
