/*
 * Fragment contract for subscription screens: it holds the bundle keys and int codes that callers
 * share, and it receives a check result bean and a raw list result.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.bean.ParseSubscribeCheckBean;

/**
 * 自定义订阅View
 */
public interface IBaseSubscribeView extends IFragmentView {

    /**
     * There are two sets of keys, the extra_subscribe_* keys and the short type/mode keys, so a
     * reader must use the key the sender used.
     */
    public static final String EXTRA_SUBSCRIBE_ID = "extra_subscribe_id";
    public static final String EXTRA_SUBSCRIBE_MODE = "extra_subscribe_mode";

    public static final String EXTRAS_SUBSCRIBE_TYPE = "type";

    public static final String EXTRAS_SUBSCRIBE_MODE = "mode";

    public static final int MODE_SUBSCRIBE_ADD = 0;
    public static final int MODE_SUBSCRIBE_EDIT = 1;

    /**
     * No type constant is 0, so a default int of 0 matches no subscribe type.
     */
    public static final int SUBSCRIBE_TYPE_BUYLEAD = 1;
    public static final int SUBSCRIBE_TYPE_PRODUCT = 2;
    public static final int SUBSCRIBE_TYPE_INFORMATION = 3;

    public void updateSubscribeCheck(ParseSubscribeCheckBean bean);
    /**
     * The list arrives as an unparsed String, so the implementer parses it.
     */
    public void updateSubscribeListData(String result);
}
