package com.garterex.push.protocol.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketBuffer;

/**
 * A push message: title and content in Chinese, English, French and Arabic, and what a tap
 * opens (link type 0 = the app, 1 = the link URL). Packet type 30.
 */
public class PushMessage extends Packet {

	private static final long serialVersionUID = 1L;

	private String titleZh;
	private String titleEn;
	private String titleFr;
	private String titleAr;
	private String contentZh;
	private String contentEn;
	private String contentFr;
	private String contentAr;
	private int linkType;
	private String linkUrl;

	public PushMessage() {
		super(TYPE_PUSH_MESSAGE);
	}

	public String getTitleZh() {
		return titleZh;
	}

	public void setTitleZh(String titleZh) {
		this.titleZh = titleZh;
	}

	public String getTitleEn() {
		return titleEn;
	}

	public void setTitleEn(String titleEn) {
		this.titleEn = titleEn;
	}

	public String getTitleFr() {
		return titleFr;
	}

	public void setTitleFr(String titleFr) {
		this.titleFr = titleFr;
	}

	public String getTitleAr() {
		return titleAr;
	}

	public void setTitleAr(String titleAr) {
		this.titleAr = titleAr;
	}

	public String getContentZh() {
		return contentZh;
	}

	public void setContentZh(String contentZh) {
		this.contentZh = contentZh;
	}

	public String getContentEn() {
		return contentEn;
	}

	public void setContentEn(String contentEn) {
		this.contentEn = contentEn;
	}

	public String getContentFr() {
		return contentFr;
	}

	public void setContentFr(String contentFr) {
		this.contentFr = contentFr;
	}

	public String getContentAr() {
		return contentAr;
	}

	public void setContentAr(String contentAr) {
		this.contentAr = contentAr;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	@Override
	public void encodeBody(PacketBuffer buffer) {
		buffer.writeString(titleZh);
		buffer.writeString(titleEn);
		buffer.writeString(titleFr);
		buffer.writeString(titleAr);
		buffer.writeString(contentZh);
		buffer.writeString(contentEn);
		buffer.writeString(contentFr);
		buffer.writeString(contentAr);
		buffer.writeInt(linkType);
		buffer.writeString(linkUrl);
	}

	@Override
	public void decodeBody(PacketBuffer buffer) throws ProtocolException {
		titleZh = buffer.readString();
		titleEn = buffer.readString();
		titleFr = buffer.readString();
		titleAr = buffer.readString();
		contentZh = buffer.readString();
		contentEn = buffer.readString();
		contentFr = buffer.readString();
		contentAr = buffer.readString();
		linkType = buffer.readInt();
		linkUrl = buffer.readString();
	}
}
