/*
 * Holds the fixed connection strings for a client that talks to several remote HTTP services.
 * Top-level fields are base addresses, and the nested classes group the relative endpoint paths
 * meant to be appended to one of those bases. BuyDemandStatus is the exception: it holds integer
 * codes rather than strings. Nothing here is computed at run time; every value is a literal or an
 * alias of another field.
 */
package com.garterex.toafrica.common;

/**
 * Every String field here is a compile-time constant, so Java copies its value into each class
 * that reads it when that class is compiled. After editing a value, recompile every caller, or
 * stale copies stay in the older class files.
 */
public class InterfaceConstants {

    /**
     * Base addresses carry no trailing slash, while every path in the nested classes starts with
     * one, so plain concatenation of a base and a path gives exactly one separator between them.
     */
    public static final String COMMON_API_URL = "http://api.shop.example/common-api";

    public static final String MC_API_URL = "http://api.shop.example/mc-api";

    public static final String CMS_API_URL = "http://api.shop.example/cms-api";

    /**
     * An alias rather than its own literal, so it always holds the same text as CMS_API_URL.
     * Editing CMS_API_URL moves this one too; give it a literal of its own if the two must ever
     * differ.
     */
    public static final String COMMON_CHANGE_API_URL = CMS_API_URL;

    /**
     * The constant name and the last segment of its address differ; callers refer to it by the
     * constant name, so renaming either side does not affect the other.
     */
    public static final String TOAFRICA_API_URL = "http://api.shop.example/mall-api";

    /**
     * Unlike the other bases, this one ends at the host with no service segment after it, so any
     * path joined to it starts at the site root.
     */
    public static final String API_MOBILE = "http://m.shop.example";

    /**
     * Path-only names with no host inside them; whichever code joins a path to a base decides
     * which service receives the request, since nothing in this class ties a path to a base.
     */
    public static class CommonApiNames {
        /**
         * Paths are case-sensitive on the server side of a URL, so mixed-case segments such as
         * getLatestVersion must keep their exact spelling.
         */
        public static final String APP_GETLATESTVERSION = "/app/getLatestVersion";

        /**
         * The region paths differ only in their final segment, so a typo there would silently
         * point a call at a neighbouring endpoint rather than fail at compile time.
         */
        public static final String REGION_LIST = "/region/list";
        public static final String REGION_VIEW = "/region/view";
        public static final String REGION_ALL = "/region/listAll";
        /**
         * Goes by the name shown but points at the listAll path of the express resource; check the
         * path string, not the constant name, when deciding what a call returns.
         */
        public static final String EXPRESS_ADD = "/express/listAll";
        /**
         * The three route-price paths share the findRouteList segment and differ only by resource,
         * while the two port paths below share findPortList, one name per transport mode.
         */
        public static final String AIR_PORT_PRICE_GET = "/airlineRoute/findRouteList";
        public static final String LAND_PORT_PRICE_GET = "/highwayRoute/findRouteList";
        public static final String SEA_PORT_PRICE_GET = "/shippingRoute/findRouteList";
        public static final String SEA_PORT_GET = "/shippingRoute/findPortList";
        public static final String AIR_PORT_GET = "/airlineRoute/findPortList";
        public static final String COUNTRY_LIST = "/region/listAllCountry";
        /**
         * Both pickup constants serve lists of places, but they sit under different resources,
         * address and pickupPlace, so their results come from separate endpoints.
         */
        public static final String PICKUP_SEND_POINT = "/address/myAddressList";
        public static final String PICKUP_SELF_POINT = "/pickupPlace/findPickupPlaceList";

        /**
         * Four category paths follow, each a different query over the same resource: all entries,
         * by parent, all children, and a two-level tree.
         */
        public static final String CATEGORY_LISTALL = "/category/listAll";

        public static final String CATEGORY_BY_PARENTID_LISTALL = "/category/categorysByParentId";

        public static final String CATEGORY_CHILDREN_LISTALL = "/category/getAllChildren";

        public static final String CATEGORY_LEVEL_FIRST_SECOND = "/category/getFirstAndSecondLevelTree";

        public static final String CHANNEL_LEVEL_FIRST_AND_SECOND = "/channel/getFirstAndSecondLevelTree";

        public static final String BRAND_WITH_CATEGORY = "/brand/selectBrandByCategory";

        public static final String BRAND_RELEASE = "/brand/add";

        /**
         * The sending and validating of messages are split across three resources, sms, email and
         * smsCaptcha, so a change to one path leaves the other two untouched.
         */
        public static final String SMS_SEND = "/sms/sendByTemplate";

        public static final String EMAIL_SEND = "/email/sendByTemplate";

        public static final String SMS_VALIDATE = "/smsCaptcha/validateSmsCaptcha";

        /**
         * The extra space after String in this group has no effect on the constant.
         */
        public static final String  SHIPCOMPANY_ADD = "/shipCompany/listAll";
        public static final String  SHIPCABINET_ADD = "/shipCabinet/listAll";
        public static final String  SHIPPORT_ADD = "/shipPort/listAll";

        /**
         * A single path for fetching advertisements; no parameters are encoded in the constant
         * itself.
         */
        public static final String  GET_ADVERTISEMENT = "/ad/getAds";

        /**
         * The light-app group mixes two resources, lightApp and lightAppConfig; the add and delete
         * paths touch only lightAppConfig.
         */
        public static final String  LIGHTAPP_LISTBYAPPKEY = "/lightApp/listByAppKey";

        public static final String  LIGHTAPP_LISTALLINSTALLED = "/lightApp/listInstalled";

        public static final String  LIGHTAPPCONFIG_LISTBYUSERIDANDAPPKEY = "/lightAppConfig/listByUserIdAndAppKey";

        public static final String  LIGHTAPP_LISTALLBYUSERID = "/lightApp/listAllByUserId";

        public static final String  LIGHTAPPCONFIG_ADD = "/lightAppConfig/add";

        public static final String  LIGHTAPPCONFIG_DELETE = "/lightAppConfig/delete";
    }

    /**
     * Account, binding, role, score, credit, subscription and company paths live here, again
     * without any base address.
     */
    public static class McApiNames {
        public static final String USER_LOGIN = "/user/login";

        public static final String USER_REGISTER = "/user/register";

        /**
         * The constant name and its path wording differ; the path text is what the server matches.
         */
        public static final String USER_SELECT_PHONE = "/user/selectUserByMobile";
        public static final String USER_SELLERLIST = "/user/sellerlist";

        public static final String USER_ADD = "/user/add";

        /**
         * Spelled exactly as the remote path expects; the server matches the literal segment, so
         * it must not be corrected on the client side alone.
         */
        public static final String USER_CHECKINIT = "/user/isPassworkExist";


        public static final String USER_FINDPWD = "/user/findpwd";
        public static final String USER_EDIT = "/user/edit";

        public static final String USER_VIEW = "/user/view";

        public static final String USER_LIST = "/user/list";

        public static final String USER_LISTALL = "/user/listAll";

        /**
         * Two resources handle binding: user/bind here and the userBind group below.
         */
        public static final String USER_BIND = "/user/bind";
        /**
         * Holds the same string as USERBIND_LISTALL; the two are separate constants, so editing
         * one leaves the other unchanged.
         */
        public static final String USER_BIND_QUERY = "/userBind/listAll";

        public static final String USER_IMAGE_UPLOAD = "/user/upload";

        public static final String USERBIND_EDIT = "/userBind/edit";

        public static final String USERBIND_LISTALL = "/userBind/listAll";

        public static final String USERBIND_VIEW = "/userBind/view";

        public static final String USERBIND_BIND = "/userBind/bind";

        public static final String USERBIND_UNBIND = "/userBind/unbind";

        public static final String USERBIND_IMAGE_UPLOAD = "/userBind/upload";

        public static final String USERBIND_LIST = "/userBind/list";

        public static final String USERROLE_DELETE = "/userRole/delete";
        public static final String USERROLE_ADD = "/userRole/add";

        /**
         * The score-record paths cover view, list, full list, add, edit and delete, while the
         * score and credit rule groups below offer only view and full list.
         */
        public static final String SCORERECORD_VIEW = "/scoreRecord/view";
        public static final String SCORERECORD_LISTALL= "/scoreRecord/listAll";
        public static final String SCORERECORD_LIST = "/scoreRecord/list";
        public static final String SCORERECORD_ADD = "/scoreRecord/add";
        public static final String SCORERECORD_EDIT = "/scoreRecord/edit";
        public static final String SCORERECORD_DELETE = "/scoreRecord/delete";

        public static final String SCORERULE_VIEW = "/scoreRule/view";
        public static final String SCORERULE_LISTALL = "/scoreRule/listAll";

        public static final String CREDITRULE_VIEW = "/creditRule/view";
        public static final String CREDITRULE_LISTALL = "/creditRule/listAll";

        /**
         * These subscribe paths repeat three of the strings in ToAfricaApiNames; the LIST entries
         * differ between the two classes.
         */
        public static final String SUBSCRIBE_ADD = "/subscribe/add";
        public static final String SUBSCRIBE_EDIT = "/subscribe/edit";
        public static final String SUBSCRIBE_VIEW = "/subscribe/view";
        public static final String SUBSCRIBE_LIST = "/subscribe/list";
        public static final String SUBSCRIBE_DELETE = "/subscribe/delete";
        public static final String SUBSCRIBE_LISTALL = "/subscribe/listAll";

        public static final String COMPANYDRAFT_ADD = "/companyDraft/add";
        public static final String COMPANYDRAFT_EDIT = "/companyDraft/edit";
        public static final String COMPANYDRAFT_VIEW = "/companyDraft/view";
        public static final String COMPANYDRAFT_IMAGE_UPLOAD = "/companyDraft/upload";

        public static final String COMPANY_ADD = "/company/add";
        public static final String COMPANY_VIEW = "/company/view";
        public static final String COMPANY_DELETE = "/company/delete";
        public static final String COMPANY_LIST = "/company/list";
        public static final String COMPANY_LISTALL = "/company/listAll";
        public static final String COMPANY_EDIT = "/company/edit";

        public static final String COMPANY_IMAGE_UPLOAD = "/company/upload";
    }

    /**
     * Integer status codes rather than paths. The values are distinct and run from -2 to 5, and no
     * constant uses 2.
     */
    public static class BuyDemandStatus {
        /**
         * The only negative value below -1, so it cannot clash with any of the other codes listed
         * here.
         */
        public static final int BUY_DEMAND_ALL = -2;
        public static final int BUY_DEMAND_WAIT_FOR_APPROVAL = -1;
        public static final int BUY_DEMAND_NOT_APPROVAL = 0;
        public static final int BUY_DEMAND_WAIT_FOR_QUOTATION = 1;
        /**
         * The codes from here on are not consecutive with the one above: 1 jumps to 3, then 4 and
         * 5 follow.
         */
        public static final int BUY_DEMAND_DONE = 3;
        public static final int BUY_DEMAND_HAVE_CANCELED = 4;
        public static final int BUY_DEMAND_HAVE_EXPIRED = 5;
    }

    /**
     * The largest group of paths: goods, cart, addresses, orders, payments, messages and articles,
     * each still joined to a base elsewhere.
     */
    public static class ToAfricaApiNames {

        public static final String GOODS_ADD = "/goods/add";
        public static final String GOODS_LIST = "/goods/list";
        public static final String GOODS_ONSHELF = "/goods/onshelf";
        public static final String GOODS_OFFSHELF = "/goods/offshelf";
        public static final String GOODS_UPDATESALE = "/goods/updateSaleStatus";
        public static final String GOODS_MYPRODUCT = "/goods/myProduct";
        public static final String GOODS_BATCHDELETE = "/goods/batchDelete";
        /**
         * The three GOODS_VIEW entries point at the goodsWholesalePrice resource rather than
         * goods, via its view, suggest and search paths.
         */
        public static final String GOODS_VIEW = "/goodsWholesalePrice/view";
        public static final String GOODS_VIEW_SEARCH = "/goodsWholesalePrice/suggest";
        public static final String GOODS_VIEW_CATEGORY = "/goodsWholesalePrice/search";

        public static final String ITEM_LIST = "/item/list";

        public static final String ATTR_WITH_CATEGORY = "/goods/goodsAttrConfig";


        public static final String ADDRESS_ADD = "/address/add";
        public static final String ADDRESS_EDIT = "/address/edit";
        public static final String ADDRESS_DELETE = "/address/delete";
        public static final String ADDRESS_LIST = "/address/list";
        public static final String ADDRESS_LISTALL = "/address/listAll";
        public static final String ADDRESS_VIEW = "/address/view";

        /**
         * Order paths are spread over three resources, order, collectingOrder and orderDelivery,
         * so a single order flow may touch more than one of them.
         */
        public static final String ORDER_ADD = "/order/addOrder";
        public static final String ORDER_LIST = "/order/buyerList";
        public static final String ORDER_COUNT = "/order/selectInfosCount";
        public static final String ORDER_VIEW = "/order/view";
        public static final String ORDER_EDIT = "/order/edit";
        public static final String ORDER_DELETE = "/order/delete";
        public static final String ORDER_BATCHDELETE = "/order/batchDelete";

        /**
         * Each collectingOrder path differs only in its final segment; keep the casing of names
         * such as selectPaymentType exact.
         */
        public static final String ORDER_SELECT = "/collectingOrder/selectPaymentType";
        public static final String ORDER_DETAIL = "/order/detail";
        public static final String ORDER_PLACES = "/collectingOrder/collectingPlaces";
        public static final String ORDER_COLLECTING = "/collectingOrder/collectingQuote";

        public static final String PAYMENT_EVIDENCE_ADD = "/paymentEvidence/add";
        public static final String ORDER_SERVICE = "/collectingOrder/selectServicer";

        public static final String ORDER_PAYING = "/collectingOrder/paying";
        public static final String ORDER_PAY = "/collectingOrder/payOrder";

        public static final String ORDER_DELIVERY = "/orderDelivery/selectByOrderCode";
        public static final String ORDER_CONFIRM = "/orderDelivery/confirm";


        /**
         * Separate from ORDER_DELIVERY above: this one targets the order resource with deliver,
         * while ORDER_DELIVERY queries the orderDelivery resource.
         */
        public static final String ORDER_DELIVERY_ORDER = "/order/deliver";

        public static final String SUPPLIER_ORDER_LIST = "/order/sellList";

        /**
         * The two supplier receivable paths sit under collectingOrder, beside the buyer-side
         * collectingOrder paths.
         */
        public static final String SUPPLIER_ORDER_PAYMENT_RECEIVABLE = "/collectingOrder/selectByGoodsOrderCode";
        public static final String SUPPLIER_ORDER_PAYMENT_RECEIVABLE_CONFIRM = "/collectingOrder/confirm";

        public static final String ORDER_RECEIVED_CONFIRM = "/order/confirm";


        public static final String CART_ADD = "/cart/add";
        public static final String CART_LISTALL = "/cart/listAll";
        public static final String CART_LIST = "/cart/list";
        public static final String CART_EDIT= "/cart/edit";
        public static final String CART_DELETE = "/cart/delete";
        public static final String CART_BATCHDELETE = "/cart/batchDelete";


        public static final String SERVICESTATION_VIEW = "/serviceStation/view";
        public static final String SERVICESTATION_LIST = "/serviceStation/list";
        public static final String SERVICESTATION_ADD = "/serviceStation/listAll";

        public static final String SUPPLY_ESHOP_LIST = "/eshop/list";
        public static final String SUPPLY_ESHOP_INDEX = "/eshop/index";
        public static final String SUPPLY_ESHOP_CONTACTINFO = "/eshop/contactinfo";


        /**
         * Not a path but a suffix; it begins with a dot, so it attaches directly to whatever
         * precedes it.
         */
        public static final String SHARE_TYPE = ".html";
        /**
         * The trailing slash means an appended identifier needs no separator: SHARE_PRODUCT + "42"
         * + SHARE_TYPE gives /eshop/product/42.html.
         */
        public static final String SHARE_PRODUCT = "/eshop/product/";

        public static final String ARTICLE_VIEW_CATEGORY = "/article/list";
        public static final String ARTICLE_HOTTEST_CATEGORY = "/article/hottestBusinessArticleList";
        public static final String ARTICLE_NEWEST_CATEGORY = "/article/newestBusinessArticleList";
        public static final String ARTICLE_RECOMMENDED_CATEGORY = "/article/recommendBusinessArticleList";

        public static final String ARTICLE_SEARCH_CATEGORY = "/article/search";

        /**
         * Under the list-all role, the favorite group's path is named myFavorites rather than
         * listAll, unlike most other groups.
         */
        public static final String FAVORITE_LIST = "/favorite/list";
        public static final String FAVORITE_LISTALL = "/favorite/myFavorites";
        public static final String FAVORITE_EDIT = "/favorite/edit";
        public static final String FAVORITE_DELETE = "/favorite/delete";
        public static final String FAVORITE_BATCHDELETE = "/favorite/batchDelete";
        public static final String FAVORITE_ADD = "/favorite/add";
        public static final String FAVORITE_VIEW = "/favorite/view";

        public static final String PURCHASE_ADD = "/purchase/add";
        public static final String PURCHASE_LIST = "/purchase/list";
        public static final String PURCHASE_VIEW = "/purchase/view";
        public static final String PURCHASE_DELETE = "/purchase/delete";
        public static final String PURCHASE_EDIT = "/purchase/edit";
        public static final String PURCHASE_MYLIST = "/purchase/myList";
        public static final String PURCHASEGALLERY_DELETE = "/purchaseGallery/delete";

        public static final String QUOTE_ADD = "/quote/add";
        public static final String QUOTE_EDIT = "/quote/edit";
        public static final String QUOTE_VIEW = "/quote/view";
        public static final String QUOTE_LIST = "/quote/list";
        public static final String QUOTE_MYLIST = "/quote/myList";
        public static final String QUOTE_DELETE = "/quote/delete";
        public static final String QUOTEGALLERY_DELETE = "/quoteGallery/delete";
        public static final String QUOTE_SEARCH = "/quote/search";
        public static final String QUOTE_UPDATE = "/quote/updateStatus";
        public static final String QUOTE_SENT_COUNT = "/quote/getQuoteCount";
        public static final String QUOTE_LIST_RECEIVE = "/quote/getAllReceivedQuotations";
        public static final String QUOTE_PAYMENT_TYPE = "/quote/getPaymentTypes";
        public static final String QUOTE_RECEIVE_COUNT = "/quote/getReceivedQuotationsCount";

        /**
         * The add, edit and view strings match the McApiNames subscribe paths, while LIST and
         * CHECK use their own segments.
         */
        public static final String SUBSCRIBE_ADD = "/subscribe/add";
        public static final String SUBSCRIBE_EDIT = "/subscribe/edit";
        public static final String SUBSCRIBE_VIEW = "/subscribe/view";
        /**
         * Shares its constant name with McApiNames.SUBSCRIBE_LIST but not its value; qualify the
         * enclosing class when referring to either.
         */
        public static final String SUBSCRIBE_LIST = "/subscribe/selectSubscribes";
        public static final String SUBSCRIBE_CHECK = "/subscribe/checkSubscribe";




        /**
         * The buy-demand paths include lookups for the quantity units, currency units and shipping
         * terms used when posting a demand.
         */
        public static final String BUY_DEMAND_ADD = "/buy/add";
        public static final String BUY_DEMAND_BUY_CATEGORY = "/buy/getCategorysOfBuy";
        public static final String BUY_DEMAND_LIST = "/buy/list";
        public static final String BUY_DEMAND_COUNT = "/buy/getBuyCount";
        /**
         * Shares the status-update path with no separate cancel endpoint; the constant name is the
         * only place cancelling is named.
         */
        public static final String BUY_DEMAND_CANCEL = "/buy/updateStatusOfBuy";
        public static final String BUY_DEMAND_VIEW = "/buy/view";
        public static final String BUY_DEMAND_DELETE = "/buy/deleteBuyById";
        public static final String BUY_DEMAND_EDIT = "/buy/edit";
        /**
         * The two contact paths in this group live under the message resource, not buy.
         */
        public static final String BUY_DEMAND_CONTACT_TOBUYER = "/message/contactBuyer";
        public static final String BUY_DEMAND_CONTACT_MESSAGES = "/message/getMessageFocus";
        public static final String BUY_DEMAND_POST_QUANTITY_UNIT = "/buy/getQuantityUnits";
        public static final String BUY_DEMAND_POST_CURRENCY_UNIT = "/buy/getCurrencyUnits";
        public static final String BUY_DEMAND_POST_TERMS_TYPE = "/buy/getShipTermsTypes";

        /**
         * The message paths cover sending, viewing, sent and received lists, the unread count and
         * support requests.
         */
        public static final String MAIL_CONTACT_SEND = "/message/sendMessage";
        public static final String MAIL_CONTACT_VIEW = "/message/view";
        public static final String MAIL_CONTACT_MSG_SEND_LIST = "/message/getMySendMsgs";
        public static final String MAIL_CONTACT_UNREAD_MAIL = "/message/getUnReadNum";
        public static final String MAIL_CONTACT_MSG_RECEIVE_LIST = "/message/getMyReceivedMsgs";
        public static final String MAIL_CONTACT_SUPPLIER = "/message/contactSupplier";
        public static final String MAIL_CONTACT_CONTACT_SERVICE = "/message/applySupport";
        public static final String MAIL_CONTACT_SUPPORT_SERVICE = "/message/getServiceUser";
        /**
         * The three system-notice paths share the sysNotice resource and close out the last group
         * of names.
         */
        public static final String SYSTEM_MSGLIST_SERVICE = "/sysNotice/msgList";
        public static final String SYSTEM_NEW_MSGLIST_SERVICE = "/sysNotice/newMsgList";
        public static final String SYSTEM_NOTICE_UNREAD_SERVICE = "/sysNotice/getUnReadSysNoticeCount";

    }
}
