/*
 * Presenter for editing an order's payment methods: it turns comma separated method strings into
 * lists and reads the checked methods back from a container of views. The builder methods expect
 * the container to hold CheckBoxes followed by one EditText as its last child for a free text
 * method. The checkboxes used by buildPaymentMethodValues and checkPaymentMethodForOther carry a
 * PaymentTypeBean as their tag. The two term list methods start an asynchronous request and return
 * an empty list at once; the loaded options reach the view through initPayMethodView or
 * initPayMethodView2.
 */
package com.garterex.toafrica.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FastJsonUtils;
import com.garterex.toafrica.model.SupplierOrderPaymentEditModel;
import com.garterex.toafrica.model.bean.ParseMultiPaymentTypeResultBean;
import com.garterex.toafrica.model.bean.PaymentTypeBean;
import com.garterex.toafrica.parser.SingleResultParser;
import com.garterex.toafrica.view.ISupplierOrderPaymentEditView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupplierOrderPaymentEditPresenter extends BaseFragmentPresenter<ISupplierOrderPaymentEditView, SupplierOrderPaymentEditModel, String> {
    private static final String TAG = SupplierOrderPaymentEditPresenter.class.getSimpleName();

    private SupplierOrderPaymentEditModel editModel;
    private ISupplierOrderPaymentEditView editView;

    public SupplierOrderPaymentEditPresenter(IFragmentView fragmentView, LayoutInflater mInflater) {
        super(fragmentView, mInflater);
        model = new SupplierOrderPaymentEditModel();
        editModel = (SupplierOrderPaymentEditModel) model;
        // The fragment must implement ISupplierOrderPaymentEditView, or this cast throws
        // ClassCastException at construction.
        editView = (ISupplierOrderPaymentEditView) fragmentView;
    }

    /**
     * No background work: it returns null, and updateView ignores its argument.
     */
    @Override
    protected String doInBackground() {

        return null;
    }

    @Override
    protected void updateView(String result) {

    }


    /**
     * Removes every space and splits on commas, e.g. "Cash, Bank" becomes ["Cash", "Bank"]; null
     * or empty input gives an empty list.
     */
    public List<String> parsePayMethods(String payMethodStr) {
        List<String> retList = new ArrayList<>();
        String givenMehtodStr = "";

        if (!TextUtils.isEmpty(payMethodStr)) {
            givenMehtodStr = payMethodStr.replace(" ", "");
            // Arrays.asList gives a fixed size list, so callers cannot add or remove items from a
            // non-empty result; String.split drops trailing empty pieces, so "a,b," gives two
            // items.
            retList = Arrays.asList(givenMehtodStr.split(","));
        }
        return retList;
    }

    /**
     * Same splitting as parsePayMethods, used for the value string instead of the display names.
     */
    public List<String> parsePayMethodsValues(String payMethodStr) {
        List<String> retList = new ArrayList<>();
        String givenMehtodStr = "";

        if (!TextUtils.isEmpty(payMethodStr)) {
            givenMehtodStr = payMethodStr.replace(" ", "");
            retList = Arrays.asList(givenMehtodStr.split(","));
        }
        return retList;
    }


    /**
     * Builds a comma separated string of the checked checkbox texts, with the text typed in the
     * EditText put in place of the checkbox at index childCount - 2.
     */
    public String buildPaymentMethod(LinearLayout paymentMethodsContainer) {

        StringBuilder sb = new StringBuilder();
        int childCount = paymentMethodsContainer.getChildCount();

        boolean isOtherChecked = false;
        for (int i = 0; i < childCount; i++) {
            View childView = paymentMethodsContainer.getChildAt(i);
            if (childView instanceof CheckBox) {
                CheckBox cb = (CheckBox) paymentMethodsContainer.getChildAt(i);
                if (cb.isChecked()) {
                    String payMethod = cb.getText().toString();
                    // The checkbox just before the last child is not added by its label; checking
                    // it only allows the following EditText's text to be added.
                    if (i != childCount - 2) {
                        sb.append(payMethod + ",");
                    } else {
                        isOtherChecked = true;
                    }
                }
            } else if (childView instanceof EditText) {
                EditText et = (EditText) childView;
                // This works only because the EditText comes after that checkbox in the loop; an
                // EditText placed earlier would be skipped.
                if (isOtherChecked) {
                    String otherMethodStr = et.getText().toString();
                    Log.d(TAG, "otherMethodStr : " + otherMethodStr);
                    sb.append(et.getText().toString() + ",");
                }

            }

        }
        // Each piece ends with a comma, so the last character is cut off, e.g. "Cash,Mobile,"
        // becomes "Cash,Mobile"; nothing checked gives "".
        if (sb.length() == 0) {
            return "";
        } else {
            return sb.substring(0, sb.length() - 1).toString();
        }

    }

    /**
     * Joins the item values of the checked boxes, read from each box's PaymentTypeBean tag, e.g.
     * "1,3".
     */
    public String buildPaymentMethodValues(LinearLayout paymentMethodsContainer) {


        StringBuilder sb = new StringBuilder();
        int childCount = paymentMethodsContainer.getChildCount();


        // Stops before the last child, so the trailing EditText is never cast; every earlier child
        // must be a CheckBox with a PaymentTypeBean tag or the casts throw.
        for (int i = 0; i < childCount - 1; i++) {

            CheckBox cb = (CheckBox) paymentMethodsContainer.getChildAt(i);
            if (cb.isChecked()) {
                PaymentTypeBean bean = (PaymentTypeBean) cb.getTag();
                String payMethod = bean.getItemValue();
                if (i != childCount - 1) {
                    sb.append(payMethod + ",");
                }

            }

        }
        if (sb.length() == 0) {
            return "";
        } else {
            return sb.substring(0, sb.length() - 1).toString();
        }

    }

    /**
     * Returns the EditText's text only if a checked box has item value "7", otherwise "".
     */
    public String checkPaymentMethodForOther(LinearLayout paymentMethodsContainer) {
        String retStr = "";
        int childCount = paymentMethodsContainer.getChildCount();

        boolean isOtherChecked = false;

        for (int i = 0; i < childCount - 1; i++) {
            CheckBox cb = (CheckBox) paymentMethodsContainer.getChildAt(i);
            PaymentTypeBean bean = (PaymentTypeBean) cb.getTag();
            if (cb.isChecked() && "7".equals(bean.getItemValue())) {
                isOtherChecked = true;
                // The scan stops at the first match, since one match is enough to read the text.
                break;
            }
        }

        // The last child is cast to EditText even when no box matched, so the container must end
        // with an EditText.
        EditText et = (EditText) paymentMethodsContainer.getChildAt(childCount - 1);
        if (isOtherChecked) {
            retStr = et.getText().toString();
        }
        return retStr;
    }


    /**
     * The returned list is the empty one created here; the parsed item names reach the caller only
     * through editView.initPayMethodView.
     */
    public List<String> getPaymentTermList() {

        final List<String> list = new ArrayList<>();
        editModel.getPaymentTermList(new RequestCallback<List<String>>(new SingleResultParser<List<String>>() {
            @Override
            public List<String> parseResult(String resultJsonStr) throws Exception {
                List<String> list = new ArrayList<>();
                // Any exception, including a missing data list, is printed and the names collected
                // so far are returned, so a bad reply reaches onUISuccess with a partial or empty
                // list instead of onUIFailure.
                try {
                    ParseMultiPaymentTypeResultBean baseResultBean = FastJsonUtils.getSingleBean(resultJsonStr, ParseMultiPaymentTypeResultBean.class);
                    List<PaymentTypeBean> beanList = baseResultBean.getDataList();
                    for (PaymentTypeBean bean : beanList) {
                        list.add(bean.getItemName());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;

            }
        }) {
            @Override
            public void onUISuccess(List<String> list) {
                super.onUISuccess(list);

                editView.initPayMethodView(list);


            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                editView.onFailToGetPayMethodInfo(errorMsg, e);

            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        });
        return list;

    }


    /**
     * Same request as getPaymentTermList, but keeps the whole PaymentTypeBean objects so the view
     * can tag checkboxes with them; the returned list stays empty.
     */
    public List<PaymentTypeBean> getPaymentTermList2() {

        final List<PaymentTypeBean> list = new ArrayList<>();
        editModel.getPaymentTermList(new RequestCallback<List<PaymentTypeBean>>(new SingleResultParser<List<PaymentTypeBean>>() {
            @Override
            public List<PaymentTypeBean> parseResult(String resultJsonStr) throws Exception {
                List<PaymentTypeBean> list = new ArrayList<>();
                try {
                    ParseMultiPaymentTypeResultBean baseResultBean = FastJsonUtils.getSingleBean(resultJsonStr, ParseMultiPaymentTypeResultBean.class);
                    // The bean's data list is passed on as it is, so a null list reaches
                    // initPayMethodView2 as null; a parse exception leaves the empty list.
                    list = baseResultBean.getDataList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list;
            }
        }) {
            @Override
            public void onUISuccess(List<PaymentTypeBean> list) {
                super.onUISuccess(list);
                editView.initPayMethodView2(list);
            }

            @Override
            public void onUIFailure(String errorMsg, IOException e) {
                super.onUIFailure(errorMsg, e);
                editView.onFailToGetPayMethodInfo(errorMsg, e);

            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                super.onPostExecute();
                dismissProgressDialog();
            }
        });
        return list;

    }


}
