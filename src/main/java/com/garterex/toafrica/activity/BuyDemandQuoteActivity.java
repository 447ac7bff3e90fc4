/*
 * Shows a form for quoting on a buy demand, either as a new quote built from demand JSON passed in
 * the intent or as an edit of an existing quote fetched by id. Two holder views do the form work:
 * one for quote details and one for picking photos, each placed in its own frame container. On
 * send, the details holder validates and fills a shared post bean, the activity attaches the
 * images and deleted image ids, and the presenter posts it. Success opens the result page and
 * closes this screen; a failed load or post shows a toast and closes it too.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.parser.BuyQuoteDetailParser;
import com.garterex.toafrica.presenter.BuyDemandQuotePresenter;
import com.garterex.toafrica.view.BuyDemandQuoteInfoHolderView;
import com.garterex.toafrica.view.IBuyDemandQuoteView;
import com.garterex.toafrica.view.PhotoPickHolderViewForActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BuyDemandQuoteActivity extends BaseFragmentActivityWithTakePhoto<BuyDemandQuotePresenter> implements IBuyDemandQuoteView {

    private static final String TAG = BuyDemandQuoteActivity.class.getSimpleName();

    //Options view
    private TextView tv_titleName;
    private ImageView iv_back;
    private Button bt_send;

    //ContentView Holder
    private FrameLayout flQuoteContainer;
    private FrameLayout flPhotoContainer;


    //View
    private BuyDemandQuoteInfoHolderView quoteInfoHolderView;
    private PhotoPickHolderViewForActivity photoInfoHolderView;

    /**
     * Demand parsed from the intent JSON; only set in add mode, where it also seeds the buyer info
     * in the form.
     */
    private BuyDemandDetailBean buyDemandBean;

    /**
     * Filled in initInfo and read in initData, so initInfo has to run first or the extras lookups
     * fail on null.
     */
    private Bundle extras;

    //Post over data
    private BuyDemandQuoteBuyerDataBean quotePostBean;
    //local edit data
    private BuyDemandQuoteBuyerDataBean tmpQuoteBuyerPostBean;

    //local json data
    private String resultJsonData;
    /**
     * Read from the "editMode" extra. True means the quote is loaded by id and posted as an edit;
     * false means the form is built from the demand JSON and posted as a new quote.
     */
    private boolean isEditMode;
    /**
     * Only read from the extras in edit mode; it stays 0 in add mode.
     */
    private int id;


    //Image Datas
    private List<ImageBean> imageDatas;
    /**
     * Ids of already saved images that the user removed, taken from the photo holder just before
     * posting.
     */
    private List<Integer> imageDeleteIds;


    public interface OptionSetter {
        void setQuotePostBean(BuyDemandQuoteBuyerDataBean quotePostBean);
    }


    @Override
    protected void initInfo() {
        quotePostBean = new BuyDemandQuoteBuyerDataBean();
        extras = getIntent().getExtras();
    }

    @Override
    protected void initView() {
        super.initView();
        // Inflated with no parent and then set as the content view; initOptionView looks up the
        // title views through v, so it must come after this.
        v = layoutInflater.inflate(R.layout.buy_demand_quote_activity, null, false);
        setContentView(v);
        initOptionView();
        initContentView();
    }

    private void initOptionView() {
        this.tv_titleName = (TextView) v.findViewById(R.id.tv_title_name);
        this.tv_titleName.setText("Quote Now");

        this.iv_back = (ImageView) v.findViewById(R.id.iv_title_back);
        this.iv_back.setOnClickListener(this);

        this.bt_send = (Button) v.findViewById(R.id.bt_demand_contact_send);
        this.bt_send.setOnClickListener(this);
    }

    /**
     * The same quotePostBean instance is handed to the details holder, and getQuotePostData later
     * adds images and deleted ids to it before posting, so initInfo must have created it before
     * this runs.
     */
    private void initContentView() {
        flQuoteContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_info);
        quoteInfoHolderView = new BuyDemandQuoteInfoHolderView(this);
        quoteInfoHolderView.setQuoteBuyerPostBean(quotePostBean);
        flQuoteContainer.addView(quoteInfoHolderView.getContentView());

        flPhotoContainer = (FrameLayout) findViewById(R.id.fl_holder_view_container_photo);
        // The activity is passed twice: once as a context and once as the host that the photo
        // holder works with.
        photoInfoHolderView = new PhotoPickHolderViewForActivity(this, this);
        flPhotoContainer.addView(photoInfoHolderView.getContentView());
    }

    @Override
    protected void initData() {
        this.presenter = new BuyDemandQuotePresenter(this, layoutInflater);

        this.resultJsonData = extras.getString("get_buylead_json_data");
        this.isEditMode = extras.getBoolean("editMode");

        // The holder's own setup runs before either branch fills it with demand or quote data.
        quoteInfoHolderView.initData();
        if (!isEditMode) {
            // In add mode the demand comes from the JSON extra and is parsed locally, with no
            // network call.
            buyDemandBean = presenter.parseBuyDemandDetailBean(resultJsonData);
            quoteInfoHolderView.setBuyDemandBean(buyDemandBean);

            quoteInfoHolderView.initBuyerInfo(buyDemandBean);
        } else {
            id = extras.getInt("id");
            initQuoteEditData(id);
        }
    }

    @Override
    public void initQuoteEditData(int id) {
        // Fetches the saved quote; the progress dialog shows before the request and is dismissed
        // after it, whatever the result.
        presenter.getQuoteDetailData(id, new RequestCallback<ParseSingleBuyDemandQuoteBuyerDataBean>(new BuyQuoteDetailParser()) {
            @Override
            public void onUISuccess(ParseSingleBuyDemandQuoteBuyerDataBean data) {
                BuyDemandQuoteActivity.this.initQuoteEditInfo(data.getData());
            }

            @Override
            public void onUIFailure(String error, IOException e) {
                displayToast("Load data failed!");
                // Closing on failure keeps an empty edit form from being submitted as though it
                // were the loaded quote.
                BuyDemandQuoteActivity.this.finish();

            }

            @Override
            public void onPreExecute() {
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                presenter.dismissProgressDialog();
            }
        });
    }

    @Override
    public void initQuoteEditInfo(BuyDemandQuoteBuyerDataBean tmpQuoteBean) {
        this.tmpQuoteBuyerPostBean = tmpQuoteBean;
        quoteInfoHolderView.setTmpQuoteBuyerPostBean(tmpQuoteBean);
        quoteInfoHolderView.initBuyInfo(tmpQuoteBean);
        // The loaded quote goes to the holder three ways: as its edit bean, as the source of buyer
        // info and as the prefill for the quote fields.
        quoteInfoHolderView.initQuoteEditInfo(tmpQuoteBean);

        List<String> imageUrls = presenter.getQuoteImages(tmpQuoteBean);
        List<Integer> listIds = presenter.getQuoteImageIds(tmpQuoteBean);
        // Saved image URLs and their ids are passed together, so the photo holder can report
        // removed ones by id later; the holder's current pick mode is passed back unchanged.
        photoInfoHolderView.initEditImageDatas(imageUrls, listIds, photoInfoHolderView.isNewPickMode());
    }

    @Override
    protected void initFragmentView() {

    }

    @Override
    protected void initTitleView() {

    }

    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int tag) {

    }

    @Override
    public void loginResult(Object resultBean) {

    }

    @Override
    public boolean getQuotePostData() {
        // When the details holder rejects the form this returns false before any images are read,
        // and onClick then skips the post.
        boolean result = quoteInfoHolderView.getQuotePostData(isEditMode);
        if (!result) {
            return false;
        }
        imageDatas = photoInfoHolderView.getImagesList();
        quotePostBean.setImagesData(imageDatas);

        imageDeleteIds = photoInfoHolderView.getmImageDeleteIds();
        // The presenter turns the removed image ids into one string, which goes in the bean's
        // image-ids field.
        String delete_img_ids = presenter.buildDeleteImageResult(imageDeleteIds);

        quotePostBean.setImgIds(delete_img_ids);

        return true;
    }

    @Override
    public void postQuoteData(boolean isEdit) {
        // Both the request and the result branch use the isEditMode field.
        presenter.postQuoteData(quotePostBean, isEditMode, new RequestCallback<BaseResultBean>(new BaseResultParser()) {
            @Override
            public void onUISuccess(BaseResultBean t) {
                // A quotation the server refuses (code other than 1) is a failure: its message
                // shows and the screen closes, as on a failed request.
                if (t.getCode() != 1) {
                    displayToast(t.getMessage());
                    BuyDemandQuoteActivity.this.finish();
                    return;
                }
                // A new quote forwards the original demand JSON to the result page. An edit sends
                // only the edit flag and also sets RESULT_OK, so the screen that opened this one
                // learns the quote changed.
                if (!isEditMode) {
                    Bundle bundle = new Bundle();
                    bundle.putString("demand_result_data", resultJsonData);

                    Intent intent = new Intent(BuyDemandQuoteActivity.this, DemandDetailQuoteBuyerResultPageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isEditMode", isEditMode);
                    Intent intent = new Intent(BuyDemandQuoteActivity.this, DemandDetailQuoteBuyerResultPageActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    setResult(RESULT_OK);
                }
                BuyDemandQuoteActivity.this.finish();
            }

            @Override
            public void onUIFailure(String error, IOException e) {
                // For example, with isEditMode true the toast reads "Edit buylead quote failed!".
                String error_msg = isEditMode ? "Edit buylead quote failed!" : "Add buylead quote failed!";
                displayToast(error_msg);
                BuyDemandQuoteActivity.this.finish();
            }

            @Override
            public void onPreExecute() {
                presenter.showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                presenter.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this switch then handles only the back and send
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                this.finish();
                break;
            case R.id.bt_demand_contact_send:
                // Posting happens only after the form has been gathered and validated into
                // quotePostBean.
                boolean getQuoteDataResult = getQuotePostData();
                if (getQuoteDataResult) {
                    this.postQuoteData(isEditMode);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // photos picked from the gallery
            case 9001:
                if (resultCode == RESULT_OK) {
                    ArrayList imageItems = data.getParcelableArrayListExtra("result_selected_photos");
                    Log.d(TAG, "photo selected : " + imageItems.toString());
                    photoInfoHolderView.updatePickPhoto(imageItems);
                }
                break;
            // photo taken with the camera
            case 1002:
                // Camera success is judged by whether the base class has an output path, not by
                // resultCode; a null path shows a failure toast.
                String photoPath = getOutputImagePath();
                if (photoPath != null) {
                    Log.d(TAG, "take photo successfully! photo path : " + photoPath);
                    photoInfoHolderView.updateTakenPhoto(photoPath);
                } else {
                    Log.d(TAG, "take photo failed!");
                    displayToast("Fail to take photo!");
                }
                break;
        }
    }
}
