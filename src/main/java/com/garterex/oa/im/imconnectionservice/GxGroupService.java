/*
 * Answers questions about customer-service chats by querying the local message store through
 * MessageService for received messages tagged with the cus-svc component. hasFromMsg and
 * gXCustomer both look only at the oldest such message. getCustomerInfo narrows the same query to
 * one msgOwn and reads the customer's details from that message's stored blob into a serializable
 * GxServiceCustomer.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Message;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.MessageBlob;
import com.garterex.oa.im.imutil.CursorUtil;

import java.io.Serializable;
import java.util.List;

public class GxGroupService {
	public static final String TAG_CUS_SVC="cus-svc";
	private Context context;

	public GxGroupService(Context context) {
		this.context = context;
	}
	/**
	 * Builds a new instance on every call; nothing is cached or shared between callers.
	 */
	public static GxGroupService getInstance(Context context){
		return new GxGroupService(context);
	}
	
	/**
	 * 是否有客户发来的消息
	 */
	public boolean hasFromMsg(){
		List<ImMessage> list = getFirstFromMsg();
		if(list != null && list.size() > 0){
			return true;
		}
		return false;
	}
	/**
	 * 是否客户咨询
	 */
	public boolean gXCustomer(){
		List<ImMessage> list = getFirstFromMsg();
		if(list != null && list.size() > 0){
			ImMessage message = list.get(0);
			// An empty msgFromId on the oldest customer-service message counts as a customer
			// inquiry.
			return TextUtils.isEmpty(message.getMsgFromId());
		}
		// With no customer-service message at all, the answer is also true.
		return true;
	}
	
	/**
	 * 获取客户发来的第一条消息
	 */
	private List<ImMessage> getFirstFromMsg(){
		// Only received messages (isMsgReceiver = 1) from the cus-svc component match, and _id ASC
		// with LIMIT 0, 1 keeps just the oldest, so the list holds at most one item.
		String where = CursorUtil.getWhere("msgFromComponentId", TAG_CUS_SVC) + " AND isMsgReceiver = 1 ";
		List<ImMessage> list = MessageService.newMessageService(context).getMessages(where," _id ASC LIMIT 0 , 1 ");
		return list;
	}
	/**
	 * 获取客户信息
	 */
	public GxServiceCustomer getCustomerInfo(String msgOwn){
		// Returns null for an empty msgOwn, when no message matches, when its msgId is empty, or
		// when reading the blob throws.
		if(TextUtils.isEmpty(msgOwn)) return null;
		String where = CursorUtil.getWhere("msgOwn", msgOwn)+ " AND "+CursorUtil.getWhere("msgFromComponentId", TAG_CUS_SVC) + " AND isMsgReceiver = 1 ";
		List<ImMessage> list = MessageService.newMessageService(context).getMessages(where," _id ASC LIMIT 0 , 1 ");
		if(list == null || list.size() <1 || TextUtils.isEmpty(list.get(0).getMsgId())) return null;
		try{
			// The full packet of the oldest matching message is reloaded by its msgId; its string
			// attributes fill the customer fields, and msgOwn itself becomes the customer IM
			// number.
			MessageBlob blob = MessageBlob.getMessageBlob(context, list.get(0).getMsgId());
			Message message = blob.getMsgBlob();
			GxServiceCustomer customer = new GxServiceCustomer();
			customer.setCustomerImNumber(msgOwn);
			customer.setCompanyImNumber(message.getStringAttribute(203));
			customer.setCompanyName(message.getStringAttribute(204));
			customer.setCustomerName(message.getStringAttribute(201));
			customer.setMobilePhone(message.getStringAttribute(202));
			return customer;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 顾客信息类
	 */
	public static class GxServiceCustomer implements Serializable{
		private String customerName;
		private String companyName;
		/** 公司的IM号码*/
		private String companyImNumber;
		/** 客户的IM号码*/
		private String customerImNumber;
		/** 客户的手机号码*/
		private String mobilePhone;
		public String getCustomerName() {
			return customerName;
		}
		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}
		public String getCompanyName() {
			return companyName;
		}
		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
		public String getCompanyImNumber() {
			return companyImNumber;
		}
		public void setCompanyImNumber(String companyImNumber) {
			this.companyImNumber = companyImNumber;
		}
		public String getCustomerImNumber() {
			return customerImNumber;
		}
		public void setCustomerImNumber(String customerImNumber) {
			this.customerImNumber = customerImNumber;
		}
		public String getMobilePhone() {
			return mobilePhone;
		}
		public void setMobilePhone(String mobilePhone) {
			this.mobilePhone = mobilePhone;
		}
	}
}
