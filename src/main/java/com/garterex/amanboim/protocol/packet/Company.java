/*
 * Holds one company record and converts it to and from the protocol's binary form through
 * PacketBuffer. encodeBody writes every field in a fixed sequence and decodeBody reads them back
 * in that same sequence, so the byte layout is set only by the order of these calls and carries no
 * tags. Ids and audit values go through the nullable long and int calls, while all text fields use
 * the plain string calls. The getters and setters are plain accessors that subclasses reuse to
 * move the same values into other stores.
 */
package com.garterex.amanboim.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;

import java.io.Serializable;

/**
 * A supplier/buyer company as returned by command 409 (bytes attribute 1).
 * Encoded in field order: nullable long id, strings companyName, companyNameZh, nullable long
 * userId, strings userName, companyAddress, profile, webSite, postCode, bizContactor,
 * contactorJob, companyTel, contactorEmail, faxPrefix, faxArea, faxNo, countryCode, countryName,
 * provinceName, cityName, nullable ints auditStatus (1 = verified), auditType.
 */
public class Company implements Serializable {

	/**
	 * Kept fixed so Java serialization of stored instances stays compatible while the field set is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Long lets a missing id be carried; it goes through writeNullableLong and
	 * readNullableLong rather than a plain long call.
	 */
	private Long id;
	private String companyName;
	private String companyNameZh;
	private Long userId;
	private String userName;
	private String companyAddress;
	private String profile;
	private String webSite;
	private String postCode;
	private String bizContactor;
	private String contactorJob;
	private String companyTel;
	private String contactorEmail;
	private String faxPrefix;
	private String faxArea;
	private String faxNo;
	private String countryCode;
	private String countryName;
	private String provinceName;
	private String cityName;
	/**
	 * Boxed so that the nullable int calls can carry an absent status alongside the value
	 * described in the class comment.
	 */
	private Integer auditStatus;
	private Integer auditType;

	/**
	 * Writes the fields strictly in declared order, and the reader consumes them in exactly this
	 * order. Inserting, removing or swapping a line here without the same change in decodeBody
	 * shifts every later field, so the peer misreads everything after that point.
	 */
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeNullableLong(id);
		buffer.writeString(companyName);
		buffer.writeString(companyNameZh);
		buffer.writeNullableLong(userId);
		buffer.writeString(userName);
		buffer.writeString(companyAddress);
		buffer.writeString(profile);
		buffer.writeString(webSite);
		buffer.writeString(postCode);
		buffer.writeString(bizContactor);
		buffer.writeString(contactorJob);
		buffer.writeString(companyTel);
		buffer.writeString(contactorEmail);
		buffer.writeString(faxPrefix);
		buffer.writeString(faxArea);
		buffer.writeString(faxNo);
		buffer.writeString(countryCode);
		buffer.writeString(countryName);
		buffer.writeString(provinceName);
		buffer.writeString(cityName);
		buffer.writeNullableInt(auditStatus);
		buffer.writeNullableInt(auditType);
	}

	/**
	 * Mirrors encodeBody: each read takes the next value from the buffer, so the order of these
	 * assignments is the wire order. A ProtocolException from any read propagates at once, which
	 * leaves the fields before it already replaced and the later ones unchanged.
	 */
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		id = buffer.readNullableLong();
		companyName = buffer.readString();
		companyNameZh = buffer.readString();
		// userId is read between companyNameZh and userName and uses the nullable long form.
		// Reading it with a string call here would misalign the rest of the record.
		userId = buffer.readNullableLong();
		userName = buffer.readString();
		companyAddress = buffer.readString();
		profile = buffer.readString();
		webSite = buffer.readString();
		postCode = buffer.readString();
		bizContactor = buffer.readString();
		contactorJob = buffer.readString();
		companyTel = buffer.readString();
		contactorEmail = buffer.readString();
		faxPrefix = buffer.readString();
		faxArea = buffer.readString();
		faxNo = buffer.readString();
		countryCode = buffer.readString();
		countryName = buffer.readString();
		provinceName = buffer.readString();
		cityName = buffer.readString();
		auditStatus = buffer.readNullableInt();
		auditType = buffer.readNullableInt();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyNameZh() {
		return companyNameZh;
	}

	public void setCompanyNameZh(String companyNameZh) {
		this.companyNameZh = companyNameZh;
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

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getBizContactor() {
		return bizContactor;
	}

	public void setBizContactor(String bizContactor) {
		this.bizContactor = bizContactor;
	}

	public String getContactorJob() {
		return contactorJob;
	}

	public void setContactorJob(String contactorJob) {
		this.contactorJob = contactorJob;
	}

	public String getCompanyTel() {
		return companyTel;
	}

	public void setCompanyTel(String companyTel) {
		this.companyTel = companyTel;
	}

	public String getContactorEmail() {
		return contactorEmail;
	}

	public void setContactorEmail(String contactorEmail) {
		this.contactorEmail = contactorEmail;
	}

	public String getFaxPrefix() {
		return faxPrefix;
	}

	public void setFaxPrefix(String faxPrefix) {
		this.faxPrefix = faxPrefix;
	}

	public String getFaxArea() {
		return faxArea;
	}

	public void setFaxArea(String faxArea) {
		this.faxArea = faxArea;
	}

	public String getFaxNo() {
		return faxNo;
	}

	public void setFaxNo(String faxNo) {
		this.faxNo = faxNo;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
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

	/**
	 * Null when the decoded packet or a caller left the status unset. The boxed type keeps that
	 * absence distinct from zero.
	 */
	public Integer getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(Integer auditStatus) {
		this.auditStatus = auditStatus;
	}

	public Integer getAuditType() {
		return auditType;
	}

	public void setAuditType(Integer auditType) {
		this.auditType = auditType;
	}
}
