/*
 * Mirrors an order detail response as one result object built on BaseResultBean: a header
 * OrderBean, a list of ItemBean goods lines, the chosen OrderLogisticsBean, a PickupPlaceBean, a
 * GlobalRouteBean, one OrderDetailDtoBean plus a list of them, two lists of DeliveryBean and two
 * phone strings. Every nested type is a static class, so each can be created and filled on its own
 * without an enclosing OrderDetailBean. Almost every value, even amounts and ids, is a String, so
 * code that computes with or compares them must parse text and cope with null. Only ItemBean
 * implements Parcelable.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Order detail result: the order, its goods lines, its logistics choice, the pickup place, the
 * global route, the deliveries made so far and the buyer's phones.
 */
public class OrderDetailBean extends BaseResultBean {

    /**
     * Each top-level field is a reference that stays null until its setter runs, so code reading
     * order, orderLogistics or pickupPlace must check for null before reaching into them.
     */
    private OrderBean order;
    /**
     * The getter returns this same list object, so adding or removing entries through it changes
     * this bean's contents.
     */
    private List<ItemBean> items;
    private OrderLogisticsBean orderLogistics;
    private PickupPlaceBean pickupPlace;
    private GlobalRouteBean globalRoute;
    /**
     * orderDetailDto and orderDetailDtoList are separate fields with no link between them; setting
     * one leaves the other as it was.
     */
    private OrderDetailDtoBean orderDetailDto;
    private List<OrderDetailDtoBean> orderDetailDtoList;
    /**
     * deliveryList and orderDeliveryList share the element type DeliveryBean but are set
     * independently, so either may be null while the other holds entries, and code must read the
     * one it expects.
     */
    private List<DeliveryBean> deliveryList;
    private List<DeliveryBean> orderDeliveryList;
    /**
     * userMobile and userPhone are separate text values; neither is checked for format here.
     */
    private String userMobile;
    private String userPhone;

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public OrderLogisticsBean getOrderLogistics() {
        return orderLogistics;
    }

    public void setOrderLogistics(OrderLogisticsBean orderLogistics) {
        this.orderLogistics = orderLogistics;
    }

    public PickupPlaceBean getPickupPlace() {
        return pickupPlace;
    }

    public void setPickupPlace(PickupPlaceBean pickupPlace) {
        this.pickupPlace = pickupPlace;
    }

    public GlobalRouteBean getGlobalRoute() {
        return globalRoute;
    }

    public void setGlobalRoute(GlobalRouteBean globalRoute) {
        this.globalRoute = globalRoute;
    }

    public OrderDetailDtoBean getOrderDetailDto() {
        return orderDetailDto;
    }

    public void setOrderDetailDto(OrderDetailDtoBean orderDetailDto) {
        this.orderDetailDto = orderDetailDto;
    }

    public List<OrderDetailDtoBean> getOrderDetailDtoList() {
        return orderDetailDtoList;
    }

    public void setOrderDetailDtoList(List<OrderDetailDtoBean> orderDetailDtoList) {
        this.orderDetailDtoList = orderDetailDtoList;
    }

    public List<DeliveryBean> getDeliveryList() {
        return deliveryList;
    }

    public void setDeliveryList(List<DeliveryBean> deliveryList) {
        this.deliveryList = deliveryList;
    }

    public List<DeliveryBean> getOrderDeliveryList() {
        return orderDeliveryList;
    }

    public void setOrderDeliveryList(List<DeliveryBean> orderDeliveryList) {
        this.orderDeliveryList = orderDeliveryList;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * The order itself.
     */
    public static class OrderBean {

        /**
         * Every field of the order header, including ids, amounts, statuses and dates, is a
         * String, so sums need parsing: goodsTotalAmount "120.50" and freightFee "30" parse and
         * add to 150.50, while joining the Strings would give "120.5030".
         */
        private String id;
        private String orderCode;
        private String userId;
        private String userName;
        private String consignee;
        private String address;
        private String countryId;
        private String countryName;
        private String provinceId;
        private String cityId;
        private String cityName;
        private String mobile;
        private String createTime;
        /**
         * orderStatus, paymentStatus and shippingStatus are held as text, so a comparison must use
         * equals, because == on two Strings compares references.
         */
        private String orderStatus;
        private String paymentStatus;
        private String shippingStatus;
        /**
         * None of goodsTotalAmount, freightFee, orderTotalAmount, paidAmount and unpaidAmount is
         * derived from the others here; each holds only what its setter was given, so they agree
         * only when their source agrees.
         */
        private String goodsTotalAmount;
        private String freightFee;
        private String orderTotalAmount;
        private String paidAmount;
        private String unpaidAmount;
        /**
         * tremsType and tremsTypeName, like paymentMethods and paymentMethodsName, are independent
         * fields; changing one through its setter does not update the other.
         */
        private String tremsType;
        private String tremsTypeName;
        private String paymentMethods;
        private String paymentMethodsName;
        private String otherPaymentMethod;
        /**
         * Kept as text, so using it in a calculation means parsing it: read as a percentage, "30"
         * against an orderTotalAmount of "1000" gives 1000 * 30 / 100 = 300.
         */
        private String initialPaymentPercent;
        /**
         * expectedShippingDate and expectedShippingAfterDays are both stored; the class does not
         * derive one from the other.
         */
        private String expectedShippingDate;
        private String expectedShippingAfterDays;
        private String supplierCompanyName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getConsignee() {
            return consignee;
        }

        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPaymentStatus() {
            return paymentStatus;
        }

        public void setPaymentStatus(String paymentStatus) {
            this.paymentStatus = paymentStatus;
        }

        public String getShippingStatus() {
            return shippingStatus;
        }

        public void setShippingStatus(String shippingStatus) {
            this.shippingStatus = shippingStatus;
        }

        public String getGoodsTotalAmount() {
            return goodsTotalAmount;
        }

        public void setGoodsTotalAmount(String goodsTotalAmount) {
            this.goodsTotalAmount = goodsTotalAmount;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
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

        public String getUnpaidAmount() {
            return unpaidAmount;
        }

        public void setUnpaidAmount(String unpaidAmount) {
            this.unpaidAmount = unpaidAmount;
        }

        public String getTremsType() {
            return tremsType;
        }

        public void setTremsType(String tremsType) {
            this.tremsType = tremsType;
        }

        public String getTremsTypeName() {
            return tremsTypeName;
        }

        public void setTremsTypeName(String tremsTypeName) {
            this.tremsTypeName = tremsTypeName;
        }

        public String getPaymentMethods() {
            return paymentMethods;
        }

        public void setPaymentMethods(String paymentMethods) {
            this.paymentMethods = paymentMethods;
        }

        public String getPaymentMethodsName() {
            return paymentMethodsName;
        }

        public void setPaymentMethodsName(String paymentMethodsName) {
            this.paymentMethodsName = paymentMethodsName;
        }

        public String getOtherPaymentMethod() {
            return otherPaymentMethod;
        }

        public void setOtherPaymentMethod(String otherPaymentMethod) {
            this.otherPaymentMethod = otherPaymentMethod;
        }

        public String getInitialPaymentPercent() {
            return initialPaymentPercent;
        }

        public void setInitialPaymentPercent(String initialPaymentPercent) {
            this.initialPaymentPercent = initialPaymentPercent;
        }

        public String getExpectedShippingDate() {
            return expectedShippingDate;
        }

        public void setExpectedShippingDate(String expectedShippingDate) {
            this.expectedShippingDate = expectedShippingDate;
        }

        public String getExpectedShippingAfterDays() {
            return expectedShippingAfterDays;
        }

        public void setExpectedShippingAfterDays(String expectedShippingAfterDays) {
            this.expectedShippingAfterDays = expectedShippingAfterDays;
        }

        public String getSupplierCompanyName() {
            return supplierCompanyName;
        }

        public void setSupplierCompanyName(String supplierCompanyName) {
            this.supplierCompanyName = supplierCompanyName;
        }
    }

    /**
     * One goods line of the order. Prices, quantities, weights and volumes are text, as the edit
     * screens write them back.
     */
    public static class ItemBean implements Parcelable {

        /**
         * A line amount needs both values parsed: goodsPrice "2.5" and quantity "4" give 2.5 * 4 =
         * 10.0, while a null or non-numeric value makes the parse throw.
         */
        private String id;
        private String goodsName;
        private String goodsImg;
        private String goodsPrice;
        private String quantity;
        private String measureUnit;
        private String totalWeight;
        private String totalVolume;
        /**
         * Nothing here relates deliveryQuantity to quantity, so a bean can hold a deliveryQuantity
         * larger than quantity unless the caller prevents it.
         */
        private String deliveryQuantity;

        /**
         * Needed alongside the Parcel constructor, because declaring that one removes Java's
         * implicit no-argument constructor, and new ItemBean() relies on this one.
         */
        public ItemBean() {
        }

        /**
         * Reads the fields in the order writeToParcel writes them.
         */
        protected ItemBean(Parcel in) {
            // readString returns null where a null was written, so fields that were never set come
            // back null rather than empty.
            id = in.readString();
            goodsName = in.readString();
            goodsImg = in.readString();
            goodsPrice = in.readString();
            quantity = in.readString();
            measureUnit = in.readString();
            totalWeight = in.readString();
            totalVolume = in.readString();
            deliveryQuantity = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getMeasureUnit() {
            return measureUnit;
        }

        public void setMeasureUnit(String measureUnit) {
            this.measureUnit = measureUnit;
        }

        public String getTotalWeight() {
            return totalWeight;
        }

        public void setTotalWeight(String totalWeight) {
            this.totalWeight = totalWeight;
        }

        public String getTotalVolume() {
            return totalVolume;
        }

        public void setTotalVolume(String totalVolume) {
            this.totalVolume = totalVolume;
        }

        public String getDeliveryQuantity() {
            return deliveryQuantity;
        }

        public void setDeliveryQuantity(String deliveryQuantity) {
            this.deliveryQuantity = deliveryQuantity;
        }

        @Override
        public int describeContents() {
            // 0, because no field is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // All nine fields are written as Strings in declaration order, and the Parcel
            // constructor reads them in this exact order, so inserting a field means adding a
            // write here and a read there at the same position; writeString accepts null, so unset
            // fields survive as null.
            dest.writeString(id);
            dest.writeString(goodsName);
            dest.writeString(goodsImg);
            dest.writeString(goodsPrice);
            dest.writeString(quantity);
            dest.writeString(measureUnit);
            dest.writeString(totalWeight);
            dest.writeString(totalVolume);
            dest.writeString(deliveryQuantity);
        }

        /**
         * Must stay public, static and named CREATOR, because Android looks it up by that name to
         * rebuild ItemBean objects, for example when an ArrayList<ItemBean> comes back out of an
         * Intent extra.
         */
        public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
            @Override
            public ItemBean createFromParcel(Parcel in) {
                return new ItemBean(in);
            }

            @Override
            public ItemBean[] newArray(int size) {
                // Returns an array of nulls of the given size for the framework to fill.
                return new ItemBean[size];
            }
        };
    }

    /**
     * The logistics chosen for the order.
     */
    public static class OrderLogisticsBean {

        /**
         * isPickup is text, so a test compares it with equals on a constant, written
         * constant-first so that a null isPickup gives false instead of a NullPointerException.
         */
        private String isPickup;
        private String pickupPlaceId;
        private String globalTransportType;
        /**
         * globalRouteId and domesticRouteId are bare ids; GlobalRouteBean, held in the outer
         * globalRoute field, has no id field, so nothing in code links it to globalRouteId.
         */
        private String globalRouteId;
        /**
         * Each global place is kept both as a value and as a name (globalDeparturePlace and
         * globalDeparturePlaceName, and likewise for the destination); each pair is set separately
         * and never derived from each other.
         */
        private String globalDeparturePlace;
        private String globalDeparturePlaceName;
        private String globalDestinationPlace;
        private String globalDestinationPlaceName;
        private String domesticTransportType;
        private String domesticRouteId;
        /**
         * buyerUserName is held here as well as in OrderBean.userName; the two are separate fields
         * and may differ.
         */
        private String buyerUserName;

        public String getIsPickup() {
            return isPickup;
        }

        public void setIsPickup(String isPickup) {
            this.isPickup = isPickup;
        }

        public String getPickupPlaceId() {
            return pickupPlaceId;
        }

        public void setPickupPlaceId(String pickupPlaceId) {
            this.pickupPlaceId = pickupPlaceId;
        }

        public String getGlobalTransportType() {
            return globalTransportType;
        }

        public void setGlobalTransportType(String globalTransportType) {
            this.globalTransportType = globalTransportType;
        }

        public String getGlobalRouteId() {
            return globalRouteId;
        }

        public void setGlobalRouteId(String globalRouteId) {
            this.globalRouteId = globalRouteId;
        }

        public String getGlobalDeparturePlace() {
            return globalDeparturePlace;
        }

        public void setGlobalDeparturePlace(String globalDeparturePlace) {
            this.globalDeparturePlace = globalDeparturePlace;
        }

        public String getGlobalDeparturePlaceName() {
            return globalDeparturePlaceName;
        }

        public void setGlobalDeparturePlaceName(String globalDeparturePlaceName) {
            this.globalDeparturePlaceName = globalDeparturePlaceName;
        }

        public String getGlobalDestinationPlace() {
            return globalDestinationPlace;
        }

        public void setGlobalDestinationPlace(String globalDestinationPlace) {
            this.globalDestinationPlace = globalDestinationPlace;
        }

        public String getGlobalDestinationPlaceName() {
            return globalDestinationPlaceName;
        }

        public void setGlobalDestinationPlaceName(String globalDestinationPlaceName) {
            this.globalDestinationPlaceName = globalDestinationPlaceName;
        }

        public String getDomesticTransportType() {
            return domesticTransportType;
        }

        public void setDomesticTransportType(String domesticTransportType) {
            this.domesticTransportType = domesticTransportType;
        }

        public String getDomesticRouteId() {
            return domesticRouteId;
        }

        public void setDomesticRouteId(String domesticRouteId) {
            this.domesticRouteId = domesticRouteId;
        }

        public String getBuyerUserName() {
            return buyerUserName;
        }

        public void setBuyerUserName(String buyerUserName) {
            this.buyerUserName = buyerUserName;
        }
    }

    /**
     * The place the goods are picked up from.
     */
    public static class PickupPlaceBean {

        /**
         * Pickup place details as plain text; phone and mobile are each split into a prefix and a
         * number, so showing a full number means joining the two fields, and either may be null.
         */
        private String name;
        private String contactor;
        private String address;
        private String countryName;
        private String cityName;
        private String phonePrefix;
        /**
         * phoneNo with phonePrefix and mobile with mobilePrefix are two independent pairs, so one
         * pair can be filled while the other is empty.
         */
        private String phoneNo;
        private String mobilePrefix;
        private String mobile;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContactor() {
            return contactor;
        }

        public void setContactor(String contactor) {
            this.contactor = contactor;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCountryName() {
            return countryName;
        }

        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhonePrefix() {
            return phonePrefix;
        }

        public void setPhonePrefix(String phonePrefix) {
            this.phonePrefix = phonePrefix;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getMobilePrefix() {
            return mobilePrefix;
        }

        public void setMobilePrefix(String mobilePrefix) {
            this.mobilePrefix = mobilePrefix;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * The international route of the order.
     */
    public static class GlobalRouteBean {

        /**
         * shippingCompanyNameEn and providerCompanyName are separate names kept side by side; this
         * class uses neither as a fallback for the other.
         */
        private String shippingCompanyNameEn;
        private String providerCompanyName;
        private String startTime;
        /**
         * startTime and shippingDays are separate text values; no arrival date is computed from
         * them here.
         */
        private String shippingDays;
        /**
         * boxingType is the only int in this class, so an unset value reads 0 rather than null,
         * and a caller cannot tell an unset value from an explicit 0.
         */
        private int boxingType;
        /**
         * freightPerTon, freightPerCubicMeter and the three fee fields are separate text prices;
         * nothing here chooses among them or computes a freight total, so each must be parsed
         * where it is used.
         */
        private String freightPerTon;
        private String freightPerCubicMeter;
        private String gp20Fee;
        private String gp40Fee;
        private String hp40Fee;

        public String getShippingCompanyNameEn() {
            return shippingCompanyNameEn;
        }

        public void setShippingCompanyNameEn(String shippingCompanyNameEn) {
            this.shippingCompanyNameEn = shippingCompanyNameEn;
        }

        public String getProviderCompanyName() {
            return providerCompanyName;
        }

        public void setProviderCompanyName(String providerCompanyName) {
            this.providerCompanyName = providerCompanyName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getShippingDays() {
            return shippingDays;
        }

        public void setShippingDays(String shippingDays) {
            this.shippingDays = shippingDays;
        }

        public int getBoxingType() {
            return boxingType;
        }

        public void setBoxingType(int boxingType) {
            this.boxingType = boxingType;
        }

        public String getFreightPerTon() {
            return freightPerTon;
        }

        public void setFreightPerTon(String freightPerTon) {
            this.freightPerTon = freightPerTon;
        }

        public String getFreightPerCubicMeter() {
            return freightPerCubicMeter;
        }

        public void setFreightPerCubicMeter(String freightPerCubicMeter) {
            this.freightPerCubicMeter = freightPerCubicMeter;
        }

        public String getGp20Fee() {
            return gp20Fee;
        }

        public void setGp20Fee(String gp20Fee) {
            this.gp20Fee = gp20Fee;
        }

        public String getGp40Fee() {
            return gp40Fee;
        }

        public void setGp40Fee(String gp40Fee) {
            this.gp40Fee = gp40Fee;
        }

        public String getHp40Fee() {
            return hp40Fee;
        }

        public void setHp40Fee(String hp40Fee) {
            this.hp40Fee = hp40Fee;
        }
    }

    /**
     * Logistics summary of the order.
     */
    public static class OrderDetailDtoBean {

        /**
         * Each leg is kept as a transport type plus a provider company name, global and domestic
         * in parallel; freightFee here is separate from OrderBean's freightFee, and nothing keeps
         * the two equal.
         */
        private String globalTransportType;
        private String globalProviderCompanyName;
        private String domesticTransportType;
        private String domesticProviderCompanyName;
        private String freightFee;

        public String getGlobalTransportType() {
            return globalTransportType;
        }

        public void setGlobalTransportType(String globalTransportType) {
            this.globalTransportType = globalTransportType;
        }

        public String getGlobalProviderCompanyName() {
            return globalProviderCompanyName;
        }

        public void setGlobalProviderCompanyName(String globalProviderCompanyName) {
            this.globalProviderCompanyName = globalProviderCompanyName;
        }

        public String getDomesticTransportType() {
            return domesticTransportType;
        }

        public void setDomesticTransportType(String domesticTransportType) {
            this.domesticTransportType = domesticTransportType;
        }

        public String getDomesticProviderCompanyName() {
            return domesticProviderCompanyName;
        }

        public void setDomesticProviderCompanyName(String domesticProviderCompanyName) {
            this.domesticProviderCompanyName = domesticProviderCompanyName;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }
    }

    /**
     * One delivery (shipment) of the order; isReceive "1" once the buyer confirmed receipt.
     */
    public static class DeliveryBean {

        /**
         * One shipment's values as text; deliveryQuantity and receiveQuantity are separate counts,
         * so a gap is found by parsing both: "10" delivered and "8" received leaves 10 - 8 = 2.
         */
        private String id;
        private String orderCode;
        private String sendNo;
        /**
         * sendDate and sendDays are independent text fields; this class does not compute one from
         * the other.
         */
        private String sendDate;
        private String sendDays;
        private String deliveryQuantity;
        private String receiveQuantity;
        /**
         * Being a String, isReceive is tested with equals, and with the constant on the left a
         * null isReceive, as on a fresh instance, counts as not received instead of throwing.
         */
        private String isReceive;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getSendNo() {
            return sendNo;
        }

        public void setSendNo(String sendNo) {
            this.sendNo = sendNo;
        }

        public String getSendDate() {
            return sendDate;
        }

        public void setSendDate(String sendDate) {
            this.sendDate = sendDate;
        }

        public String getSendDays() {
            return sendDays;
        }

        public void setSendDays(String sendDays) {
            this.sendDays = sendDays;
        }

        public String getDeliveryQuantity() {
            return deliveryQuantity;
        }

        public void setDeliveryQuantity(String deliveryQuantity) {
            this.deliveryQuantity = deliveryQuantity;
        }

        public String getReceiveQuantity() {
            return receiveQuantity;
        }

        public void setReceiveQuantity(String receiveQuantity) {
            this.receiveQuantity = receiveQuantity;
        }

        public String getIsReceive() {
            return isReceive;
        }

        public void setIsReceive(String isReceive) {
            this.isReceive = isReceive;
        }
    }
}
