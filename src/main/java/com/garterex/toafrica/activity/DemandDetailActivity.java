/*
 * Shows one buying lead fetched by id. The presenter loads it and calls back into this screen:
 * updateView fills the header, price, dates, time left and the image pager; initOption picks which
 * action buttons suit the viewer; setResultData keeps the raw JSON used when opening the tabs and
 * the edit screen. The mode flag from the intent decides at start whether the title-bar edit menu
 * or the bottom bar and share icon are shown. A radio group swaps two sub-fragments held in the
 * inherited fragment map. Cancel and delete share one confirmation callback that reads dialogMode,
 * and a successful cancel, delete or edit closes the screen with result code 2001, while the back
 * paths use 2002.
 */
package com.garterex.toafrica.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ImageViewPagerAdapter;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.common.CommonConstants;
import com.garterex.toafrica.fragment.DemandDetailSubDetailFragment;
import com.garterex.toafrica.fragment.DemandDetailSubQuotationFragment;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.NetworkUtils;
import com.garterex.toafrica.framework.util.ShareUtil;
import com.garterex.toafrica.framework.util.StringUtils;
import com.garterex.toafrica.framework.view.CirclePageIndicator;
import com.garterex.toafrica.framework.view.IndexView;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandDetailGalleryBean;
import com.garterex.toafrica.model.bean.ParseSingleBuyDemandDetailBean;
import com.garterex.toafrica.presenter.DemandDetailPresenter;
import com.garterex.toafrica.view.IDemandDetailView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DemandDetailActivity extends BaseFragmentActivity<DemandDetailPresenter> implements
                                                                                                                                                       IDemandDetailView,
                                                                                                                                                       RadioGroup.OnCheckedChangeListener,
                                                                                                                                                       View.OnClickListener,
                                                                                                                                                       android.widget.CompoundButton.OnCheckedChangeListener,
                                                                                                                                                       DialogInterface.OnClickListener {

  private final static String TAG = DemandDetailActivity.class.getSimpleName();

  /**
   * Extra key for the raw lead JSON passed to the sub-fragments and the contact screen.
   */
  public final static String FLAG_DEMAND_RESULT_DATA = "demand_result_data";
  /**
   * Extra key for the long lead id read in initInfo and used to fetch the lead.
   */
  public final static String FLAG_DEMAND_DETAIL = "demand_details";

  /**
   * Extra key for a boolean; true shows the edit menu icon and hides the bottom bar and the share
   * icon.
   */
  public final static String FLAG_DEMAND_MODE = "demand_mode";

  /**
   * Request code for the edit screen; onActivityResult pairs it with RESULT_CODE_BUYLEAD_MODIFIED,
   * which has the same value 10001 but is compared as a separate constant.
   */
  public final static int REQUEST_CODE_BUYLEAD_EDIT = 10001;

  public final static int RESULT_CODE_BUYLEAD_MODIFIED = 10001;
  public final static int RESULT_CODE_BUYLEAD_NOT_MODIFIED = 10002;

  /**
   * Fragment ids; loadFragment turns them into the string keys "1" and "2" under which
   * initFragmentView stores the fragments in mapFragments.
   */
  private final static int
      FRAGMENT_DETAILS = 1, // Details
      FRAGMENT_QUOTATIONS = 2; // Quotation

  private RadioGroup rg_details;
  private RadioButton rb_details, rb_quotations;

  private DemandDetailSubDetailFragment subDetailFragment;
  private DemandDetailSubQuotationFragment subQuotationFragment;

  private ViewPager vp_picture;

  private CirclePageIndicator cpi_indicator;
  private ImageViewPagerAdapter iVPAdapter;
  private Button bt_close, bt_contact, bt_quote, bt_delete, bt_edit;
  private RelativeLayout rl_pic;

  private ImageView displayImage, iv_back, iv_edit, iv_icon;
  private ImageView ivShare;
  private IndexView indexView;
  /**
   * Medium and original image URLs, kept index-aligned with the pager pages so one pager position
   * picks the matching entry in both.
   */
  private ArrayList<String> imageList, largeImageList;

  private TextView
      tv_title, // Header
      tv_status, // Subheader
      tv_quantity, // Leads Details
      tv_price, tv_purchasePower, tv_posted, tv_expired, tv_timeleft; // Leads Details

  private FrameLayout fl_container, fl_buttom;

  private LinearLayout ll_buttom;

  /**
   * Page views handed to ImageViewPagerAdapter; rebuilt on every defineViewPager call.
   */
  private List<Object> rlalistViews;
  /**
   * Raw lead JSON from setResultData; null until the presenter calls back, and forwarded unchanged
   * in bundles.
   */
  private String resultData;

  private PopupWindow pw_edit;

  /**
   * Parsed lead set by updateView; null until then, which the share, contact and quote checks test
   * for.
   */
  private BuyDemandDetailBean data;
  private boolean isEditable;

  private List<BuyDemandDetailGalleryBean> galleryList;
  private long demandID;

  /**
   * Confirmation dialog, created lazily on first request and kept for later shows.
   */
  private AlertDialog ad_cancel;

  /**
   * Values of dialogMode that tell the positive dialog button which presenter call to make.
   */
  public final static int
      DIALOG_DELETE_CONFIRM = 0,
      DIALOG_CANCEL_CONFIRM = 1;

  int dialogMode = 0;
  /**
   * Placeholder text for missing price parts and purchase power, read from resources in initData.
   */
  private String emptyString;

  /**
   * Reads the lead id and mode from the launching intent's extras; the extras bundle must exist,
   * and absent keys fall back to 0 and false.
   */
  @Override
  protected void initInfo() {
    Bundle bundle = getIntent().getExtras();
    demandID = bundle.getLong(FLAG_DEMAND_DETAIL);
    isEditable = bundle.getBoolean(FLAG_DEMAND_MODE);
    Log.d(TAG, "demand id : " + demandID);
  }

  @Override
  protected void initView() {
    super.initView();

    setContentView(R.layout.demand_detail);
    iv_back = findViewById(R.id.iv_title_back);
    iv_back.setOnClickListener(this);

    TextView tvTitle = findViewById(R.id.tv_title_name);
    tvTitle.setText(R.string.demand_detail_title);

    iv_edit = findViewById(R.id.iv_title_right);
    iv_edit.setOnClickListener(this);

    fl_container = findViewById(R.id.container);
    // Makes the container able to take focus ahead of its children; see
    // disableScrollViewChildFocus.
    disableScrollViewChildFocus(fl_container);

    ll_buttom = findViewById(R.id.ll_buttom);

    bt_contact = findViewById(R.id.bt_contact);
    bt_contact.setOnClickListener(this);
    bt_quote = findViewById(R.id.bt_quote);
    bt_quote.setOnClickListener(this);
    bt_close = findViewById(R.id.bt_close);
    bt_close.setOnClickListener(this);
    bt_edit = findViewById(R.id.bt_edit);
    bt_edit.setOnClickListener(this);
    bt_delete = findViewById(R.id.bt_delete);
    bt_delete.setOnClickListener(this);

    // Mode decides which action area exists: the editable view gets the title-bar edit icon, the
    // other gets the bottom bar, whose individual buttons initOption sets later.
    if (!isEditable) {
      iv_edit.setVisibility(View.GONE);
      ll_buttom.setVisibility(View.VISIBLE);
    } else {
      iv_edit.setVisibility(View.VISIBLE);
      ll_buttom.setVisibility(View.GONE);
    }

    tv_title = findViewById(R.id.tv_title);
    tv_status = findViewById(R.id.tv_status);

    tv_quantity = findViewById(R.id.tv_demand_details_quantity);
    tv_price = findViewById(R.id.tv_demand_expected_price);
    tv_purchasePower = findViewById(R.id.tv_demand_purchase_power);
    tv_posted = findViewById(R.id.tv_demand_posted);
    tv_expired = findViewById(R.id.tv_demand_expired);
    tv_timeleft = findViewById(R.id.tv_demand_details_tiemleft);

    rg_details = findViewById(R.id.rg_demand_details);
    rg_details.setOnCheckedChangeListener(this);
    rb_details = findViewById(R.id.rb_demand_details);
    rb_quotations = findViewById(R.id.rb_demand_qutotations);

    vp_picture = findViewById(R.id.vp_bd_pic);
    cpi_indicator = findViewById(R.id.cpi_bd_pic);
    indexView = findViewById(R.id.custom_index_view);

    ivShare = findViewById(R.id.iv_title_right2);
    ivShare.setOnClickListener(this);

    if (isEditable) {
      ivShare.setVisibility(View.GONE);
    } else {
      ivShare.setVisibility(View.VISIBLE);
    }

    // Only creates the fragments; nothing is shown until a tab is checked or the presenter calls
    // one of the init*FragmentView methods.
    initFragmentView();
  }

  @Override
  protected void initFragmentView() {
    // Both fragments are created once and stored under string keys so switchFragmentView can find
    // them by the key loadFragment builds.
    subDetailFragment = new DemandDetailSubDetailFragment();
    subQuotationFragment = new DemandDetailSubQuotationFragment();
    mapFragments.put(FRAGMENT_DETAILS + "", subDetailFragment);
    mapFragments.put(FRAGMENT_QUOTATIONS + "", subQuotationFragment);
  }

  @Override
  protected void initTitleView() {
  }

  @Override
  protected void initData() {
    // The presenter gets this activity as its view; its results arrive through updateView,
    // initOption, setResultData and the cancel and delete callbacks.
    presenter = new DemandDetailPresenter(this, layoutInflater);
    presenter.obtainData(demandID);
    emptyString = getResources().getString(R.string.demand_detail_empty);
  }

  @Override
  public void updateView(ParseSingleBuyDemandDetailBean resultBean) {
    // A null result leaves the screen as it was.
    if (resultBean == null) {
      return;
    }
    data = resultBean.getData();
    galleryList = data.getBuyGallerys();

    tv_title.setText(data.getProductName());
    String statusText = null;
    // Maps status codes to labels; a code with no case, such as 2, leaves statusText null, so the
    // status view shows empty text.
    switch (data.getStatus()) {
      case -1:
        statusText = StringUtils.getResourceString(R.string.demand_manage_status_approval);
        break;
      case 0:
        statusText = StringUtils.getResourceString(R.string.demand_manage_status_not_approval);
        break;
      case 1:
        statusText = StringUtils.getResourceString(R.string.demand_manage_status_quotation);
        break;
      case 3:
        statusText = StringUtils.getResourceString(R.string.demand_manage_status_done);
        break;
      case 4:
        statusText = StringUtils.getResourceString(R.string.demand_manage_status_canceled);
        break;
      case 5:
        statusText = StringUtils.getResourceString(R.string.demand_manage_status_expired);
        break;
    }
    tv_status.setText(statusText);
    tv_quantity.setText(data.getOrderQuantity() + " " + data.getOrderQuantityUnit());
    // 期望价格
    String temPrice = data.getExpectedPrice();
    String temCurrencyUnit = data.getExpectedCurrencyUnit();

    String temQuantityUnit = data.getExpectedQuantityUnit();

    // Each missing price part becomes the placeholder, so a lead with a price but no units shows
    // placeholder, price and placeholder separated by spaces.
    temCurrencyUnit = temCurrencyUnit == null ? emptyString : temCurrencyUnit;
    temPrice = temPrice == null ? emptyString : temPrice;
    temQuantityUnit = temQuantityUnit == null ? emptyString : temQuantityUnit;

    tv_price.setText(temCurrencyUnit + " " + temPrice + " " + temQuantityUnit);

    // 采购力度
    String measureUnit = data.getAnnualSalesMeasureUnit();
    int volume = data.getAnnualSalesVolume();
    // Purchase power shows only the unit text, and only when the annual volume is positive and the
    // unit exists; a zero volume shows the placeholder even if a unit is present.
    if (volume > 0 && measureUnit != null) {
      tv_purchasePower.setText(measureUnit);
    } else {
      tv_purchasePower.setText(emptyString);
    }

    // 发布时间
    String postedTime = data.getCreateTime();
    // Keeps the date part before the first space and swaps dashes for slashes, so yyyy-MM-dd
    // HH:mm:ss becomes yyyy/MM/dd; the value needs a space, because indexOf returning -1 would
    // make substring throw.
    postedTime = postedTime.substring(0, postedTime.indexOf(' ')).replace('-', '/');
    tv_posted.setText(postedTime);
    // 过期时间
    String expiredTime = data.getExpiredTime();
    expiredTime = expiredTime.substring(0, expiredTime.indexOf(' ')).replace('-', '/');
    tv_expired.setText(expiredTime);

    // 剩余时间
    Date nowTime = DateUtils.getNowDate();
    Date endTime = DateUtils.getDate(data.getExpiredTime());
    Map<String, Long> temMap = DateUtils.getTimeLeft(nowTime, endTime);
    // 显示剩余的天数
    Long day = temMap.get(DateUtils.DAY_LEFT);
    // 显示剩余的小时
    Long hour = temMap.get(DateUtils.HOUR_LEFT);

    // Once the expiry is past, both counts are shown as 0 whatever the time-left map holds.
    if (nowTime.after(endTime)) {
      tv_timeleft.setText(StringUtils.getResourceString(R.string.demand_detail_time_left_day, "0") + " " +
                              StringUtils.getResourceString(R.string.demand_detail_time_left_hour, "0"));
    } else {
      // The day and hour values are read from the map again here and formatted into the two
      // resource strings, joined by a space.
      tv_timeleft.setText(
          StringUtils.getResourceString(R.string.demand_detail_time_left_day,
                                        temMap.get(DateUtils.DAY_LEFT) + "") +
              " " +
              StringUtils.getResourceString(R.string.demand_detail_time_left_hour,
                                            temMap.get(DateUtils.HOUR_LEFT) + ""));
    }

    // The quotations tab label carries the quote count.
    rb_quotations.setText(StringUtils.getResourceString(R.string.demand_detail_quotations,
                                                        resultBean.getData().getQuoteNum() + ""));

    // The pager is rebuilt from the gallery on every update.
    defineViewPager(galleryList);
  }

  private void loadFragment(int fragment, Bundle bundle) {
    // Fragment ids are passed as strings because mapFragments is keyed by the id's decimal text.
    switchFragmentView(fragment + "", bundle);
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // The old position is captured before overwriting, so after the switch oldFragmentPosition and
    // currentFragmentPosition hold the previous and the new tab.
    oldFragmentPosition = currentFragmentPosition;
    Bundle bundle = new Bundle();
    // Both tabs receive the same raw JSON, which is null if setResultData has not run yet.
    bundle.putString(FLAG_DEMAND_RESULT_DATA, resultData);
    switch (checkedId) {
      case R.id.rb_demand_details:
        currentFragmentPosition = FRAGMENT_DETAILS;
        loadFragment(FRAGMENT_DETAILS, bundle);
        break;
      case R.id.rb_demand_qutotations:
        currentFragmentPosition = FRAGMENT_QUOTATIONS;
        loadFragment(FRAGMENT_QUOTATIONS, bundle);
        break;

      default:
        break;
    }
  }

  /*****************************
   * SubDetailFragment View *
   *****************************/

  @Override
  public void initDetailSubDetailFragmentView(Bundle bundle) {
    // Lets the presenter open the details tab with its own bundle without changing
    // currentFragmentPosition.
    loadFragment(FRAGMENT_DETAILS, bundle);
  }

  @Override
  public void updateDetailFragmentView(ParseSingleBuyDemandDetailBean resultBean) {
  }

  @Override
  public void initDetailSubQuotationFragmentView(Bundle bundle) {
    loadFragment(FRAGMENT_QUOTATIONS, bundle);
  }

  @Override
  public void setImageViewPager(PagerAdapter pagerAdapter, int curretItem) {
  }

  @Override
  public void setListAdapter(MyBaseAdapter baseAdapter) {
  }

  @Override
  public void setOtherListAdapter(MyBaseAdapter baseAdapter) {
  }

  @Override
  public void setGridAdapter(MyBaseAdapter baseAdapter) {
  }

  @Override
  public void toCancelResult(boolean isCancelSuccess) {
    // On success the screen closes with result code 2001 after a long toast; on failure it stays
    // open so the user can try again.
    if (isCancelSuccess) {
      Toast.makeText(this, "Cancel buying lead successfully!", Toast.LENGTH_LONG).show();
      setResult(2001);
      finish();
    } else {
      Toast.makeText(this, "Failed to cancel buying lead!", Toast.LENGTH_LONG).show();
    }
  }

  @Override
  public void toDeleteResult(boolean isDeleteSuccess) {
    if (isDeleteSuccess) {
      Toast.makeText(this, "Delete buying lead successfully!", Toast.LENGTH_LONG).show();
      setResult(2001);
      finish();
    } else {
      Toast.makeText(this, "Failed to delete buying lead!", Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Title back and system back both end here with result code 2002, whichever mode is active.
   */
  private void finishCurrentActivity() {
    setResult(2002);
    finish();
  }

  /**
   * Finishes first, then brings up the lead list; FLAG_ACTIVITY_SINGLE_TOP reuses the list
   * instance if it is already on top of the task instead of stacking a new one.
   */
  private void finishCurrentActivityToDemandListActivity() {
    finish();
    Intent intent = new Intent(this, BuyDemandActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
  }

  @Override
  public void onBackPressed() {

    if (isEditable) {
      finishCurrentActivity();
    } else {
      finishCurrentActivity();
    }
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_title_back:
        if (isEditable) {
          finishCurrentActivity();
        } else {

          finishCurrentActivity();
        }
        break;
      case R.id.iv_title_right:
        // Show Popup edit menu
        showEditPopupwindow();
        break;
      // Popup Edit entry: the popup is dismissed before the form opens, and the raw JSON plus the
      // id are passed so the form starts filled; the outcome returns in onActivityResult.
      case R.id.tv_edit:
        dimissEditPopupWindow();
        Intent intent = new Intent(this, BuyDemandPostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditMode", true);
        bundle.putString("jsonData", resultData);
        bundle.putLong("demandId", demandID);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_BUYLEAD_EDIT);
        break;
      // Popup Delete entry goes through the same confirmation as the bottom Delete button.
      case R.id.tv_delete:
        dimissEditPopupWindow();
        showDeleteConfirmDialog();
        break;
      case R.id.bt_delete:
        showDeleteConfirmDialog();
        break;
      case R.id.bt_contact:
        // Contact needs a live network, some loaded lead data and a signed-in user, checked in
        // that order; with no data yet the click does nothing, and a signed-out user is sent to
        // login.
        if (NetworkUtils.isNetWorkActive()) {
          if (!TextUtils.isEmpty(resultData) || data != null) {
            if (CommonConstants.getUserInfoBean() != null) {
              Intent conntactIntet = new Intent(this, BuyContactActivity.class);
              // The JSON is taken from the presenter here, not from the resultData field.
              String jsonData = presenter.getResultData();
              Bundle bun = new Bundle();
              bun.putString(FLAG_DEMAND_RESULT_DATA, jsonData);
              conntactIntet.putExtras(bun);
              startActivity(conntactIntet);
            } else {
              toLogin();
            }
          }
        } else {
          displayToast(R.string.network_available);
        }
        break;
      case R.id.bt_quote:
        if (NetworkUtils.isNetWorkActive()) {
          if (!TextUtils.isEmpty(resultData) || data != null) {
            if (CommonConstants.getUserInfoBean() != null) {
              // Same checks as Contact; the quote screen gets the presenter's JSON under its own
              // key.
              Intent quoteIntet = new Intent(this, BuyDemandQuoteActivity.class);
              String jsonData = presenter.getResultData();
              Bundle quoteBun = new Bundle();
              quoteBun.putString("get_buylead_json_data", jsonData);
              quoteIntet.putExtras(quoteBun);
              startActivity(quoteIntet);
            } else {
              toLogin();
            }
          }
        } else {
          displayToast(R.string.network_available);
        }
        break;
      case R.id.bt_edit:
        // Bottom-bar Edit opens the same form as the popup Edit entry with the same extras.
        Intent intent2 = new Intent(this, BuyDemandPostActivity.class);
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("isEditMode", true);
        bundle2.putString("jsonData", resultData);
        bundle2.putLong("demandId", demandID);
        intent2.putExtras(bundle2);
        startActivityForResult(intent2, REQUEST_CODE_BUYLEAD_EDIT);
        break;
      case R.id.bt_close:
        // Closing an open lead cancels it (status 4).
        showCancelConfirmDialog();
        break;
      case R.id.iv_title_right2:
        // The share text is the product name followed by a page link built from the lead id;
        // nothing is shared until updateView has set data.
        String shareUrl = "http://m.market.example/buy/view/" + demandID + ".html";
        if (data == null) {
          break;
        }
        String shareContent = data.getProductName() + " " + shareUrl;
        ShareUtil.getInstance().share(this, shareContent);
        Log.d(TAG, "shareUrl : " + shareUrl);
        break;
      case R.id.iv_pic:
        // Opens the full-size viewer with both URL lists and the page now showing; since the lists
        // are index-aligned, that position selects the same image in each.
        Intent i = new Intent(this, ShowBigImageActivity.class);
        i.putStringArrayListExtra("imagelist", imageList);
        i.putStringArrayListExtra("largeimagelist", largeImageList);
        i.putExtra("position", vp_picture.getCurrentItem());
        startActivity(i);
        break;
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the positive button acts; dialogMode, set by whichever show method ran last, picks
    // cancel or delete, and data must already be set because its id is read here.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      if (dialogMode == DIALOG_CANCEL_CONFIRM) {
        presenter.cancelBuyLead(data.getId());
      } else if (dialogMode == DIALOG_DELETE_CONFIRM) {
        presenter.deleteBuyLead(data.getId());
      }
    }
  }

  private void showCancelConfirmDialog() {
    // Sets the mode before showing so the positive-button handler calls cancelBuyLead.
    dialogMode = DIALOG_CANCEL_CONFIRM;
    if (ad_cancel == null) {
      AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
      adBuilder
          .setTitle("Cancel Buying Leads")
          .setMessage("Are you sure to Cancel?")
          .setPositiveButton("Yes", this)
          .setNegativeButton("No", null);
      ad_cancel = adBuilder.create();
    }
    ad_cancel.show();
  }

  private void showDeleteConfirmDialog() {
    // Sets the mode before showing so the positive-button handler calls deleteBuyLead.
    dialogMode = DIALOG_DELETE_CONFIRM;
    if (ad_cancel == null) {
      AlertDialog.Builder adBuilder = new AlertDialog.Builder(this);
      adBuilder
          .setTitle("Delete Buying Leads")
          .setMessage("Are you sure to Delete?")
          .setPositiveButton("Yes", this)
          .setNegativeButton("No", null);
      ad_cancel = adBuilder.create();
    }
    ad_cancel.show();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
  }

  private void showEditPopupwindow() {

    // Built once on first use; later calls only show it again.
    if (pw_edit == null) {
      View pw_popupwindow = layoutInflater.inflate(R.layout.buy_demand_popup_edit, null, false);
      pw_edit = new PopupWindow(pw_popupwindow,
                                WindowManager.LayoutParams.WRAP_CONTENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
      pw_edit.setTouchable(true);
      // Outside touches reach the interceptor below as ACTION_OUTSIDE events.
      pw_edit.setOutsideTouchable(true);

      pw_edit.setTouchInterceptor(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // 这里如果返回true的话，touch事件将被拦截
          // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
          if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            pw_edit.dismiss();
            return true;
          }
          return false;
        }
      });

      TextView tv_edit = pw_popupwindow.findViewById(R.id.tv_edit);
      TextView tv_delete = pw_popupwindow.findViewById(R.id.tv_delete);
      // Both entries route to this activity's onClick, where tv_edit and tv_delete dismiss the
      // popup first.
      tv_edit.setOnClickListener(this);
      tv_delete.setOnClickListener(this);

      // A touch on the popup's own content dismisses it; returning false lets the touch go on to
      // its normal handling.
      pw_popupwindow.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (pw_edit.isShowing()) {
            pw_edit.dismiss();// 关闭
          }
          return false;
        }
      });
    }
    // Anchored under the edit icon; with WRAP_CONTENT the popup's getWidth() returns that
    // constant, -2, so for a 48-pixel icon the x offset is -50, moving the popup left.
    pw_edit.showAsDropDown(iv_edit, pw_edit.getWidth() - iv_edit.getWidth(), 0);
  }

  /**
   * Does nothing if the popup was never built or is already hidden.
   */
  private void dimissEditPopupWindow() {
    if (pw_edit != null && pw_edit.isShowing()) {
      pw_edit.dismiss();
    }
  }

  private void defineViewPager(List<BuyDemandDetailGalleryBean> galleryList) {
    rlalistViews = new ArrayList<>();

    imageList = new ArrayList<>();
    largeImageList = new ArrayList<>();
    // The cover image is used only when the gallery is empty.
    String coverImg = data.getCoverImg();
    // This first page view serves only the empty-gallery case; the loop replaces rl_pic and
    // displayImage for each gallery entry.
    rl_pic = (RelativeLayout) layoutInflater.inflate(R.layout.pic_vp_item, null);
    displayImage = rl_pic.findViewById(R.id.iv_pic);
    displayImage.setOnClickListener(this);
    Picasso myPicasso = Picasso.get();
    myPicasso.setIndicatorsEnabled(false);

    // A null gallery is treated as empty, so the cover path below runs.
    if (galleryList == null) {
      galleryList = new ArrayList<>();
    }

    for (int index = 0; index < galleryList.size(); index++) {
      rl_pic = (RelativeLayout) layoutInflater.inflate(R.layout.pic_vp_item, null);
      displayImage = rl_pic.findViewById(R.id.iv_pic);
      displayImage.setOnClickListener(this);
      myPicasso = Picasso.get();
      myPicasso.setIndicatorsEnabled(false);

      // The pager shows the medium image resized and cropped to 400x400, while the original URL is
      // stored at the same index for the full-size viewer.
      String url = galleryList.get(index).getMiddleImg();
      String url_Original = galleryList.get(index).getOriginalImg();
      myPicasso.load(url)
          .placeholder(R.drawable.image_default)
          .resize(400, 400)
          .centerCrop()
          .into(displayImage);
      imageList.add(url);
      largeImageList.add(url_Original);
      rlalistViews.add(rl_pic);
    }

    // With no gallery images the single page shows the cover, and the cover URL fills both lists
    // so the viewer still has one entry.
    if (galleryList.size() == 0) {
      // Add cover picture to image View Pager.
      myPicasso.load(coverImg)
          .placeholder(R.drawable.error)
          .error(R.drawable.error)
          .resize(400, 400)
          .centerCrop()
          .into(displayImage);
      imageList.add(coverImg);
      largeImageList.add(coverImg);
      rlalistViews.add(rl_pic);
    }

    iVPAdapter = new ImageViewPagerAdapter(rlalistViews);
    vp_picture.setAdapter(iVPAdapter);

    vp_picture.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // IndexView counts from 1, so page 0 shows as 1.
        indexView.setCurrentIndex(position + 1);
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageScrollStateChanged(int position) {
      }
    });
    cpi_indicator.setViewPager(vp_picture);

    // The dot indicator is hidden when only the cover page exists.
    if (galleryList.size() == 0) {
      cpi_indicator.setVisibility(View.GONE);
    } else {
      cpi_indicator.setVisibility(View.VISIBLE);
    }
  }

  private void toLogin() {
    // Opens phone login in normal boot mode; this screen stays underneath it.
    Bundle bundle = new Bundle();
    Intent intent = new Intent(getContext(), UserLoginByPhoneActivity.class);
    bundle.putString("BOOT_MODE", "normal");
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void loginResult(Object resultBean) {
  }

  @Override
  public void initOption(ParseSingleBuyDemandDetailBean resultBean) {
    // resultBean must not be null here.
    BuyDemandDetailBean demandDetailBean = resultBean.getData();
    if (CommonConstants.getUserInfoBean() != null) {
      // The viewer owns the lead when the signed-in user id equals the lead's user id; owners get
      // no contact or quote buttons on their own lead.
      if (CommonConstants.getUserInfoBean().getId() == demandDetailBean.getUserId()) {
        bt_contact.setVisibility(View.GONE);
        bt_quote.setVisibility(View.GONE);

        // Statuses -1, 0 and 1 allow closing and editing; statuses 3, 4 and 5 allow editing and
        // deleting; any other status keeps the buttons as they were.
        switch (demandDetailBean.getStatus()) {
          case -1:
          case 0:
          case 1:
            bt_close.setVisibility(View.VISIBLE);
            bt_edit.setVisibility(View.VISIBLE);
            bt_delete.setVisibility(View.GONE);
            break;

          case 3:
          case 4:
          case 5:
            bt_close.setVisibility(View.GONE);
            bt_edit.setVisibility(View.VISIBLE);
            bt_delete.setVisibility(View.VISIBLE);
            break;
        }

      } else {
        bt_contact.setVisibility(View.VISIBLE);
        bt_quote.setVisibility(View.VISIBLE);
        bt_close.setVisibility(View.GONE);
        bt_edit.setVisibility(View.GONE);
        bt_delete.setVisibility(View.GONE);
      }
    } else {
      // Signed-out viewers are sent to login and the buttons stay as laid out.
      toLogin();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A saved edit ends this screen with the same result code 2001 as a successful cancel or
    // delete; any other outcome leaves it open with the old data.
    if (requestCode == REQUEST_CODE_BUYLEAD_EDIT && resultCode == RESULT_CODE_BUYLEAD_MODIFIED) {
      setResult(2001);
      finish();
    }
  }

  @Override
  public void setResultData(String resultData) {
    // Called by the presenter with the raw JSON that later feeds the tab bundles and the edit
    // screen.
    this.resultData = resultData;
  }

  /**
   * Lets the container take focus before its children and requests focus on each touch that
   * reaches it; returning false lets the container's normal touch handling still run.
   */
  private void disableScrollViewChildFocus(ViewGroup viewGroup) {
    if (viewGroup != null) {
      viewGroup.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      viewGroup.setFocusable(true);
      viewGroup.setFocusableInTouchMode(true);
      viewGroup.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          v.requestFocusFromTouch();
          return false;
        }
      });
    }
  }

  /**
   * Reverses disableScrollViewChildFocus: children get focus first, the container stops being
   * focusable and its touch listener is removed.
   */
  private void enableScrollViewChildFocus(ViewGroup viewGroup) {
    if (viewGroup != null) {
      viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      viewGroup.setFocusable(false);
      viewGroup.setFocusableInTouchMode(false);
      viewGroup.setOnTouchListener(null);
    }
  }
}
