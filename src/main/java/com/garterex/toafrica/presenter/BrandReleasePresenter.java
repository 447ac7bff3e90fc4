/*
 * Posts a new brand with its pictures and reports the server's parsed answer to the view.
 * releaseBrand stores the fields and files and sets the release mode before it starts the task.
 * doInBackground and updateView act only while that mode is set, so any other mode gives no
 * request and no view call.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.BrandReleaseModel;
import com.garterex.toafrica.view.IBrandReleaseView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a new brand (form fields plus pictures) in the background and hands the server's answer
 * to the view.
 */
public class BrandReleasePresenter extends BasePresenter<IBrandReleaseView, BrandReleaseModel, String> {

    /**
     * The private mode value that marks a brand release, checked in both task steps.
     */
    private static final int REQUEST_MODE_RELEASE = 1001;

    private Map<String, Object> params;
    private Map<String, Object> files;

    public BrandReleasePresenter(IBrandReleaseView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        model = new BrandReleaseModel(this, this);
    }

    /**
     * @param params brand fields (brandName, linkCategoryIds, countryIds, countryNames, siteUrl,
     *               remark), sent under "brand"
     * @param files  picture paths by form field name
     */
    public void releaseBrand(Map<String, String> params, Map<String, Object> files) {
        // The String map is copied into a Map<String, Object>, the type the model takes, so
        // changes the caller makes to its map later do not reach the request.
        this.params = new HashMap<String, Object>(params);
        // Unlike params, files is kept as given, so the caller's map is what the background step
        // reads.
        this.files = files;
        requestMode = REQUEST_MODE_RELEASE;
        exeuteMultiTasks();
    }

    @Override
    protected String doInBackground() {
        // Only the release mode sends anything; any other mode returns null and sends no request.
        if (requestMode != REQUEST_MODE_RELEASE) {
            return null;
        }
        return model.releaseBrand(params, files);
    }

    @Override
    protected void updateView(String result) {
        if (requestMode != REQUEST_MODE_RELEASE) {
            return;
        }
        BaseResultBean resultBean = model.parseReleaseData(result);
        // An unreadable answer is not passed on, because the view reads its code directly.
        if (resultBean != null) {
            view.releaseResult(resultBean);
        }
    }
}
