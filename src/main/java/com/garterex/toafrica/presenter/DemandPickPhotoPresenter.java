/*
 * Presenter that loads photos to pick from and hands the chosen images to the model for one of
 * four kinds of post: a new buy lead, a contact, a quote or a mail reply. Each handleSelectedImage
 * overload stores the selected paths, the image list and its own bean, sets a distinct mode and
 * calls exeuteMultiTasks; getImages uses mode -1. doInBackground calls the matching model overload
 * for that mode, and updateView either passes the loaded photos to the view or reports that image
 * handling has ended.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.mvp.view.IFragmentView;
import com.garterex.toafrica.model.ChoosePhotosBean;
import com.garterex.toafrica.model.DemandPickPhotoModel;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;
import com.garterex.toafrica.view.IDemandPickPhotoView;

import java.util.List;

public class DemandPickPhotoPresenter extends BaseFragmentPresenter<IDemandPickPhotoView, DemandPickPhotoModel, String> {
	/**
	 * Modes set by the four overloads; photo loading uses -1 and has no named constant.
	 */
	public static final int REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD = 10001;
	public static final int REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT = 10002;
	public static final int REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE = 10003;
	public static final int REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND = 10004;

	/**
	 * Inputs shared by the overloads and doInBackground. Every call overwrites selectedImages and
	 * imageBeanList, while each bean field is written only by its own overload.
	 */
	private List<String> selectedImages;
	private List<ImageBean> imageBeanList;
	private BuyDemandPostBean demandPostBean;
	private BuyDemandContactBuyerDataBean demandContactPostBean;
	private BuyDemandQuoteBuyerDataBean demandQuotePostBean;
	private MailContactReplayPostBean PostBean;
	private ChoosePhotosBean choosePhotosBean;

	@Override
	protected String doInBackground() {
		// Every handled mode sets "success" whatever the model call does; a mode outside these
		// five returns null.
		String result = null;
		switch (requestMode) {
		case -1:
			// Loads the photo choices with the inflater and keeps them for updateView to pass to
			// the view.
			choosePhotosBean = model.getImage(layoutInflater);

			result = "success";
			break;
		case REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD:
			result = "success";
			((DemandPickPhotoModel) model).handleSelectedImage(selectedImages, imageBeanList, demandPostBean);
			break;
		case REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT:
			result = "success";
			((DemandPickPhotoModel) model).handleSelectedImage(selectedImages, imageBeanList, demandContactPostBean);
			break;
		case REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE:
			result = "success";
			((DemandPickPhotoModel) model).handleSelectedImage(selectedImages, imageBeanList, demandQuotePostBean);
			break;
		case REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND:
			result = "success";
			((DemandPickPhotoModel) model).handleSelectedImage(selectedImages, imageBeanList, PostBean);
			break;
		}
		return result;
	}

	@Override
	protected void updateView(String backgroundResult) {
		// All four image modes end in the same completion call; only mode -1 passes data back to
		// the view.
		switch (requestMode) {
		case -1:
			view.getImagesRes(choosePhotosBean);
			break;
		case REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD:
			((IDemandPickPhotoView) view).imageHandleCompleted();
			break;
		case REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT:
			((IDemandPickPhotoView) view).imageHandleCompleted();
			break;
		case REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE:
			((IDemandPickPhotoView) view).imageHandleCompleted();
			break;
		case REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND:
			((IDemandPickPhotoView) view).imageHandleCompleted();
			break;
		}

	}

	public DemandPickPhotoPresenter(IFragmentView demandPostPickPhotoFragmentView, LayoutInflater inflater) {
		super(demandPostPickPhotoFragmentView, inflater);
		model = new DemandPickPhotoModel(this, this);
	}

	public void handleSelectedImage(List<String> selectedImages, List<ImageBean> imageBeanList,
			BuyDemandPostBean demandPostBean) {
		// The mode and all three inputs are set before exeuteMultiTasks, which is the state the
		// buy-lead branch of doInBackground reads.
		requestMode = REQUEST_MODE_IMAGE_HANDLE_NEW_BUYLEAD;
		this.selectedImages = selectedImages;
		this.imageBeanList = imageBeanList;
		this.demandPostBean = demandPostBean;
		exeuteMultiTasks();
	}

	public void handleSelectedImage(List<String> selectedImages, List<ImageBean> imageBeanList,
			BuyDemandContactBuyerDataBean demandContactPostBean) {
		requestMode = REQUEST_MODE_IMAGE_HANDLE_NEW_CONTACT;
		this.selectedImages = selectedImages;
		this.imageBeanList = imageBeanList;
		this.demandContactPostBean = demandContactPostBean;
		exeuteMultiTasks();
	}

	public void handleSelectedImage(List<String> selectedImages, List<ImageBean> imageBeanList,
			BuyDemandQuoteBuyerDataBean demandQuotePostBean) {
		requestMode = REQUEST_MODE_IMAGE_HANDLE_NEW_QUOTE;
		this.selectedImages = selectedImages;
		this.imageBeanList = imageBeanList;
		this.demandQuotePostBean = demandQuotePostBean;
		exeuteMultiTasks();
	}
	public void handleSelectedImage(List<String> selectedImages, List<ImageBean> imageBeanList,
			MailContactReplayPostBean mailContactReplayPostBean) {
		// The mail reply variant stores its bean in PostBean for the message-send branch.
		requestMode = REQUEST_MODE_IMAGE_HANDLE_MESSAGE_SEND;
		this.selectedImages = selectedImages;
		this.imageBeanList = imageBeanList;
		this.PostBean = mailContactReplayPostBean;
		exeuteMultiTasks();
	}

	public void getImages() {
		// Mode -1 selects the photo-loading branch in both doInBackground and updateView.
		requestMode = -1;
		exeuteMultiTasks();
	}

}
