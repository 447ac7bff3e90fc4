/*
 * Holds one contact record and converts it to and from the protocol's binary form through
 * PacketBuffer. encodeBody and decodeBody walk the fields in the same fixed sequence, so that
 * shared order is the whole layout. Numeric ids and flags use the nullable long and int calls. The
 * two Date fields travel as nullable millisecond longs: getTime converts them on write, and toDate
 * converts them back on read. Getters and setters are plain accessors that subclasses reuse to
 * copy the values elsewhere.
 */
package com.garterex.amanboim.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.io.Serializable;
import java.util.Date;

/**
 * A contact (friend) of the user as returned by the contact commands (bytes attribute 1).
 * Encoded in field order: nullable long id, string imNumber, nullable long ownerUserId, nullable long
 * userId, string userName, string nickName, string remarkName, string phone, string countryCode,
 * string mobile, nullable int isMobileActive, string email, nullable int isEmailActive, string
 * countryName, string provinceName, string cityName, string address, string postCode, string
 * department, string job, nullable long groupId, string groupName, nullable int hasContactsCard,
 * nullable int isRequestCard, nullable int isReceiveRequestCard, nullable int isSendMyCard, nullable
 * long time createTime, nullable long time lastContactTime.
 */
public class Contact implements Serializable {

	/**
	 * Kept fixed so Java serialization of stored instances stays compatible while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private Long id;
	private String imNumber;
	private Long ownerUserId;
	private Long userId;
	private String userName;
	private String nickName;
	private String remarkName;
	private String phone;
	private String countryCode;
	private String mobile;
	/**
	 * Flag-like values are boxed Integers rather than booleans. They carry whatever integer the
	 * peer sent, or null, and no range is checked here.
	 */
	private Integer isMobileActive;
	private String email;
	private Integer isEmailActive;
	private String countryName;
	private String provinceName;
	private String cityName;
	private String address;
	private String postCode;
	private String department;
	private String job;
	private Long groupId;
	private String groupName;
	private Integer hasContactsCard;
	private Integer isRequestCard;
	private Integer isReceiveRequestCard;
	private Integer isSendMyCard;
	/**
	 * Held as java.util.Date in memory but never sent as such. encodeBody turns each date into
	 * epoch milliseconds, and decodeBody rebuilds it through toDate.
	 */
	private Date createTime;
	private Date lastContactTime;

	/**
	 * Writes all fields in declared order. Changing the sequence here without the same change in
	 * decodeBody makes the reader misread every later field.
	 */
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeNullableLong(id);
		buffer.writeString(imNumber);
		buffer.writeNullableLong(ownerUserId);
		buffer.writeNullableLong(userId);
		buffer.writeString(userName);
		buffer.writeString(nickName);
		buffer.writeString(remarkName);
		buffer.writeString(phone);
		buffer.writeString(countryCode);
		buffer.writeString(mobile);
		buffer.writeNullableInt(isMobileActive);
		buffer.writeString(email);
		buffer.writeNullableInt(isEmailActive);
		buffer.writeString(countryName);
		buffer.writeString(provinceName);
		buffer.writeString(cityName);
		buffer.writeString(address);
		buffer.writeString(postCode);
		buffer.writeString(department);
		buffer.writeString(job);
		buffer.writeNullableLong(groupId);
		buffer.writeString(groupName);
		buffer.writeNullableInt(hasContactsCard);
		buffer.writeNullableInt(isRequestCard);
		buffer.writeNullableInt(isReceiveRequestCard);
		buffer.writeNullableInt(isSendMyCard);
		// A null date is written as a null long; otherwise its millisecond value is written. For
		// example, a Date built from 1000 is written as 1000 and decodes to an equal Date.
		buffer.writeNullableLong(createTime == null ? null : createTime.getTime());
		buffer.writeNullableLong(lastContactTime == null ? null : lastContactTime.getTime());
	}

	/**
	 * Reads in the same order that encodeBody writes. A ProtocolException from any read propagates
	 * immediately, which leaves the earlier fields replaced and the later ones untouched.
	 */
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		id = buffer.readNullableLong();
		imNumber = buffer.readString();
		ownerUserId = buffer.readNullableLong();
		userId = buffer.readNullableLong();
		userName = buffer.readString();
		nickName = buffer.readString();
		remarkName = buffer.readString();
		phone = buffer.readString();
		countryCode = buffer.readString();
		mobile = buffer.readString();
		isMobileActive = buffer.readNullableInt();
		email = buffer.readString();
		isEmailActive = buffer.readNullableInt();
		countryName = buffer.readString();
		provinceName = buffer.readString();
		cityName = buffer.readString();
		address = buffer.readString();
		postCode = buffer.readString();
		department = buffer.readString();
		job = buffer.readString();
		groupId = buffer.readNullableLong();
		groupName = buffer.readString();
		hasContactsCard = buffer.readNullableInt();
		isRequestCard = buffer.readNullableInt();
		isReceiveRequestCard = buffer.readNullableInt();
		isSendMyCard = buffer.readNullableInt();
		// Both time values pass through toDate, so an absent long stays a null Date instead of
		// being unboxed.
		createTime = toDate(buffer.readNullableLong());
		lastContactTime = toDate(buffer.readNullableLong());
	}

	/**
	 * Converts a nullable millisecond count to a Date. The null check avoids unboxing a null Long
	 * into the Date(long) constructor.
	 */
	private static Date toDate(Long time) {
		return time == null ? null : new Date(time);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImNumber() {
		return imNumber;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public Long getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(Long ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getIsMobileActive() {
		return isMobileActive;
	}

	public void setIsMobileActive(Integer isMobileActive) {
		this.isMobileActive = isMobileActive;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Integer getIsEmailActive() {
		return isEmailActive;
	}

	public void setIsEmailActive(Integer isEmailActive) {
		this.isEmailActive = isEmailActive;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getHasContactsCard() {
		return hasContactsCard;
	}

	public void setHasContactsCard(Integer hasContactsCard) {
		this.hasContactsCard = hasContactsCard;
	}

	public Integer getIsRequestCard() {
		return isRequestCard;
	}

	public void setIsRequestCard(Integer isRequestCard) {
		this.isRequestCard = isRequestCard;
	}

	public Integer getIsReceiveRequestCard() {
		return isReceiveRequestCard;
	}

	public void setIsReceiveRequestCard(Integer isReceiveRequestCard) {
		this.isReceiveRequestCard = isReceiveRequestCard;
	}

	public Integer getIsSendMyCard() {
		return isSendMyCard;
	}

	public void setIsSendMyCard(Integer isSendMyCard) {
		this.isSendMyCard = isSendMyCard;
	}

	/**
	 * Returns the stored Date object itself. Changing that object through the returned reference
	 * also changes this contact's value.
	 */
	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastContactTime() {
		return lastContactTime;
	}

	public void setLastContactTime(Date lastContactTime) {
		this.lastContactTime = lastContactTime;
	}
}
