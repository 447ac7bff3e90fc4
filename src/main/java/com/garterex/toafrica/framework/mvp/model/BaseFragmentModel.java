/*
 * An abstract model base whose type parameter O is the parsed data kept in the field o, which getO
 * exposes to callers. Subclasses must implement parseResultData. Every other request, parse and
 * adapter-data method here returns null or does nothing, so a subclass overrides only the calls
 * its screen uses.
 */
package com.garterex.toafrica.framework.mvp.model;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.model.bean.ParseMultiCategoryOtherBean;

import java.util.List;

public abstract class BaseFragmentModel<O> extends BaseModel {
    // 保存解析之后的构件数据
    protected O o;

    public BaseFragmentModel() {
        super();
    }

    public BaseFragmentModel(INetWorkExcetpionHandler netWorkExcetpionHandler,
                             IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    // 供UI显示的数据
    @Override
    public abstract O parseResultData(String jsonString);

    public List<Object> getImageViewPagerData() {
        return null;
    }

    public String getResultData() {
        return null;
    }

    public String getResultData(long id) {
        return null;
    }

    ;

    public String getResultOtherData(int cag) {
        return null;
    }

    ;

    /**
     * Returns null by default, so any caller must handle a missing result unless the subclass
     * overrides it.
     */
    public ParseMultiCategoryOtherBean parseResultOtherData(String jsonString) {
        return null;
    }

    ;

    public String login(String userName, String password) {
        return null;
    }

    public List<Object> getListAdapterData() {
        return null;
    }

    ;

    public List<Object> getGridAdapterData() {
        return null;
    }

    ;

    public void parseUserLoginData(String jsonString) {
    }

    public Object getResultBean() {
        return null;
    }

    /**
     * Returns null until a subclass assigns o.
     */
    public O getO() {
        return o;
    }
}
