/*
 * Carries one delivery slip for an order (consignee, goods text, quantities, tracking number and
 * QR links, supplier ids and names) and lets Android pass it between components as a Parcelable.
 * The Parcel constructor and writeToParcel move the nineteen fields in one fixed sequence, so they
 * form a pair: each value the writer puts down is the next one the reader takes up. CREATOR is the
 * entry point Android uses to rebuild instances from a Parcel. The getters and setters store and
 * return values unchanged, with no checks.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单物流单据实体信息
 */
public class OrderDeliveryInvoiceDeliveryBean implements Parcelable {

    /*收货地址*/
    private String address;
    /*收货人*/
    private String consignee;
    /*创建时间*/
    private String createTime;
    /*货物信息*/
    private String goodsJsonArray;
    /*id*/
    private long id;
    /*收货状态*/
    private int isReceive;
    /*手机*/
    private String mobile;
    /*订单编号*/
    private String orderCode;
    /*收货件数*/
    private int receiveQuantity;
    /*发货日期*/
    private String sendDate;
    /*送货天数*/
    private int sendDays;
    /*物流单号*/
    private String sendNo;
    /*物流单号二维码*/
    private String sendQrCodeUrl;
    /*物流单号二维码短链接*/
    private String shortSendQrCodeUrl;
    /*供应方companyId*/
    private long supplierCompanyId;
    /*供应方company名称*/
    private String supplierCompanyName;
    /*供应方userId*/
    private long supplierUserId;
    /*供应方user名称*/
    private String supplierUserName;
    /*运输件数*/
    private int deliveryQuantity;

    /**
     * deliveryQuantity is declared last and is also written and read last in the Parcel sequence.
     * A new field added after it must keep that same tail position on both sides.
     */
    public int getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(int deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The goods list stays a raw String here; nothing in this class parses it as JSON.
     */
    public String getGoodsJsonArray() {
        return goodsJsonArray;
    }

    public void setGoodsJsonArray(String goodsJsonArray) {
        this.goodsJsonArray = goodsJsonArray;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * An int code, not a boolean. Any value is accepted, and it reads as 0 when it was never set.
     */
    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public int getReceiveQuantity() {
        return receiveQuantity;
    }

    public void setReceiveQuantity(int receiveQuantity) {
        this.receiveQuantity = receiveQuantity;
    }

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public int getSendDays() {
        return sendDays;
    }

    public void setSendDays(int sendDays) {
        this.sendDays = sendDays;
    }

    public String getSendNo() {
        return sendNo;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }

    public String getSendQrCodeUrl() {
        return sendQrCodeUrl;
    }

    public void setSendQrCodeUrl(String sendQrCodeUrl) {
        this.sendQrCodeUrl = sendQrCodeUrl;
    }

    public String getShortSendQrCodeUrl() {
        return shortSendQrCodeUrl;
    }

    public void setShortSendQrCodeUrl(String shortSendQrCodeUrl) {
        this.shortSendQrCodeUrl = shortSendQrCodeUrl;
    }

    public long getSupplierCompanyId() {
        return supplierCompanyId;
    }

    public void setSupplierCompanyId(long supplierCompanyId) {
        this.supplierCompanyId = supplierCompanyId;
    }

    public String getSupplierCompanyName() {
        return supplierCompanyName;
    }

    public void setSupplierCompanyName(String supplierCompanyName) {
        this.supplierCompanyName = supplierCompanyName;
    }

    public long getSupplierUserId() {
        return supplierUserId;
    }

    public void setSupplierUserId(long supplierUserId) {
        this.supplierUserId = supplierUserId;
    }

    public String getSupplierUserName() {
        return supplierUserName;
    }

    public void setSupplierUserName(String supplierUserName) {
        this.supplierUserName = supplierUserName;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, so a null address shows as address='null'.
        // Numeric fields print bare, for example id=0 when unset.
        return "OrderDeliveryInvoiceDeliveryBean{" +
                "address='" + address + '\'' +
                ", consignee='" + consignee + '\'' +
                ", createTime='" + createTime + '\'' +
                ", goodsJsonArray='" + goodsJsonArray + '\'' +
                ", id=" + id +
                ", isReceive=" + isReceive +
                ", mobile='" + mobile + '\'' +
                ", orderCode='" + orderCode + '\'' +
                ", receiveQuantity=" + receiveQuantity +
                ", sendDate='" + sendDate + '\'' +
                ", sendDays=" + sendDays +
                ", sendNo='" + sendNo + '\'' +
                ", sendQrCodeUrl='" + sendQrCodeUrl + '\'' +
                ", shortSendQrCodeUrl='" + shortSendQrCodeUrl + '\'' +
                ", supplierCompanyId=" + supplierCompanyId +
                ", supplierCompanyName='" + supplierCompanyName + '\'' +
                ", supplierUserId=" + supplierUserId +
                ", supplierUserName='" + supplierUserName + '\'' +
                ", deliveryQuantity=" + deliveryQuantity +
                '}';
    }


    /**
     * Leaves every String null and every number 0, so the setters can fill the instance
     * afterwards.
     */
    public OrderDeliveryInvoiceDeliveryBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A Parcel carries no field names, so
     * swapping two lines or adding a field on one side only makes every later read take the wrong
     * bytes. For example, reading an int where a String was written misaligns all the fields that
     * follow.
     */
    public OrderDeliveryInvoiceDeliveryBean(Parcel in) {
        address = in.readString();
        consignee = in.readString();
        createTime = in.readString();
        goodsJsonArray = in.readString();
        // Read with readLong because the writer uses writeLong. Reading it as an int would consume
        // too few bytes and shift every later field.
        id = in.readLong();
        isReceive = in.readInt();
        mobile = in.readString();
        orderCode = in.readString();
        receiveQuantity = in.readInt();
        sendDate = in.readString();
        sendDays = in.readInt();
        sendNo = in.readString();
        sendQrCodeUrl = in.readString();
        shortSendQrCodeUrl = in.readString();
        supplierCompanyId = in.readLong();
        supplierCompanyName = in.readString();
        supplierUserId = in.readLong();
        supplierUserName = in.readString();
        deliveryQuantity = in.readInt();
    }

    /**
     * Android looks this field up by the exact name CREATOR, so it has to stay public, static and
     * final.
     */
    public static final Creator<OrderDeliveryInvoiceDeliveryBean> CREATOR = new Creator<OrderDeliveryInvoiceDeliveryBean>() {
        @Override
        public OrderDeliveryInvoiceDeliveryBean createFromParcel(Parcel in) {
            return new OrderDeliveryInvoiceDeliveryBean(in);
        }

        @Override
        public OrderDeliveryInvoiceDeliveryBean[] newArray(int size) {
            // Returns an array whose slots are all null; Android fills them in itself.
            return new OrderDeliveryInvoiceDeliveryBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the Parcel carries only Strings and primitive numbers and no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(consignee);
        dest.writeString(createTime);
        dest.writeString(goodsJsonArray);
        dest.writeLong(id);
        dest.writeInt(isReceive);
        dest.writeString(mobile);
        dest.writeString(orderCode);
        dest.writeInt(receiveQuantity);
        dest.writeString(sendDate);
        dest.writeInt(sendDays);
        dest.writeString(sendNo);
        dest.writeString(sendQrCodeUrl);
        dest.writeString(shortSendQrCodeUrl);
        dest.writeLong(supplierCompanyId);
        dest.writeString(supplierCompanyName);
        dest.writeLong(supplierUserId);
        dest.writeString(supplierUserName);
        dest.writeInt(deliveryQuantity);
    }
}
