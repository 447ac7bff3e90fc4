/*
 * Plain data holder for one buy demand detail. It covers the product, category, expected price and
 * quantity with their units, shipping terms, buyer and supplier company facts, status and
 * timestamps. It also holds lists of gallery items, sample places and quotes. It has no logic
 * beyond one getter and one setter per field, so property names follow the field names exactly.
 * Renaming a field or accessor changes the property that any name-based binding uses.
 */
package com.garterex.toafrica.model.bean;

import java.util.List;

public class BuyDemandDetailBean {

    /**
     * Unit for annualSalesVolume. The number and its unit are stored apart, so a display must read
     * both together.
     */
    private String annualSalesMeasureUnit;
    private int annualSalesVolume;
    /**
     * Attachment data is kept as a raw JSON-array string. Nothing in the bean parses it, so
     * callers decode it themselves.
     */
    private String attachmentJsonArray;
    private String businessTypes;
    /**
     * Buying capacity is a String with separate currency and time-unit fields. Together the three
     * form one amount per period, and the bean never checks that they are consistent.
     */
    private String buyAbility;
    private String buyAbilityCurrencyUnit;
    private String buyAbilityTimeUnit;
    /**
     * categoryId is a String while id is an int. Do not compare them or convert between them
     * without checking the format.
     */
    private String categoryId;
    private String categoryName;
    /**
     * English form of categoryName. The bean keeps both and never chooses between them.
     */
    private String categoryNameEn;
    /**
     * An int count whose unit is held in companyAgeUnit. The same split appears for
     * supplierCompanyAge.
     */
    private int companyAge;
    private String companyAgeUnit;
    private int companyScale;
    private String companyShop;
    private String competitiveBrand;
    private String competitiveBrandModel;
    /**
     * Four independent country-code fields. The bean defines no relation among them and derives
     * nothing from them.
     */
    private String countryCode;
    private String countryCode1;
    private String countryCode2;
    private String countryCode3;
    private String coverImg;
    /**
     * Timestamps are held as Strings, not parsed dates. Their format is whatever the source
     * supplies, and nothing here orders or compares them.
     */
    private String createTime;
    private String destinationPort;
    private String expectedCurrencyUnit;
    /**
     * Prices are Strings, so no rounding happens here. Convert them before doing arithmetic, and
     * pair each price with its currency-unit field.
     */
    private String expectedPrice;
    private String expectedQuantityUnit;
    private String expectedShipTermsType;
    private String expiredTime;
    /**
     * An int rather than a boolean. The bean does not define which values mean that a sample
     * exists.
     */
    private int hasSample;
    /**
     * id is an int while userId is a long. Copying a userId above 2147483647 into an int field
     * would wrap, for example 2147483648 becomes -2147483648.
     */
    private int id;
    private int orderQuantity;
    private String orderQuantityUnit;
    private String paymentTerms;
    private String productName;
    /**
     * A stored count kept separate from the quotes list. The setters never keep the two in step,
     * so they can disagree.
     */
    private int quoteNum;
    private String samplePrice;
    private String shipTermsCurrencyUnit;
    private String shipTermsPrice;
    private String shipTermsType;
    private String specifications;
    /**
     * A numeric code whose meanings are not defined in this bean.
     */
    private int status;
    /**
     * Mirrors the company age and scale fields for the supplier side, with its own unit string.
     */
    private int supplierCompanyAge;
    private String supplierCompanyAgeUnit;
    private int supplierCompanyScale;
    private String updateTime;
    private long userId;
    private String userName;

    /**
     * Display values kept apart from the country codes. Nothing in the bean derives them from
     * countryCode.
     */
    private String showCountryName;
    private String showCountryLogo;

    /**
     * Each list field stays null until its setter runs. Check for null before iterating.
     */
    private List<BuyDemandDetailGalleryBean> buyGallerys;

    private List<BuyDemandDetailSamplePlaceBean> buySamplePlaces;

    private List<BuyDemandDetailQuoteBean> quotes;

    public String getAnnualSalesMeasureUnit() {
        return annualSalesMeasureUnit;
    }

    public void setAnnualSalesMeasureUnit(String annualSalesMeasureUnit) {
        this.annualSalesMeasureUnit = annualSalesMeasureUnit;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getAnnualSalesVolume() {
        return annualSalesVolume;
    }

    public void setAnnualSalesVolume(int annualSalesVolume) {
        this.annualSalesVolume = annualSalesVolume;
    }

    public String getAttachmentJsonArray() {
        return attachmentJsonArray;
    }

    public void setAttachmentJsonArray(String attachmentJsonArray) {
        this.attachmentJsonArray = attachmentJsonArray;
    }

    public String getBusinessTypes() {
        return businessTypes;
    }

    public void setBusinessTypes(String businessTypes) {
        this.businessTypes = businessTypes;
    }

    public String getBuyAbility() {
        return buyAbility;
    }

    public void setBuyAbility(String buyAbility) {
        this.buyAbility = buyAbility;
    }

    public String getBuyAbilityCurrencyUnit() {
        return buyAbilityCurrencyUnit;
    }

    public void setBuyAbilityCurrencyUnit(String buyAbilityCurrencyUnit) {
        this.buyAbilityCurrencyUnit = buyAbilityCurrencyUnit;
    }

    public String getBuyAbilityTimeUnit() {
        return buyAbilityTimeUnit;
    }

    public void setBuyAbilityTimeUnit(String buyAbilityTimeUnit) {
        this.buyAbilityTimeUnit = buyAbilityTimeUnit;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through it changes this
     * bean.
     */
    public List<BuyDemandDetailGalleryBean> getBuyGallerys() {
        return buyGallerys;
    }

    /**
     * Stores the given reference, so later changes the caller makes to that list show up here too.
     */
    public void setBuyGallerys(List<BuyDemandDetailGalleryBean> buyGallerys) {
        this.buyGallerys = buyGallerys;
    }

    public List<BuyDemandDetailSamplePlaceBean> getBuySamplePlaces() {
        return buySamplePlaces;
    }

    public void setBuySamplePlaces(List<BuyDemandDetailSamplePlaceBean> buySamplePlaces) {
        this.buySamplePlaces = buySamplePlaces;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryNameEn() {
        return categoryNameEn;
    }

    public void setCategoryNameEn(String categoryNameEn) {
        this.categoryNameEn = categoryNameEn;
    }

    public int getCompanyAge() {
        return companyAge;
    }

    public void setCompanyAge(int companyAge) {
        this.companyAge = companyAge;
    }

    public String getCompanyAgeUnit() {
        return companyAgeUnit;
    }

    public void setCompanyAgeUnit(String companyAgeUnit) {
        this.companyAgeUnit = companyAgeUnit;
    }

    public int getCompanyScale() {
        return companyScale;
    }

    public void setCompanyScale(int companyScale) {
        this.companyScale = companyScale;
    }

    public String getCompanyShop() {
        return companyShop;
    }

    public void setCompanyShop(String companyShop) {
        this.companyShop = companyShop;
    }

    public String getCompetitiveBrand() {
        return competitiveBrand;
    }

    public void setCompetitiveBrand(String competitiveBrand) {
        this.competitiveBrand = competitiveBrand;
    }

    public String getCompetitiveBrandModel() {
        return competitiveBrandModel;
    }

    public void setCompetitiveBrandModel(String competitiveBrandModel) {
        this.competitiveBrandModel = competitiveBrandModel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode1() {
        return countryCode1;
    }

    public void setCountryCode1(String countryCode1) {
        this.countryCode1 = countryCode1;
    }

    public String getCountryCode2() {
        return countryCode2;
    }

    public void setCountryCode2(String countryCode2) {
        this.countryCode2 = countryCode2;
    }

    public String getCountryCode3() {
        return countryCode3;
    }

    public void setCountryCode3(String countryCode3) {
        this.countryCode3 = countryCode3;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDestinationPort() {
        return destinationPort;
    }

    public void setDestinationPort(String destinationPort) {
        this.destinationPort = destinationPort;
    }

    public String getExpectedCurrencyUnit() {
        return expectedCurrencyUnit;
    }

    public void setExpectedCurrencyUnit(String expectedCurrencyUnit) {
        this.expectedCurrencyUnit = expectedCurrencyUnit;
    }

    public String getExpectedPrice() {
        return expectedPrice;
    }

    public void setExpectedPrice(String expectedPrice) {
        this.expectedPrice = expectedPrice;
    }

    public String getExpectedQuantityUnit() {
        return expectedQuantityUnit;
    }

    public void setExpectedQuantityUnit(String expectedQuantityUnit) {
        this.expectedQuantityUnit = expectedQuantityUnit;
    }

    public String getExpectedShipTermsType() {
        return expectedShipTermsType;
    }

    public void setExpectedShipTermsType(String expectedShipTermsType) {
        this.expectedShipTermsType = expectedShipTermsType;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getHasSample() {
        return hasSample;
    }

    public void setHasSample(int hasSample) {
        this.hasSample = hasSample;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(int orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getOrderQuantityUnit() {
        return orderQuantityUnit;
    }

    public void setOrderQuantityUnit(String orderQuantityUnit) {
        this.orderQuantityUnit = orderQuantityUnit;
    }

    public String getPaymentTerms() {
        return paymentTerms;
    }

    public void setPaymentTerms(String paymentTerms) {
        this.paymentTerms = paymentTerms;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQuoteNum() {
        return quoteNum;
    }

    public void setQuoteNum(int quoteNum) {
        this.quoteNum = quoteNum;
    }

    /**
     * Returns the live list. Its size need not match quoteNum.
     */
    public List<BuyDemandDetailQuoteBean> getQuotes() {
        return quotes;
    }

    /**
     * Replacing the list does not update quoteNum. Set both if they must agree.
     */
    public void setQuotes(List<BuyDemandDetailQuoteBean> quotes) {
        this.quotes = quotes;
    }

    public String getSamplePrice() {
        return samplePrice;
    }

    public void setSamplePrice(String samplePrice) {
        this.samplePrice = samplePrice;
    }

    public String getShipTermsCurrencyUnit() {
        return shipTermsCurrencyUnit;
    }

    public void setShipTermsCurrencyUnit(String shipTermsCurrencyUnit) {
        this.shipTermsCurrencyUnit = shipTermsCurrencyUnit;
    }

    public String getShipTermsPrice() {
        return shipTermsPrice;
    }

    public void setShipTermsPrice(String shipTermsPrice) {
        this.shipTermsPrice = shipTermsPrice;
    }

    public String getShipTermsType() {
        return shipTermsType;
    }

    public void setShipTermsType(String shipTermsType) {
        this.shipTermsType = shipTermsType;
    }

    public String getSpecifications() {
        return specifications;
    }

    public void setSpecifications(String specifications) {
        this.specifications = specifications;
    }

    /**
     * The raw code is returned unchanged. Any mapping to a label happens outside this bean.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSupplierCompanyAge() {
        return supplierCompanyAge;
    }

    public void setSupplierCompanyAge(int supplierCompanyAge) {
        this.supplierCompanyAge = supplierCompanyAge;
    }

    public String getSupplierCompanyAgeUnit() {
        return supplierCompanyAgeUnit;
    }

    public void setSupplierCompanyAgeUnit(String supplierCompanyAgeUnit) {
        this.supplierCompanyAgeUnit = supplierCompanyAgeUnit;
    }

    public int getSupplierCompanyScale() {
        return supplierCompanyScale;
    }

    public void setSupplierCompanyScale(int supplierCompanyScale) {
        this.supplierCompanyScale = supplierCompanyScale;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Returned as a long. Callers that hold user ids as int must not narrow this value.
     */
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
     * Returns the stored display name. It is not recomputed when countryCode changes.
     */
    public String getShowCountryName() {
        return showCountryName;
    }

    public void setShowCountryName(String showCountryName) {
        this.showCountryName = showCountryName;
    }

    /**
     * Returns the stored logo string as given. The bean does not check or resolve its form.
     */
    public String getShowCountryLogo() {
        return showCountryLogo;
    }

    /**
     * Any value, including null, is accepted and stored as is.
     */
    public void setShowCountryLogo(String showCountryLogo) {
        this.showCountryLogo = showCountryLogo;
    }
}
