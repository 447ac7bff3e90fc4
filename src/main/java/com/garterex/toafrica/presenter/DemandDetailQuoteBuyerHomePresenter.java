/*
 * Presenter for the buyer-quote form. It loads the popup option lists, posts a new or edited
 * quote, and in edit mode loads an existing quote and rebuilds its images. Each public trigger
 * stores its input in a field, sets requestMode and calls exeuteMultiTasks. doInBackground and
 * updateView then branch on that same requestMode, so the fields written before the call are the
 * ones the model reads. Edit mode runs as a chain: getQuoteDetailData fetches the quote,
 * updateView parses its gallery into galleryList and calls initEditImages, which shows a progress
 * dialog sized to the gallery and starts the custom task. Progress and completion come back as
 * handler messages handled in customeProcessMessInMainThread.
 */
package com.garterex.toafrica.presenter;

import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.adapter.BuyDemandPostAdapter;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.DemandDetailQuoteBuyerHomeModel;
import com.garterex.toafrica.model.bean.BuyDemandDetailBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerGalleryItemBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.view.IDemandDetailQuoteBuyerHomeView;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class DemandDetailQuoteBuyerHomePresenter extends
		BaseFragmentPresenter<IDemandDetailQuoteBuyerHomeView, DemandDetailQuoteBuyerHomeModel, String> {
	protected static final String TAG = DemandDetailQuoteBuyerHomePresenter.class.getSimpleName();
	/**
	 * Result for the init-data request, which only fills local option lists and has no server
	 * reply of its own to pass on to updateView.
	 */
	private static final String RESPONSE_RESULT_SUCCES = "success";

	/**
	 * Request mode codes matched in doInBackground and updateView; all share the single
	 * requestMode field, so each trigger overwrites the mode set by the one before it.
	 */
	private static final int REQUEST_MODE_POST_DATA = 1001;
	private static final int REQUEST_MODE_GET_INIT_DATA = 1002;
	private static final int REQUEST_MODE_EDIT_GET_QUOTE_DATA = 1003;
	private static final int REQUEST_MODE_EDIT_GET_QUOTE_IMAGE = 1004;
	private static final int REQUEST_MODE_EDIT_EDIT_IMAGE = 1006;
	private static final int REQUEST_MODE_POST_EDIT_DATA = 1007;

	/**
	 * Form bean shared with the view: taken from the view at construction, replaced by each
	 * postData or postEditData call, and passed to the model for posting and for the edit image
	 * task.
	 */
	private BuyDemandQuoteBuyerDataBean quoteBuyerPostBean;
	/**
	 * Gallery of the quote being edited, parsed in the edit quote data branch of updateView and
	 * read by initEditImages and initEditImageData.
	 */
	private List<BuyDemandQuoteBuyerGalleryItemBean> galleryList;
	/**
	 * Image list first taken from the view; initImageGridView replaces it with the adapter's list,
	 * and it is passed to the model's edit image task.
	 */
	private List<ImageBean> imageDatas;
	/**
	 * Popup option lists, filled by getPopupWindowData during the init and edit-detail requests
	 * and handed to view.initPopupWindow in updateView.
	 */
	private List<String> orderUnits;
	private List<String> shipTermsType;
	private List<String> currencyUnit;
	private List<String> paymentTerm;
	/**
	 * Quote id stored by getQuoteDetailData and read by the model in the edit quote data branch.
	 */
	private int id;
	/**
	 * Message codes posted by the two send methods below and handled in
	 * customeProcessMessInMainThread.
	 */
	public static final int REQUEST_MODE_UPDATE_PROGRESS_DOING = 2000;
	public static final int REQUEST_MODE_UPDATE_PROGRESS_DONE = 2001;

	private boolean isEditMode;

	/**
	 * Hands the image list, form bean and gallery to the model; an interruption or execution
	 * failure is only printed as a stack trace and not rethrown.
	 */
	private void initEditImageData() {
		try {
			((DemandDetailQuoteBuyerHomeModel) model).initEditImageData2(imageDatas, quoteBuyerPostBean,
					galleryList);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	protected void customeProcessMessInBackgroundThread(int what) {
		// The super call runs first so messages the base class handles are still processed before
		// the custom codes are checked.
		super.customeProcessMessInBackgroundThread(what);
		switch (what) {
		// message that starts the custom background task
		case 9112303:
			Log.d(TAG, "TO_START_CUSTOM_BACKGROUND_TASK : " + what);
			initEditImageData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void customeProcessMessInMainThread(Message msg) {
		super.customeProcessMessInMainThread(msg);
		switch (msg.what) {
		case REQUEST_MODE_UPDATE_PROGRESS_DOING:
			// msg.obj holds the Integer that sendUpdateEditImageInitProgressTask boxed into the
			// message.
			int current = (Integer) msg.obj;
			Log.d(TAG, "progress : " + current);
			view.updateEditImageInitProgress(current);
			break;
		case REQUEST_MODE_UPDATE_PROGRESS_DONE:
			Log.d(TAG, "progress done : ");
			// The dialog is closed before notifyGridView so the grid refresh happens once image
			// loading has reported done.
			view.dismissEditImageInitProgressDialog();
			notifyGridView();
			break;
		default:
			break;
		}

	}

	public DemandDetailQuoteBuyerHomePresenter(IFragmentView demandDetailQuoteBuyerHomeView, LayoutInflater inflater) {
		super(demandDetailQuoteBuyerHomeView, inflater);
		// The model gets this presenter in all three of its constructor arguments.
		model = new DemandDetailQuoteBuyerHomeModel(this, this, this);
		// The view argument must implement IDemandDetailQuoteBuyerHomeView, or this cast throws
		// ClassCastException; the initial image list and form bean come from it.
		IDemandDetailQuoteBuyerHomeView view = ((IDemandDetailQuoteBuyerHomeView) demandDetailQuoteBuyerHomeView);
		imageDatas = view.getImageDatas();
		quoteBuyerPostBean = view.getPostDatas();
	}

	@Override
	protected String doInBackground() {

		// An unknown mode leaves result null. The init mode fills the option lists and returns the
		// success marker, while the edit-detail mode fills them and also returns the model's raw
		// detail string.
		String result = null;
		switch (requestMode) {
		case REQUEST_MODE_POST_DATA:
			result = ((DemandDetailQuoteBuyerHomeModel) model).postData(quoteBuyerPostBean);
			break;
		case REQUEST_MODE_POST_EDIT_DATA:
			result = ((DemandDetailQuoteBuyerHomeModel) model).postEditData(quoteBuyerPostBean);
			break;
		case REQUEST_MODE_GET_INIT_DATA:
			getPopupWindowData();
			result = RESPONSE_RESULT_SUCCES;
			break;
		case REQUEST_MODE_EDIT_GET_QUOTE_DATA:
			// 获取quote的详细信息
			getPopupWindowData();
			result = ((DemandDetailQuoteBuyerHomeModel) model).getEditInitData(id);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected void updateView(String backgroundResult) {
		switch (requestMode) {
		// Both post modes pass the model's reply unchanged to the result page.
		case REQUEST_MODE_POST_EDIT_DATA:
		case REQUEST_MODE_POST_DATA:
			view.toPostResultPage(backgroundResult);
			break;
		case REQUEST_MODE_GET_INIT_DATA:
			// Only the init mode closes the base progress dialog here before showing the options.
			dismissProgressDialog();
			view.initPopupWindow(orderUnits, shipTermsType, currencyUnit, paymentTerm);
			break;
		case REQUEST_MODE_EDIT_GET_QUOTE_DATA:

			view.initPopupWindow(orderUnits, shipTermsType, currencyUnit, paymentTerm);

			// The quote fields and the gallery are parsed from the same reply string. galleryList
			// must be set before initEditImages, which sizes its progress dialog from it.
			BuyDemandQuoteBuyerDataBean result = (BuyDemandQuoteBuyerDataBean) ((DemandDetailQuoteBuyerHomeModel) model)
					.parseQuoteDetailData(backgroundResult);
			galleryList = (List<BuyDemandQuoteBuyerGalleryItemBean>) ((DemandDetailQuoteBuyerHomeModel) model).parseQuoteGalleryData(backgroundResult);
			view.setEditImgNum(galleryList);
			view.initEditFragmentView(result);

			initEditImages();
			break;
		default:
			break;
		}

	}

	/**
	 * Each list comes from its own model call, and all four are reassigned on every init or
	 * edit-detail request.
	 */
	private void getPopupWindowData() {
		orderUnits = ((DemandDetailQuoteBuyerHomeModel) model).getOrderUnitData();
		shipTermsType = ((DemandDetailQuoteBuyerHomeModel) model).getShipTermsTypeData();
		currencyUnit = ((DemandDetailQuoteBuyerHomeModel) model).getCurrencyUnitData();
		paymentTerm = ((DemandDetailQuoteBuyerHomeModel) model).getPaymenTypeData();
	}

	public void initFragmentView(BuyDemandDetailBean bean) {
		((IDemandDetailQuoteBuyerHomeView) view).initFragmentView(bean);
	}

	public BuyDemandDetailBean parseResultJsonData(String jsonData) {
		return ((DemandDetailQuoteBuyerHomeModel) model).parseResultJsonData(jsonData);
	}

	public void initImageGridView(List<ImageBean> datas) {
		// Replaces imageDatas with the given list. The adapter's add, update and click callbacks
		// forward to the view rather than changing the list here.
		imageDatas = datas;
		BuyDemandPostAdapter adapter = new BuyDemandPostAdapter(layoutInflater, datas) {
			@Override
			public void addDemandPostImage() {
				((IDemandDetailQuoteBuyerHomeView) DemandDetailQuoteBuyerHomePresenter.this.view).addDemandPostImage();
			}

			@Override
			public void updateData(int position, ImageBean bean) {
				Log.d(DemandDetailQuoteBuyerHomePresenter.TAG, "position : " + position);
				((IDemandDetailQuoteBuyerHomeView) DemandDetailQuoteBuyerHomePresenter.this.view).updateData(position, bean);
			}

			@Override
			public void onImageClicked(List<ImageBean> datas, int currentPosition) {
				((IDemandDetailQuoteBuyerHomeView) DemandDetailQuoteBuyerHomePresenter.this.view).onImageClicked(datas, currentPosition);
			}
		};
		IDemandDetailQuoteBuyerHomeView iDemandDetailQuoteBuyerView = (IDemandDetailQuoteBuyerHomeView) view;
		iDemandDetailQuoteBuyerView.initImageGridView(adapter);
	}

	public void notifyGridView() {
		((IDemandDetailQuoteBuyerHomeView) view).notifyGridView();
	}

	/**
	 * 初始化popupWindow
	 */
	public void initPopupWindow() {
		requestMode = REQUEST_MODE_GET_INIT_DATA;
		super.exeuteMultiTasks();
	}

	/**
	 * The bean is stored before exeuteMultiTasks so that doInBackground posts this bean and not
	 * the one taken at construction.
	 */
	public void postData(BuyDemandQuoteBuyerDataBean quoteBuyerPostBean) {
		this.quoteBuyerPostBean = quoteBuyerPostBean;
		requestMode = REQUEST_MODE_POST_DATA;
		exeuteMultiTasks();
	}

	public void postEditData(BuyDemandQuoteBuyerDataBean quoteBuyerPostBean) {
		this.quoteBuyerPostBean = quoteBuyerPostBean;
		requestMode = REQUEST_MODE_POST_EDIT_DATA;
		exeuteMultiTasks();
	}

	/**
	 * 对于编辑模式,当进入时获取ID的信息
	 */
	public void getQuoteDetailData(int id) {
		// The id must be stored before the request starts, because the model reads it in
		// doInBackground.
		this.id = id;
		requestMode = REQUEST_MODE_EDIT_GET_QUOTE_DATA;
		exeuteMultiTasks();
	}

	public void initEditImages() {
		requestMode = REQUEST_MODE_EDIT_EDIT_IMAGE;
		// Precondition: galleryList is non-null, as set by the edit-detail branch of updateView. A
		// gallery of 4 items gives a progress dialog maximum of 4.
		int maxProgress = galleryList.size();
		view.showEditImageInitProgressDialog(maxProgress);
		executeCustomMultiTasksNoDialog();
	}

	public void sendUpdateEditImageInitProgressTask(int current) {
		// Posts the count on viewHanlder after 300 ms. For a current value of 2, the main-thread
		// branch then calls view.updateEditImageInitProgress(2).
		Message message = viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DOING, current);
		viewHanlder.sendMessageDelayed(message, 300);
	}

	public void sendFinishEditImageInitProgressTask() {
		// Uses the same 300 ms delay as progress messages, so a done message sent after the last
		// progress update is queued after it.
		Message message = viewHanlder.obtainMessage(REQUEST_MODE_UPDATE_PROGRESS_DONE);
		viewHanlder.sendMessageDelayed(message, 300);
	}

	public void clearImageCache() {
		((DemandDetailQuoteBuyerHomeModel) model).clearImageCache();
	}

	public void stopIamgeDownlaod() {
		((DemandDetailQuoteBuyerHomeModel) model).stopImageDownload();
		// Closes the progress dialog right after asking the model to stop downloading.
		view.dismissEditImageInitProgressDialog();
	}

}
