/*
 * Fragment screen for creating or editing a buy demand post. It inflates a form, adds an info
 * holder view and a photo picker holder view to it, reads its mode and the demand id from its
 * arguments, and shares one BuyDemandPostBean with its host activity. In edit mode the presenter
 * gets the argument data, and the callbacks initInfoData and initEditImages fill both holder
 * views; otherwise only the country code is set up. Category, gallery, camera and country results
 * come in through onActivityResult and are pushed into the holder views. Submitting copies form
 * and image data into the bean, checks it, passes it to the presenter and closes the host
 * activity.
 */
package com.garterex.toafrica.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.activity.BuyDemandNewPostResultActicity;
import com.garterex.toafrica.activity.BuyDemandPostActivity;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.CategoryIntegrationBeen;
import com.garterex.toafrica.model.bean.CountryBean;
import com.garterex.toafrica.parser.BaseResultParser;
import com.garterex.toafrica.presenter.BuyDemandPostHomePresenter;
import com.garterex.toafrica.view.BuyLeadsPostHolderView;
import com.garterex.toafrica.view.IBuyDemandPostHomeView;
import com.garterex.toafrica.view.PhotoPickHolderViewForFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BuyDemandPostHomeFragment extends BaseFragmentWithTakePhoto<BuyDemandPostHomePresenter> implements IBuyDemandPostHomeView, View.OnClickListener {
    private static final String TAG="BuyDemandPostHomeFragment";
    private View view;

    private ImageView iv_back;
    private FrameLayout fl_infoContainer,fl_photoPickContainer;
    private Button bt_submit;

    /**
     * Holder view for the text fields; it is bound to the shared post bean in initData and reports
     * which check failed through getPostCheckState.
     */
    private BuyLeadsPostHolderView buyInfoView;
    /**
     * Holder view for picked and taken photos; it keeps two image lists, and its new-pick-mode
     * flag decides which one this class reads and updates.
     */
    private PhotoPickHolderViewForFragment photoPickView;
    /**
     * Host activity, cast in initInfo; it supplies the shared post bean and is finished after a
     * submit.
     */
    private BuyDemandPostActivity activity;
    //the selected country code data
    private CountryBean selectedCountryBean=new CountryBean();
    // the post data which contains all field information
    private BuyDemandPostBean demandPostBean;
    // whether an existing demand is being edited
    private boolean isEditMode;
    //the deprecated field
    @Deprecated
    private String jsonData;
    // the demand id in edit mode
    private long demandId;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned view is not added to container here.
        view=inflater.inflate(R.layout.buy_demand_post_home_fragment,container,false);
        TextView tv_title=(TextView)view.findViewById(R.id.tv_title_name);
        tv_title.setText(R.string.demand_post_title_name);
        iv_back=(ImageView)view.findViewById(R.id.iv_title_back);
        iv_back.setOnClickListener(this);
        // Both FrameLayouts stay empty until initData adds the holder views' content views, so
        // initData relies on initView having run first.
        fl_infoContainer=(FrameLayout)view.findViewById(R.id.fl_holder_view_container);
        //第二个照片选择器
        fl_photoPickContainer=(FrameLayout)view.findViewById(R.id.fl_holder_view_container2);
        bt_submit = view.findViewById(R.id.bt_demand_post_submit);
        bt_submit.setOnClickListener(this);

        return view;
    }

    private void initInfo(){
        Bundle bundle = getArguments();
        // Bundle getters return false and 0 for absent keys, so a missing isEditMode flag means a
        // new post; getArguments must not return null here.
        isEditMode=bundle.getBoolean("isEditMode");
        jsonData=bundle.getString("jsonData");
        demandId=bundle.getLong("demandId");
        // The cast throws ClassCastException under any other host activity; the bean is taken from
        // the activity so both work on the same reference.
        activity=(BuyDemandPostActivity)getActivity();
        demandPostBean=activity.getDemandPostBean();
    }
    @Override
    protected void initData() {
        initInfo();
        buyInfoView=new BuyLeadsPostHolderView(getActivity(),this);
        buyInfoView.setDemandPostBean(demandPostBean);
        fl_infoContainer.addView(buyInfoView.getContentView());
        //第二个图片选择器
        photoPickView=new PhotoPickHolderViewForFragment(getActivity(),this);
        fl_photoPickContainer.addView(photoPickView.getContentView());
        // New pick mode is switched on before resetView; onActivityResult and
        // getAllBuyDemandPostInfo branch on this flag to choose the second image list.
        photoPickView.setNewPickMode(true);
        photoPickView.resetView();


        // Created after both holder views exist; initInfoData and initEditImages dereference them,
        // so they must be set before any presenter callback.
        presenter=new BuyDemandPostHomePresenter(this,layoutInflater);
        if(isEditMode){
            //edit mode:
            presenter.initEditData(jsonData,demandId);
        }else{
            //normal mode
            buyInfoView.initCountryCode();
        }

    }

    @Override
    public void initInfoData(BuyDemandDetailBean demandDetailBean) {
        buyInfoView.initEditData(demandDetailBean);
    }

    @Override
    public void initEditImages( List<String> iamgesUrls) {
        Log.d(TAG,"iamgesUrls : "+iamgesUrls);
        // No second argument is passed, and the current pick mode is forwarded, the same flag used
        // when images are read back at submit.
        photoPickView.initEditImageDatas(iamgesUrls, null,photoPickView.isNewPickMode());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_demand_post_submit:
                //--> submit demand post
                submitBuyDemandPost();
                break;
            case R.id.iv_title_back:
                // Back finishes the host activity without collecting the form and without setting
                // a result code.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 474:
                // for the results category selected
                if(resultCode==1475){
                    // Only result code 1475 carries a category to apply; other result codes for
                    // this request are ignored.
                    CategoryIntegrationBeen categoryIntegrationBeen =(CategoryIntegrationBeen)data.getParcelableExtra("bundle_key_category_data");
                    Log.d(TAG,"category selected : "+categoryIntegrationBeen.toString());
                    buyInfoView.updateCategoryInfo(categoryIntegrationBeen);
                }

                break;
            case 9001:
                if (resultCode == getActivity().RESULT_OK) {
                    ArrayList photoSelectedList = data.getParcelableArrayListExtra("result_selected_photos");
                    Log.d(TAG,"photo selected : "+photoSelectedList.toString());
                    photoPickView.updatePickPhoto(photoSelectedList);
                }
                break;
            case 1002:
                // This case does not check resultCode; success is judged only by
                // getOutputImagePath returning a non-null path, with a toast otherwise.
                String takenPhoto=getOutputImagePath();
                if(takenPhoto!=null){
                    Log.d(TAG,"take photo successfully! photo path : "+takenPhoto);
                    // The flag picks between the two update methods to match the image list read
                    // in getAllBuyDemandPostInfo.
                    if(!photoPickView.isNewPickMode()){
                        photoPickView.updateTakenPhoto(takenPhoto);
                    }else{
                        photoPickView.updateTakenPhoto2(takenPhoto);
                    }
                }else{
                    Log.d(TAG,"take photo failed!");
                    displayToast("Fail to take photo!");
                }

                break;
            case 9999:
                // country chosen
                CountryBean countryBean=data!=null?(CountryBean)data.getParcelableExtra("resultKey"):null;
                if(countryBean!=null){
                    // The chosen bean is kept, then its code and English region name are written
                    // into the form.
                    selectedCountryBean=countryBean;
                    buyInfoView.setCountryCode(countryBean.getCountryCode());
                    buyInfoView.setCountryCodeText(selectedCountryBean.getRegionNameEn());
                }
        }
    }

    private void submitBuyDemandPost(){
        // A NumberFormatException while collecting is only logged; the fields set before it stay
        // in the bean, and the check below still decides whether to stop.
        try{
            getAllBuyDemandPostInfo();
        }catch (NumberFormatException e){
            Log.d(TAG,"submitBuyDemandPost --> NumberFormatException : "+e.getMessage());
        }
        boolean isOk=buyInfoView.checkBuyDemandPostInfoOk();
        Log.d(TAG,"isOk : "+isOk);
        Log.d(TAG,"state : "+buyInfoView.getPostCheckState());
        if(!isOk){
            // Each listed state shows one toast; a state with no case here shows nothing, and
            // every failing state still returns before queuing.
            switch (buyInfoView.getPostCheckState()){
                //product name
                case 1:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_pn));
                    break;
                //specification
                case 2:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_spec));
                    break;
                //order quantity
                case 3:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_oq));
                    break;
                //expired time
                case 4:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_et));
                    break;
                //country code

                case 6:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_cc));
                    break;
                //category info

                case 7:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_category));
                    break;
                //error price
                case 8:
                    UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_state_check_ep));
                    break;
            }
            return;
        }
        Log.d(TAG,"-> post bean datas : "+demandPostBean);
        // The lead is queued in the post-task DB; PostTaskService uploads it in the background and
        // the post-task list shows how far it got.
        presenter.postNewAsyncTask(demandPostBean, isEditMode);
        // The result screen gets only the edit flag, not the post data.
        Bundle bundle=new Bundle();
        bundle.putBoolean("isEditMode",isEditMode);
        Intent intent = new Intent(activity, BuyDemandNewPostResultActicity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        if(isEditMode){
            // setResult comes before finish so code 10001 is delivered to whatever started the
            // host activity for a result.
            activity.setResult(10001);
        }
        activity.finish();
        // The success toast is raised once the post is handed to the presenter, right after finish
        // is requested.
        UIUtils.makeToast(StringUtils.getResourceString(R.string.demand_post_result_success));
    }

    /**
     * Get all the info data of the buy demand post
     */
    private void getAllBuyDemandPostInfo(){
        // The holder view is given the edit flag to gather its fields; submitBuyDemandPost calls
        // this before checkBuyDemandPostInfoOk.
        buyInfoView.getPostInfo(isEditMode);
        // Images come from the list that matches the pick mode, mirroring the branch in the camera
        // case of onActivityResult.
        if(!photoPickView.isNewPickMode()){
            demandPostBean.setImagesData(photoPickView.getImagesList());
        }else{
            demandPostBean.setImagesData(photoPickView.getmImagesList2());
        }


        if(isEditMode){
            // The id from the arguments is set only in edit mode; for a new post the bean's id is
            // left untouched.
            demandPostBean.setId(demandId);
        }
    }

    @Override
    public BuyDemandPostBean getPostDatas() {
        // Returns the same shared bean that getAllBuyDemandPostInfo fills, so before a submit it
        // holds only what the activity and holder view have put in it.
        return demandPostBean;
    }
}
