/*
 * Collects the payment data for one order: the receivable order amounts, collecting agency offers
 * and cash collecting places, with the offer and place types nested as static classes. Single and
 * list forms sit side by side, one chosen offer and one place next to lists of them, and each
 * field is filled independently, so any may be null while others are set. Getters return the
 * stored references and setters replace them without copying or checking.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Payment information of an order: the order amounts and the collecting agencies / places a
 * payment can go through.
 */
public class PaymentBean extends BaseResultBean {

    private OrderPaymentReceivableBean order;
    private CollectingQuoteBean collectingQuote;
    /**
     * Three separate lists of the same offer type are kept; nothing here merges them or keeps them
     * consistent, so a caller must read the one that was filled.
     */
    private List<CollectingQuoteBean> collectingQuotes;
    private List<CollectingQuoteBean> collectingQuoteList;
    private List<CollectingQuoteBean> userCollectingQuote;
    /**
     * One chosen place beside the place list; setting one does not touch the other.
     */
    private CollectingPlaceBean collectingPlace;
    private List<CollectingPlaceBean> collectingPlaces;

    public OrderPaymentReceivableBean getOrder() {
        return order;
    }

    public void setOrder(OrderPaymentReceivableBean order) {
        this.order = order;
    }

    public CollectingQuoteBean getCollectingQuote() {
        return collectingQuote;
    }

    /**
     * Sets the single offer only; the offer lists are left unchanged.
     */
    public void setCollectingQuote(CollectingQuoteBean collectingQuote) {
        this.collectingQuote = collectingQuote;
    }

    public List<CollectingQuoteBean> getCollectingQuotes() {
        return collectingQuotes;
    }

    public void setCollectingQuotes(List<CollectingQuoteBean> collectingQuotes) {
        this.collectingQuotes = collectingQuotes;
    }

    public List<CollectingQuoteBean> getCollectingQuoteList() {
        return collectingQuoteList;
    }

    public void setCollectingQuoteList(List<CollectingQuoteBean> collectingQuoteList) {
        this.collectingQuoteList = collectingQuoteList;
    }

    public List<CollectingQuoteBean> getUserCollectingQuote() {
        return userCollectingQuote;
    }

    /**
     * Replaces the whole list reference; a null argument clears it.
     */
    public void setUserCollectingQuote(List<CollectingQuoteBean> userCollectingQuote) {
        this.userCollectingQuote = userCollectingQuote;
    }

    public CollectingPlaceBean getCollectingPlace() {
        return collectingPlace;
    }

    public void setCollectingPlace(CollectingPlaceBean collectingPlace) {
        this.collectingPlace = collectingPlace;
    }

    public List<CollectingPlaceBean> getCollectingPlaces() {
        return collectingPlaces;
    }

    /**
     * Keeps the given list itself, so later edits by the caller show through getCollectingPlaces.
     */
    public void setCollectingPlaces(List<CollectingPlaceBean> collectingPlaces) {
        this.collectingPlaces = collectingPlaces;
    }

    /**
     * A collecting agency offer: who receives the money, on which account, and its fee.
     */
    public static class CollectingQuoteBean {

        /**
         * Ids here, including providerUserId, are text, unlike the int ids of the order beans.
         */
        private String id;
        private String title;
        private String providerUserId;
        private String providerCompanyName;
        /**
         * Payment type is free text; no set of allowed values is enforced here.
         */
        private String paymentType;
        private String receiveOrganization;
        private String receiveRealName;
        private String receiveAccount;
        /**
         * The fee is kept as text with its currency unit in a separate field; nothing here parses
         * the amount, so any sum or comparison must convert it first and pair it with
         * feeCurrencyUnit.
         */
        private String feeAmount;
        private String feeCurrencyUnit;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getProviderUserId() {
            return providerUserId;
        }

        public void setProviderUserId(String providerUserId) {
            this.providerUserId = providerUserId;
        }

        public String getProviderCompanyName() {
            return providerCompanyName;
        }

        public void setProviderCompanyName(String providerCompanyName) {
            this.providerCompanyName = providerCompanyName;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(String paymentType) {
            this.paymentType = paymentType;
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

        /**
         * Account text is returned as stored, with no masking or formatting.
         */
        public String getReceiveAccount() {
            return receiveAccount;
        }

        public void setReceiveAccount(String receiveAccount) {
            this.receiveAccount = receiveAccount;
        }

        public String getFeeAmount() {
            return feeAmount;
        }

        public void setFeeAmount(String feeAmount) {
            this.feeAmount = feeAmount;
        }

        public String getFeeCurrencyUnit() {
            return feeCurrencyUnit;
        }

        public void setFeeCurrencyUnit(String feeCurrencyUnit) {
            this.feeCurrencyUnit = feeCurrencyUnit;
        }
    }

    /**
     * A place where cash is collected.
     */
    public static class CollectingPlaceBean {

        private String id;
        /**
         * Points to the offer this place belongs to by that offer's id text; nothing in these
         * classes follows or checks the reference.
         */
        private String collectingQuoteId;
        private String name;
        private String address;
        /**
         * Mobile and landline contacts are kept apart and either may be null.
         */
        private String contactorMobile;
        private String contactorTel;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCollectingQuoteId() {
            return collectingQuoteId;
        }

        /**
         * Any text is accepted, including an id that no offer in the lists carries.
         */
        public void setCollectingQuoteId(String collectingQuoteId) {
            this.collectingQuoteId = collectingQuoteId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContactorMobile() {
            return contactorMobile;
        }

        public void setContactorMobile(String contactorMobile) {
            this.contactorMobile = contactorMobile;
        }

        public String getContactorTel() {
            return contactorTel;
        }

        public void setContactorTel(String contactorTel) {
            this.contactorTel = contactorTel;
        }
    }
}
