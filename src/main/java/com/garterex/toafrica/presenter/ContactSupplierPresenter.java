/*
 * Sends a contact message to a supplier through ContactSupplierModel and reports whether it
 * succeeded. Each postSend overload stores its arguments in fields, sets requestMode and calls
 * exeuteMultiTasks. doInBackground reads those fields to post the message. updateView turns the
 * returned text into a flag for view.toSendResultPage.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ContactSupplierModel;
import com.garterex.toafrica.view.IContactSupplierView;

public class ContactSupplierPresenter extends BasePresenter<IContactSupplierView, ContactSupplierModel, String> {

	/**
	 * Request codes set by the postSend overloads, which doInBackground and updateView switch on.
	 * With any other requestMode, doInBackground returns null and updateView does nothing.
	 */
	public final static int REQUEST_SEND_CONTACT = 10001;
	
	public final static int REQUEST_SEND_CONTACT_NO_SUBJECT = 10002;
	
	private long supplierId;
	
	private String supplierUserName;
	
	private String subject;
	
	private String message;
	
	public ContactSupplierPresenter(IContactSupplierView pageView, LayoutInflater layoutInflater) {
		super(pageView, layoutInflater);
		model = new ContactSupplierModel(this, this);
	}

	@Override
	protected String doInBackground() {
		String result = null;

		switch (requestMode) {
		case REQUEST_SEND_CONTACT:
			result = model.postSend(supplierId, supplierUserName, subject, message);
			break;
		case REQUEST_SEND_CONTACT_NO_SUBJECT:
			// The no-subject overload leaves the subject field untouched, so this passes an empty
			// subject instead of whatever an earlier call stored.
			result = model.postSend(supplierId, supplierUserName, "", message);
			break;
		}

		return result;
	}

	@Override
	protected void updateView(String result) {

		switch (requestMode) {
		case REQUEST_SEND_CONTACT:
			boolean resultFlag = model.getPostResult(result);
			view.toSendResultPage(resultFlag);
			break;
		case REQUEST_SEND_CONTACT_NO_SUBJECT:
			resultFlag = model.getPostResult(result);
			view.toSendResultPage(resultFlag);
			break;
		}

	}
	
	/**
	 * The int id widens into the long supplierId field that the other overload also writes.
	 */
	public void postSend(int supplierId, String supplierUserName, String subject, String message) {
		this.supplierId = supplierId;
		this.supplierUserName = supplierUserName;
		this.subject = subject;
		this.message = message;
		requestMode = REQUEST_SEND_CONTACT;
		exeuteMultiTasks();
	}
	
	public void postSend(long supplierId, String supplierUserName, String message) {
		this.supplierId = supplierId;
		this.supplierUserName = supplierUserName;
		this.message = message;
		requestMode = REQUEST_SEND_CONTACT_NO_SUBJECT;
		exeuteMultiTasks();
	}

}
