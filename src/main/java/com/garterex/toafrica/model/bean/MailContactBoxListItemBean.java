/*
 * Represents one message in a mail or contact box list. It holds sender and recipient IDs and
 * names, subject, content, send time, JSON text for attachments and goods, an inquiry code and
 * integer flags for read, deleted and card display. It is Parcelable, so a message can be handed
 * between Android components. writeToParcel and the Parcel constructor move the sixteen fields in
 * declaration order, and CREATOR plugs that constructor into the platform. Flags stay as ints and
 * JSON stays as raw strings; the class parses nothing.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MailContactBoxListItemBean implements Parcelable {

    /**
     * Raw JSON text; nothing here parses or checks it, so whatever string is set passes through
     * parcelling unchanged, as goodsJsonArray does too.
     */
    String attachmentJson;

    String content;

    int    fromUserId;

    String fromUserName;

    String goodsJsonArray;

    int    id;

    String inquiryCode;

    /**
     * isDelete, isRead and isShowCard are ints, not booleans, so any integer value round-trips;
     * the class itself does not decide which values mean set.
     */
    int    isDelete;

    int    isRead;

    int    isShowCard;

    String msgFocus;

    int    parentId;

    /**
     * Kept as a string, so its format is whatever the source sent; no date parsing happens here.
     */
    String sendTime;

    String subject;

    int    toUserId;

    String toUserName;


    /**
     * Calls Object's constructor only; every field starts at 0 or null.
     */
    public MailContactBoxListItemBean() {
        super();
    }


    public String getAttachmentJson() {
        return attachmentJson;
    }


    public void setAttachmentJson(String attachmentJson) {
        this.attachmentJson = attachmentJson;
    }


    public String getContent() {
        return content;
    }


    public void setContent(String content) {
        this.content = content;
    }


    public int getFromUserId() {
        return fromUserId;
    }


    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }


    public String getFromUserName() {
        return fromUserName;
    }


    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }


    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }


    public void setGoodsJsonArray(String goodsJsonArray) {
        this.goodsJsonArray = goodsJsonArray;
    }


    public int getId() {
        return id;
    }


    public void setId(int id) {
        this.id = id;
    }


    public String getInquiryCode() {
        return inquiryCode;
    }


    public void setInquiryCode(String inquiryCode) {
        this.inquiryCode = inquiryCode;
    }


    public int getIsDelete() {
        return isDelete;
    }


    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }


    public int getIsRead() {
        return isRead;
    }


    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }


    public int getIsShowCard() {
        return isShowCard;
    }


    public void setIsShowCard(int isShowCard) {
        this.isShowCard = isShowCard;
    }


    public String getMsgFocus() {
        return msgFocus;
    }


    public void setMsgFocus(String msgFocus) {
        this.msgFocus = msgFocus;
    }


    public int getParentId() {
        return parentId;
    }


    public void setParentId(int parentId) {
        this.parentId = parentId;
    }


    public String getSendTime() {
        return sendTime;
    }


    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }


    public String getSubject() {
        return subject;
    }


    public void setSubject(String subject) {
        this.subject = subject;
    }


    public int getToUserId() {
        return toUserId;
    }


    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }


    public String getToUserName() {
        return toUserName;
    }


    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Strings and ints are interleaved. The Parcel constructor must read the same type at each
     * position, since reading an int where a string was written misaligns every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attachmentJson);
        dest.writeString(this.content);
        dest.writeInt(this.fromUserId);
        dest.writeString(this.fromUserName);
        dest.writeString(this.goodsJsonArray);
        dest.writeInt(this.id);
        dest.writeString(this.inquiryCode);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.isRead);
        dest.writeInt(this.isShowCard);
        dest.writeString(this.msgFocus);
        dest.writeInt(this.parentId);
        dest.writeString(this.sendTime);
        dest.writeString(this.subject);
        dest.writeInt(this.toUserId);
        dest.writeString(this.toUserName);
    }


    /**
     * Mirrors writeToParcel field for field, in declaration order, using readString where a string
     * was written and readInt where an int was.
     */
    public MailContactBoxListItemBean(Parcel in) {
        this.attachmentJson = in.readString();
        this.content = in.readString();
        this.fromUserId = in.readInt();
        this.fromUserName = in.readString();
        this.goodsJsonArray = in.readString();
        this.id = in.readInt();
        this.inquiryCode = in.readString();
        this.isDelete = in.readInt();
        this.isRead = in.readInt();
        this.isShowCard = in.readInt();
        this.msgFocus = in.readString();
        this.parentId = in.readInt();
        this.sendTime = in.readString();
        this.subject = in.readString();
        this.toUserId = in.readInt();
        this.toUserName = in.readString();
    }


    /**
     * Prints every field in declaration order, including the full content and both JSON strings.
     */
    @Override
    public String toString() {
        return "MailContactBoxListItemBean [attachmentJson=" + attachmentJson + ", content=" + content + ", fromUserId=" + fromUserId + ", fromUserName=" + fromUserName + ", goodsJsonArray=" + goodsJsonArray + ", id=" + id + ", inquiryCode=" + inquiryCode + ", isDelete=" + isDelete + ", isRead=" + isRead + ", isShowCard=" + isShowCard + ", msgFocus=" + msgFocus + ", parentId=" + parentId + ", sendTime=" + sendTime + ", subject=" + subject + ", toUserId=" + toUserId + ", toUserName=" + toUserName + "]";
    }

    /**
     * The platform looks up this static field by name to rebuild messages from a Parcel and to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<MailContactBoxListItemBean> CREATOR = new Parcelable.Creator<MailContactBoxListItemBean>() {
        @Override
        public MailContactBoxListItemBean createFromParcel(Parcel source) {
            return new MailContactBoxListItemBean(source);
        }


        @Override
        public MailContactBoxListItemBean[] newArray(int size) {
            return new MailContactBoxListItemBean[size];
        }
    };
}
