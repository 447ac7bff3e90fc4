/*
 * Fetches a user's installed light apps and removes one on request, using blocking posts on the
 * shared conn that return the raw response string. Replies are parsed into ParseMultiDiscoverBean.
 * addAppendAndDelete then extends a parsed list with two control entries for the grid.
 */
package com.garterex.toafrica.model;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BaseActivity;
import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.bean.DiscoverBean;
import com.garterex.toafrica.model.bean.ParseMultiDiscoverBean;

import java.util.List;

public class DiscoverGridModel extends BaseFragmentModel<Object> {

    public DiscoverGridModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    @Override
    public Object parseResultData(String data) {
        // Returns null when parsing throws; the exception is only printed.
        ParseMultiDiscoverBean discoverBean = null;
        try {
            discoverBean = FastJsonUtils.getSingleBean(data, ParseMultiDiscoverBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return discoverBean;
    }

    /**
     * Changes and returns the list passed in, appending an add entry of type 2 and then a delete
     * entry of type 3, so these two always end up as the last two items. Each logo field holds the
     * drawable resource id as a decimal string. The labels need BaseActivity.layoutInflater to be
     * set beforehand.
     */
    public List<? extends Object> addAppendAndDelete(List<DiscoverBean> discoverBeen) {
        DiscoverBean appendItem = new DiscoverBean();
        appendItem.setType(2);
        appendItem.setLightAppName(BaseActivity.layoutInflater.getContext().getString(R.string.discover_fragment_add));
        appendItem.setLightAppLogo("" + R.drawable.ic_add);
        DiscoverBean deleteItem = new DiscoverBean();
        deleteItem.setType(3);
        deleteItem.setLightAppName(BaseActivity.layoutInflater.getContext().getString(R.string.discover_fragment_delete));
        deleteItem.setLightAppLogo("" + R.drawable.ic_delete);
        discoverBeen.add(appendItem);
        discoverBeen.add(deleteItem);
        return discoverBeen;
    }

    public String obtainData(int userId) {
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/lightApp/listInstalled");
        conn.putBody("userId", userId);
        String data = conn.doPost();
        return data;
    }

    public String deleteAction(int userId, int itemId) {
        conn.reset();
        conn.setFullURL("http://api.tradeapp.example/mall-api");
        conn.setMethod("/lightAppConfig/delete");
        conn.putBody("userId", userId);
        conn.putBody("lightAppId", itemId);
        String data = conn.doPost();
        return data;
    }
}
