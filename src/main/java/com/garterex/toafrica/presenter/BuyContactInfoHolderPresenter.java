/*
 * Supports the info part of the contact form: two lookups fill the form and two string builders
 * shape what is posted. Each lookup hands the model a RequestCallback that pairs a parser with UI
 * handlers, and every outcome ends in exactly one success or failure call on the view. The
 * builders run on the calling thread and touch no state. The base task is not used, so
 * doInBackground and updateView do nothing.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.sub.BaseHolderPresenter;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.BuyContactInfoHolderModel;
import com.garterex.toafrica.model.bean.BuyDemandContactMessageBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.ParseMultiApplySupportServiceBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.BuyContactInfoHolderView;

import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Presenter of the contact form's info part: loads the "I would like to know" items and the
 * support services, and builds the goods and focus strings that are posted with the message.
 */
public class BuyContactInfoHolderPresenter extends BaseHolderPresenter<BuyContactInfoHolderView, BuyContactInfoHolderModel, String> {

    /**
     * Log tag; only the goods string is logged.
     */
    private static final String TAG = BuyContactInfoHolderPresenter.class.getSimpleName();

    public BuyContactInfoHolderPresenter(BuyContactInfoHolderView view, LayoutInflater layoutInflater) {
        super(view, layoutInflater);
        // The model is built without the presenter, because results come back through the
        // callbacks below rather than through the base task.
        model = new BuyContactInfoHolderModel();
    }

    /**
     * Reads the buying-lead detail passed to the contact screen as JSON.
     */
    public BuyDemandDetailBean parseResultJsonData(String resultJsonData) {
        return model.parseResultJsonData(resultJsonData);
    }

    /**
     * Loads the support service organisations; the list arrives in onGetSupportServiceSuccess.
     */
    public void getSupportService() {
        // The parser turns the raw reply into one bean, and onUISuccess then checks the bean's
        // code.
        model.getSupportService(new RequestCallback<ParseMultiApplySupportServiceBean>(new SingleResultParser<ParseMultiApplySupportServiceBean>() {
            @Override
            public ParseMultiApplySupportServiceBean parseResult(String result) throws Exception {
                return FastJsonUtils.getSingleBean(result, ParseMultiApplySupportServiceBean.class);
            }
        }) {
            @Override
            public void onUISuccess(ParseMultiApplySupportServiceBean resultBean) {
                super.onUISuccess(resultBean);
                // Only code 1 counts as success. A null bean goes to the failure method with a
                // null message, and any other code goes with the server's message.
                if (resultBean == null || resultBean.getCode() != 1) {
                    view.onGetSupportServiceFailed(resultBean == null ? null : resultBean.getMessage(), null);
                } else {
                    view.onGetSupportServiceSuccess(resultBean);
                }
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                // Each override calls super first, so the callback's own handling runs before the
                // view is told.
                super.onUIFailure(msg, e);
                view.onGetSupportServiceFailed(msg, e);
            }
        });
    }

    /**
     * Loads the items a sender can tick ("dataList" of the reply); they arrive in
     * onGetKonwMessageSuccess.
     */
    public void getKnowMessageItemsData() {
        model.getKnowItemsData(new RequestCallback<List<BuyDemandContactMessageBean>>(new SingleResultParser<List<BuyDemandContactMessageBean>>() {
            @Override
            public List<BuyDemandContactMessageBean> parseResult(String result) throws Exception {
                // The list sits under the reply's "dataList" key rather than at the top level of
                // the reply.
                String dataList = new JSONObject(result).getString("dataList");
                return FastJsonUtils.getListBean(dataList, BuyDemandContactMessageBean.class);
            }
        }) {
            @Override
            public void onUISuccess(List<BuyDemandContactMessageBean> dataBeans) {
                super.onUISuccess(dataBeans);
                // A null list is reported as a failure with neither a message nor an exception. An
                // empty list still counts as success.
                if (dataBeans == null) {
                    view.onGetKonwMessageFailed(null, null);
                } else {
                    view.onGetKonwMessageSuccess(dataBeans);
                }
            }

            @Override
            public void onUIFailure(String msg, IOException e) {
                super.onUIFailure(msg, e);
                view.onGetKonwMessageFailed(msg, e);
            }
        });
    }

    /**
     * Builds the one-item goods array sent with the message, written with single quotes and goodsId
     * '0'. Only the path of the picture URL is sent, e.g. http://h/img/p.jpg gives /img/p.jpg.
     *
     * @return the array, or null when the picture URL is malformed
     */
    public String buildGoodsJsonString(String productName, String coverImg) {
        // A null cover stays null and is written into the string as the text null by
        // concatenation; the same holds for a null product name.
        String goodsLogo = coverImg;
        if (coverImg != null) {
            try {
                goodsLogo = new URL(coverImg).getPath();
                if (TextUtils.isEmpty(goodsLogo)) {
                    goodsLogo = "";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // The toast tells the user, and the null return tells the caller that nothing
                // should be posted.
                UIUtils.makeToast("Can't upload picture!");
                return null;
            }
        }
        // The values are escaped because the array is quoted with single quotes. For example,
        // O'Neil is written as O\'Neil, which keeps the string from ending early.
        String goodsJson = "[{'goodsId':'0','goodsName':'" + escapeQuoted(productName) + "','goodsLogo':'" + escapeQuoted(goodsLogo) + "'}]";
        Log.d(TAG, "GoodsJsonArray : " + goodsJson);
        return goodsJson;
    }

    /**
     * Backslashes are doubled first and quotes escaped after, so the backslash added before a
     * quote is not doubled again. For example, a\'b becomes a\\\'b.
     */
    private static String escapeQuoted(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Joins the ticked items inside braces without quoting, e.g. [a, b] gives "{a,b}" and an empty
     * list gives "{}".
     */
    public String buildMessageFocusString(List<String> focusOnList) {
        // The items are written as given, so any comma inside an item reads the same as the
        // separator.
        return "{" + TextUtils.join(",", focusOnList) + "}";
    }

    @Override
    protected String doInBackground() {
        // Requests go through callbacks, so the base task has nothing to do here.
        return null;
    }

    @Override
    protected void updateView(String backgroundResult) {

    }
}
