/*
 * Holds one receivable payment record as a flat set of 43 fields, each with a plain getter and
 * setter and all printed by toString. The class does no parsing, validation or computation: each
 * setter stores its argument as given and each getter returns it unchanged. Most money values are
 * Strings, identifiers are longs and status or type codes are ints, so unset fields read as null,
 * 0L or 0. The class is not Parcelable and does not override equals or hashCode, so two separate
 * instances holding the same values are not equal.
 */
package com.garterex.toafrica.model.bean;

public class OrderPaymentReceivableBean {

    /**
     * The address text is stored as given and is kept alongside the separate numeric location ids;
     * this class does not derive one from the other.
     */
    private String address;
    private String amanboBankAccount;
    /**
     * The only amount field typed as an int. The other amounts are Strings, so comparing or
     * summing them with this one means parsing those Strings first, and this field holds whole
     * numbers only.
     */
    private int amanboPayingAmount;
    /**
     * City, country, district and province ids are longs that stay 0 until set. In this class an
     * unset id therefore cannot be told apart from an id of 0.
     */
    private long cityId;
    private String collectingOrderCode;
    private long collectingQuoteId;
    private String collectingQuoteTitle;
    private String consignee;
    private long countryId;
    private String createTime;
    private long districtId;
    /**
     * Fees and amounts like this one are kept as Strings exactly as received. No number format or
     * rounding is applied here, and null means the value was never set.
     */
    private String expressFee;
    private String feeRate;
    /**
     * Type and status codes are plain ints with no constants or range checks in this class. Any
     * int is accepted, and an unset code reads as 0.
     */
    private int feeType;
    private String freightFee;
    private String goodsOrderCode;
    private String goodsTotalAmount;
    private long id;
    /**
     * Despite the is- prefix this is an int, not a boolean, so callers compare it against numeric
     * codes rather than testing it for true.
     */
    private int isDelete;
    private int orderStatus;
    private String orderTotalAmount;
    private String paidAmount;
    private String payingAmount;
    private int paymentType;
    private String postCode;
    /**
     * The provider, supplier and plain user groups each carry an id as a long and a name as a
     * String. None of the groups is checked against the others.
     */
    private long providerCompanyId;
    private String providerCompanyName;
    private String providerPayingAmount;
    private long providerUserId;
    private String providerUserName;
    private long provinceId;
    private String receiveAccount;
    private String receiveOrganization;
    private String receiveRealName;
    private long supplierCompanyId;
    private String supplierCompanyName;
    /**
     * Another String amount, held separately from the paying, paid and total amounts. Nothing in
     * this class keeps these amounts consistent with one another.
     */
    private String supplierReceiptAmount;
    private long supplierUserId;
    private String supplierUserName;
    private String telephone;
    /**
     * Stored on its own; this class does not compute it from the order total and the paid amount.
     */
    private String unpaidAmount;
    private long userId;
    private String userName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAmanboBankAccount() {
        return amanboBankAccount;
    }

    public void setAmanboBankAccount(String amanboBankAccount) {
        this.amanboBankAccount = amanboBankAccount;
    }

    public int getAmanboPayingAmount() {
        return amanboPayingAmount;
    }

    /**
     * Takes an int, so a caller holding the amount as a String must convert it before calling.
     */
    public void setAmanboPayingAmount(int amanboPayingAmount) {
        this.amanboPayingAmount = amanboPayingAmount;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCollectingOrderCode() {
        return collectingOrderCode;
    }

    public void setCollectingOrderCode(String collectingOrderCode) {
        this.collectingOrderCode = collectingOrderCode;
    }

    public long getCollectingQuoteId() {
        return collectingQuoteId;
    }

    public void setCollectingQuoteId(long collectingQuoteId) {
        this.collectingQuoteId = collectingQuoteId;
    }

    public String getCollectingQuoteTitle() {
        return collectingQuoteTitle;
    }

    public void setCollectingQuoteTitle(String collectingQuoteTitle) {
        this.collectingQuoteTitle = collectingQuoteTitle;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public void setFreightFee(String freightFee) {
        this.freightFee = freightFee;
    }

    public String getGoodsOrderCode() {
        return goodsOrderCode;
    }

    public void setGoodsOrderCode(String goodsOrderCode) {
        this.goodsOrderCode = goodsOrderCode;
    }

    public String getGoodsTotalAmount() {
        return goodsTotalAmount;
    }

    public void setGoodsTotalAmount(String goodsTotalAmount) {
        this.goodsTotalAmount = goodsTotalAmount;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns the raw int code as set, or 0 when it was never set.
     */
    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns the stored status code unchanged; this class gives no meaning to particular values.
     */
    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(String paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getPayingAmount() {
        return payingAmount;
    }

    public void setPayingAmount(String payingAmount) {
        this.payingAmount = payingAmount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public long getProviderCompanyId() {
        return providerCompanyId;
    }

    public void setProviderCompanyId(long providerCompanyId) {
        this.providerCompanyId = providerCompanyId;
    }

    public String getProviderCompanyName() {
        return providerCompanyName;
    }

    public void setProviderCompanyName(String providerCompanyName) {
        this.providerCompanyName = providerCompanyName;
    }

    public String getProviderPayingAmount() {
        return providerPayingAmount;
    }

    public void setProviderPayingAmount(String providerPayingAmount) {
        this.providerPayingAmount = providerPayingAmount;
    }

    public long getProviderUserId() {
        return providerUserId;
    }

    public void setProviderUserId(long providerUserId) {
        this.providerUserId = providerUserId;
    }

    public String getProviderUserName() {
        return providerUserName;
    }

    public void setProviderUserName(String providerUserName) {
        this.providerUserName = providerUserName;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getReceiveAccount() {
        return receiveAccount;
    }

    public void setReceiveAccount(String receiveAccount) {
        this.receiveAccount = receiveAccount;
    }

    public String getReceiveOrganization() {
        return receiveOrganization;
    }

    public void setReceiveOrganization(String receiveOrganization) {
        this.receiveOrganization = receiveOrganization;
    }

    public String getReceiveRealName() {
        return receiveRealName;
    }

    public void setReceiveRealName(String receiveRealName) {
        this.receiveRealName = receiveRealName;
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

    public String getSupplierReceiptAmount() {
        return supplierReceiptAmount;
    }

    public void setSupplierReceiptAmount(String supplierReceiptAmount) {
        this.supplierReceiptAmount = supplierReceiptAmount;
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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getUnpaidAmount() {
        return unpaidAmount;
    }

    public void setUnpaidAmount(String unpaidAmount) {
        this.unpaidAmount = unpaidAmount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Concatenates every field in declaration order. String fields are wrapped in single quotes,
     * and a null String prints as 'null' inside them. Numeric fields print bare, for example
     * cityId=0 when unset.
     */
    @Override
    public String toString() {
        return "OrderPaymentReceivableBean{" +
                "address='" + address + '\'' +
                ", amanboBankAccount='" + amanboBankAccount + '\'' +
                ", amanboPayingAmount=" + amanboPayingAmount +
                ", cityId=" + cityId +
                ", collectingOrderCode='" + collectingOrderCode + '\'' +
                ", collectingQuoteId=" + collectingQuoteId +
                ", collectingQuoteTitle='" + collectingQuoteTitle + '\'' +
                ", consignee='" + consignee + '\'' +
                ", countryId=" + countryId +
                ", createTime='" + createTime + '\'' +
                ", districtId=" + districtId +
                ", expressFee='" + expressFee + '\'' +
                ", feeRate='" + feeRate + '\'' +
                ", feeType=" + feeType +
                ", freightFee='" + freightFee + '\'' +
                ", goodsOrderCode='" + goodsOrderCode + '\'' +
                ", goodsTotalAmount='" + goodsTotalAmount + '\'' +
                ", id=" + id +
                ", isDelete=" + isDelete +
                ", orderStatus=" + orderStatus +
                ", orderTotalAmount='" + orderTotalAmount + '\'' +
                ", paidAmount='" + paidAmount + '\'' +
                ", payingAmount='" + payingAmount + '\'' +
                ", paymentType=" + paymentType +
                ", postCode='" + postCode + '\'' +
                ", providerCompanyId=" + providerCompanyId +
                ", providerCompanyName='" + providerCompanyName + '\'' +
                ", providerPayingAmount='" + providerPayingAmount + '\'' +
                ", providerUserId=" + providerUserId +
                ", providerUserName='" + providerUserName + '\'' +
                ", provinceId=" + provinceId +
                ", receiveAccount='" + receiveAccount + '\'' +
                ", receiveOrganization='" + receiveOrganization + '\'' +
                ", receiveRealName='" + receiveRealName + '\'' +
                ", supplierCompanyId=" + supplierCompanyId +
                ", supplierCompanyName='" + supplierCompanyName + '\'' +
                ", supplierReceiptAmount='" + supplierReceiptAmount + '\'' +
                ", supplierUserId=" + supplierUserId +
                ", supplierUserName='" + supplierUserName + '\'' +
                ", telephone='" + telephone + '\'' +
                ", unpaidAmount='" + unpaidAmount + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                '}';
    }
}
