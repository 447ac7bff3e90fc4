// Stand-in for the app's HTTP backend: the supplier side of the mall service (/mall-api): received orders,
// their review, confirmation, cancellation, receivables and deliveries, and the supplier's own products.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Orders are the rows of the "orders" table, as the buyer side places them: {id, orderCode, userId (buyer), userName,
 * supplierUserId, supplierUserName, supplierCompanyName, orderStatus pending|prepare|shiping|refund|complete|cancel,
 * paymentStatus and shippingStatus "0" none / "1" all / "2" part, the amounts (goodsTotalAmount, freightFee,
 * orderTotalAmount, paidAmount, unpaidAmount), the terms (tradeTermsType, tremsTypeName, initPayment,
 * paymentMethodValues, paymentMethodsName, otherPaymentMethod, isExactShippingDate, expctedShippingDate,
 * dayAfterPayment), the address, logistics {isPickup, pickupPlaceId, globalTransportType, globalRouteId,
 * globalDeparturePlace, globalDestinationPlace, domesticTransportType, domesticRouteId} and orderItemList [{id,
 * goodsId, skuId, goodsName, goodsImg, goodsPrice, quantity, deliveryQuantity, measureUnit, totalWeight,
 * totalVolume}]}. The supplier takes a pending order on (prepare), ships it in deliveries ("orderDeliveries",
 * shiping) and confirms the payments that collecting agents passed on ("collectingPayments" status "4" waiting for
 * the supplier, "5" confirmed); the buyer completes it on receipt. Goods carry "shelfStatus" onSale (also when
 * absent) | apply | offShelf | noPass.
 */
public final class SupplierApi extends Api {

    /** Page size of the received-order lists (the app sends only the page number). */
    public static final int ORDER_PAGE_SIZE = 10;
    /** The payment type whose name is the order's own text ("Other"). */
    public static final String OTHER_PAYMENT = "7";
    /** A collecting payment passed on to the supplier, waiting for the confirmation; and confirmed. */
    public static final String PAYMENT_WAITING = "4";
    public static final String PAYMENT_CONFIRMED = "5";
    public static final String ON_SALE = "onSale";
    /** Taken on by the supplier and not complete: the supplier's "unfinished" list. */
    private static final List<String> UNFINISHED = java.util.Arrays.asList("prepare", "shiping", "refund");

    public SupplierApi(Store store) {
        super("/mall-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/order/sellList", this::sellList);
        route(routes, "/order/confirm", this::confirmOrder);
        route(routes, "/order/deliver", this::deliver);
        // Shared with the buyer side of the same orders (when that service is registered before this one).
        Endpoint buyerDetail = routes.get("/mall-api/order/detail");
        route(routes, "/order/detail", req -> union(buyerDetail, req, orderDetail(req)));
        Endpoint buyerEdit = routes.get("/mall-api/order/edit");
        route(routes, "/order/edit", req -> buyerEdit != null && req.str("orderId") == null ? buyerEdit.call(req) : cancelOrder(req));
        route(routes, "/collectingOrder/selectByGoodsOrderCode", this::receivables);
        route(routes, "/collectingOrder/confirm", this::confirmReceivable);
        route(routes, "/goods/myProduct", this::myProducts);
        route(routes, "/goods/offshelf", req -> setShelf(req, ON_SALE, "offShelf"));
        route(routes, "/goods/onshelf", req -> setShelf(req, "offShelf", "apply"));
        route(routes, "/goods/updateSaleStatus", this::updateSaleStatus);
        route(routes, "/goods/batchDelete", this::batchDelete);
    }

    /**
     * The buyer side's answer when there is one, completed with what only this side gives: missing keys, and the
     * missing fields of its order, logistics and items (matched by position).
     */
    private static JSONObject union(Endpoint other, ApiRequest req, JSONObject mine) {
        if (other == null || mine.getIntValue("code") != 1) return mine;
        JSONObject answer = other.call(req);
        if (answer.getIntValue("code") != 1) return mine;
        JSONObject theirs = JSON.parseObject(JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect), Feature.OrderedField);
        for (Map.Entry<String, Object> e : mine.entrySet()) {
            Object own = theirs.get(e.getKey());
            if (own == null) theirs.put(e.getKey(), e.getValue());
            else if (own instanceof JSONObject && e.getValue() instanceof JSONObject) fill((JSONObject) own, (JSONObject) e.getValue());
            else if (own instanceof JSONArray && e.getValue() instanceof List) {
                JSONArray a = (JSONArray) own;
                List<?> b = (List<?>) e.getValue();
                for (int i = 0; i < Math.min(a.size(), b.size()); i++) {
                    if (a.get(i) instanceof JSONObject && b.get(i) instanceof JSONObject) fill(a.getJSONObject(i), (JSONObject) b.get(i));
                }
            }
        }
        return theirs;
    }

    private static void fill(JSONObject target, JSONObject from) {
        for (Map.Entry<String, Object> e : from.entrySet()) {
            if (target.get(e.getKey()) == null) target.put(e.getKey(), e.getValue());
        }
    }

    // ---------------------------------------------------------------- received orders

    /**
     * {pageNo, orderStatus pending|unfinished|complete|cancel, supplierUserId} -> orderList (the supplier's orders of
     * that status, newest first, with their items), page {pageNo, pageSize, totalCount} and the four counts.
     */
    private JSONObject sellList(ApiRequest req) {
        Integer supplier = req.integer("supplierUserId");
        if (supplier == null || store.find("users", supplier) == null) return fail("No such supplier.");
        String status = req.str("orderStatus");
        List<JSONObject> mine = store.where("orders", o -> Objects.equals(o.getInteger("supplierUserId"), supplier));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : mine) {
            if (status == null || status.equals(listOf(o))) found.add(o);
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        int pageNo = Math.max(1, req.integer("pageNo", 1));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : page(found, pageNo, ORDER_PAGE_SIZE)) rows.add(listRow(o));
        JSONObject reply = ok();
        reply.put("orderList", rows);
        reply.put("page", pageInfo(found.size(), pageNo, ORDER_PAGE_SIZE));
        reply.put("pendingCount", count(mine, "pending"));
        reply.put("unfinishedCount", count(mine, "unfinished"));
        reply.put("completeCount", count(mine, "complete"));
        reply.put("cancelCount", count(mine, "cancel"));
        return reply;
    }

    /** The supplier's list an order is on: pending, unfinished, complete or cancel. */
    private static String listOf(JSONObject order) {
        String status = order.getString("orderStatus");
        return UNFINISHED.contains(status) ? "unfinished" : status;
    }

    private static int count(List<JSONObject> orders, String list) {
        int n = 0;
        for (JSONObject o : orders) {
            if (list.equals(listOf(o))) n++;
        }
        return n;
    }

    /** An order as a list row (SupplierOrderListItemBean). */
    private JSONObject listRow(JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (String key : new String[]{"id", "userId", "userName", "orderCode", "createTime", "goodsTotalAmount",
                "freightFee", "orderTotalAmount"}) {
            r.put(key, o.get(key));
        }
        r.put("shippingStatus", o.getIntValue("shippingStatus"));
        r.put("isShowReceivePayment", waitingPayments(o.getString("orderCode")).isEmpty() ? 0 : 1);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : items(o)) {
            JSONObject i = new JSONObject(true);
            for (String key : new String[]{"goodsName", "goodsImg", "measureUnit", "goodsPrice", "quantity"}) i.put(key, item.get(key));
            items.add(i);
        }
        r.put("orderItemList", items);
        return r;
    }

    /**
     * {pageNo, userId, orderId} -> order, items, orderLogistics, globalRoute, userMobile, deliveryList: the order as its
     * buyer or its supplier (userId is either) sees it.
     */
    private JSONObject orderDetail(ApiRequest req) {
        JSONObject o = store.find("orders", req.integer("orderId"));
        Integer user = req.integer("userId");
        if (o == null || user == null
                || !(user.equals(o.getInteger("userId")) || user.equals(o.getInteger("supplierUserId")))) {
            return fail("No such order.");
        }
        JSONObject reply = ok();
        reply.put("order", orderBean(o));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : items(o)) {
            JSONObject i = copy(item);
            // Not known until the supplier weighs the goods.
            i.putIfAbsent("measureUnit", "");
            i.putIfAbsent("totalWeight", 0);
            i.putIfAbsent("totalVolume", 0);
            items.add(i);
        }
        reply.put("items", items);
        JSONObject logistics = copy(o.getJSONObject("logistics"));
        logistics.put("buyerUserName", o.getString("userName"));
        reply.put("orderLogistics", logistics);
        JSONObject route = route(logistics.getString("globalTransportType"), logistics.getInteger("globalRouteId"));
        if (route != null) {
            JSONObject r = copy(route);
            r.putIfAbsent("shippingCompanyNameEn", route.getString("airlineCompanyNameEn"));
            reply.put("globalRoute", r);
        }
        JSONObject buyer = store.find("users", o.getInteger("userId"));
        if (buyer != null) reply.put("userMobile", buyer.getString("mobile"));
        reply.put("deliveryList", copies(store.where("orderDeliveries", d -> Objects.equals(d.getString("orderCode"), o.getString("orderCode")))));
        return reply;
    }

    /** A route by its transport type: "0" sea, "1" air, "2" road. */
    private JSONObject route(String transportType, Integer routeId) {
        if ("0".equals(transportType)) return store.find("shippingRoutes", routeId);
        if ("1".equals(transportType)) return store.find("airRoutes", routeId);
        if ("2".equals(transportType)) return store.find("highwayRoutes", routeId);
        return null;
    }

    /** The order's own fields as OrderDetailBean.OrderBean reads them. */
    private static JSONObject orderBean(JSONObject o) {
        JSONObject b = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!"orderItemList".equals(e.getKey()) && !"logistics".equals(e.getKey())) b.put(e.getKey(), e.getValue());
        }
        b.put("tremsType", o.getString("tradeTermsType"));
        b.put("initialPaymentPercent", o.getString("initPayment"));
        b.put("paymentMethods", o.getString("paymentMethodValues"));
        b.put("expectedShippingDate", o.getString("expctedShippingDate"));
        b.put("expectedShippingAfterDays", o.getString("dayAfterPayment"));
        return b;
    }

    /** "1,7" and "Barter" -> "T/T,Barter": the names of the chosen payment methods, "Other" by its text. */
    private String paymentMethodsName(String values, String other) {
        if (values == null || values.trim().isEmpty()) return "";
        List<String> names = new ArrayList<>();
        for (String v : values.split(",")) {
            JSONObject type = store.findBy("paymentTypes", "itemValue", v.trim());
            if (OTHER_PAYMENT.equals(v.trim()) && other != null && !other.trim().isEmpty()) names.add(other.trim());
            else if (type != null) names.add(type.getString("itemName"));
        }
        return String.join(",", names);
    }

    /** {userId, orderId, orderStatus "cancel"}: the order's supplier or buyer cancels it while it is pending. */
    private JSONObject cancelOrder(ApiRequest req) {
        JSONObject o = store.find("orders", req.integer("orderId") != null ? req.integer("orderId") : req.integer("id"));
        if (o == null) return fail("No such order.");
        Integer user = req.integer("userId");
        if (user != null && !user.equals(o.getInteger("userId")) && !user.equals(o.getInteger("supplierUserId"))) {
            return fail("This order belongs to another user.");
        }
        if (!"cancel".equals(req.str("orderStatus"))) return fail("Only cancelling is supported.");
        if (!"pending".equals(o.getString("orderStatus"))) return fail("Only an order waiting for confirmation can be cancelled.");
        o.put("orderStatus", "cancel");
        o.put("updateTime", Store.now());
        return ok();
    }

    /** The order's fields the review screen sends, under the names the order keeps them. */
    private static final String[][] CONFIRM_ORDER_FIELDS = {{"tremsType", "tradeTermsType"},
            {"expectedShippingAfterDays", "dayAfterPayment"}, {"initialPaymentPercent", "initPayment"},
            {"paymentMethods", "paymentMethodValues"}, {"otherPaymentMethod", "otherPaymentMethod"}, {"address", "address"},
            {"cityName", "cityName"}, {"cityId", "cityId"}, {"countryName", "countryName"}, {"countryId", "countryId"},
            {"provinceId", "provinceId"}, {"consignee", "consignee"}, {"mobile", "mobile"}};
    private static final String[] LOGISTICS_FIELDS = {"isPickup", "pickupPlaceId", "globalTransportType", "globalRouteId",
            "globalDeparturePlace", "globalDeparturePlaceName", "globalDestinationPlace", "globalDestinationPlaceName",
            "domesticTransportType", "domesticRouteId"};

    /**
     * {itemIdPrice, itemIdQuantity, itemIdTotalWeight, itemIdTotalVolume ("itemId:value;..."), userId (the supplier),
     * order {id, freightFee, terms, payment, address...}, orderLogistics {...}}: the supplier settles the items, terms
     * and logistics of a pending order and takes it on (prepare).
     */
    private JSONObject confirmOrder(ApiRequest req) {
        JSONObject given = req.body.getJSONObject("order");
        JSONObject o = given == null ? null : store.find("orders", given.getInteger("id"));
        if (o == null) return fail("No such order.");
        if (!Objects.equals(req.integer("userId"), o.getInteger("supplierUserId"))) return fail("This order was placed with another supplier.");
        if (!"pending".equals(o.getString("orderStatus"))) return fail("This order is not waiting for confirmation.");
        Map<Integer, String> prices = pairs(req.str("itemIdPrice"));
        Map<Integer, String> quantities = pairs(req.str("itemIdQuantity"));
        Map<Integer, String> weights = pairs(req.str("itemIdTotalWeight"));
        Map<Integer, String> volumes = pairs(req.str("itemIdTotalVolume"));
        List<JSONObject> items = items(o);
        for (JSONObject item : items) {
            Integer id = item.getInteger("id");
            BigDecimal price = number(prices.get(id));
            Integer quantity = whole(quantities.get(id));
            if (price == null || price.signum() < 0 || quantity == null || quantity <= 0) return fail("Wrong price or quantity of item " + id + ".");
        }
        BigDecimal freight = number(given.getString("freightFee"));
        if (freight == null || freight.signum() < 0) return fail("Wrong freight fee.");
        String shippingDate = given.getString("expectedShippingDate");
        boolean exactDate = shippingDate != null && !shippingDate.isEmpty();
        if (exactDate && dateTime(shippingDate) == null) return fail("Wrong shipping date.");

        for (JSONObject item : items) {
            Integer id = item.getInteger("id");
            item.put("goodsPrice", money(number(prices.get(id))));
            item.put("quantity", whole(quantities.get(id)));
            if (whole(weights.get(id)) != null) item.put("totalWeight", whole(weights.get(id)));
            if (number(volumes.get(id)) != null) item.put("totalVolume", number(volumes.get(id)));
        }
        for (String[] key : CONFIRM_ORDER_FIELDS) {
            if (given.containsKey(key[0])) o.put(key[1], given.get(key[0]));
        }
        o.put("isExactShippingDate", exactDate);
        o.put("expctedShippingDate", exactDate ? dateTime(shippingDate) : null);
        if (exactDate) o.put("dayAfterPayment", null);
        JSONObject terms = store.findBy("shipTermsTypes", "itemValue", o.get("tradeTermsType"));
        o.put("tremsTypeName", terms == null ? null : terms.getString("itemName"));
        o.put("paymentMethodsName", paymentMethodsName(o.getString("paymentMethodValues"), o.getString("otherPaymentMethod")));
        JSONObject logistics = req.body.getJSONObject("orderLogistics");
        if (logistics != null) {
            for (String key : LOGISTICS_FIELDS) {
                if (logistics.containsKey(key)) o.getJSONObject("logistics").put(key, logistics.get(key));
            }
        }
        o.put("freightFee", money(freight));
        amounts(o);
        o.put("orderStatus", "prepare");
        o.put("updateTime", Store.now());
        return okData(orderBean(o));
    }

    // ---------------------------------------------------------------- receivables

    /** {goodsOrderCode} -> dataList: the payments of the order through collecting agents (OrderPaymentReceivableBean). */
    private JSONObject receivables(ApiRequest req) {
        String code = req.str("goodsOrderCode");
        JSONObject o = code == null ? null : store.findBy("orders", "orderCode", code);
        if (o == null) return fail("No such order.");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : store.where("collectingPayments", c -> code.equals(c.getString("orderCode")))) {
            JSONObject r = new JSONObject(true);
            r.put("id", p.getInteger("id"));
            r.put("collectingOrderCode", p.getString("collectingOrderCode") != null ? p.getString("collectingOrderCode")
                    : String.format("CO%06d", p.getInteger("id")));
            r.put("goodsOrderCode", code);
            r.put("createTime", p.getString("createTime"));
            r.put("payingAmount", p.getString("money"));
            r.put("paymentType", p.getIntValue("paymentType"));
            r.put("orderStatus", p.getIntValue("status"));
            JSONObject quote = store.find("collectingQuotes", p.getInteger("collectingQuoteId"));
            if (quote != null) r.put("providerCompanyName", quote.getString("providerCompanyName"));
            for (String key : new String[]{"userId", "userName", "supplierUserId", "supplierUserName", "orderTotalAmount",
                    "paidAmount", "unpaidAmount"}) {
                r.put(key, o.get(key));
            }
            rows.add(r);
        }
        return okList(rows);
    }

    private List<JSONObject> waitingPayments(String orderCode) {
        return store.where("collectingPayments", c -> Objects.equals(orderCode, c.getString("orderCode"))
                && PAYMENT_WAITING.equals(c.getString("status")));
    }

    /**
     * {goodsOrderCode, id, orderStatus "5"}: the supplier confirms having received a payment the collecting agent passed
     * on; its amount counts as paid on the goods order.
     */
    private JSONObject confirmReceivable(ApiRequest req) {
        JSONObject payment = store.find("collectingPayments", req.integer("id"));
        if (payment == null || !Objects.equals(payment.getString("orderCode"), req.str("goodsOrderCode"))) {
            return fail("No such payment.");
        }
        if (!PAYMENT_CONFIRMED.equals(req.str("orderStatus"))) return fail("Unknown status.");
        if (!PAYMENT_WAITING.equals(payment.getString("status"))) return fail("This payment is not waiting for confirmation.");
        JSONObject o = store.findBy("orders", "orderCode", payment.getString("orderCode"));
        payment.put("status", PAYMENT_CONFIRMED);
        payment.put("updateTime", Store.now());
        o.put("paidAmount", money(amount(o, "paidAmount").add(amount(payment, "money"))));
        amounts(o);
        o.put("updateTime", Store.now());
        return ok();
    }

    /** The order's amounts and payment status from its items, freight fee and paid amount. */
    private static void amounts(JSONObject o) {
        BigDecimal total = goodsTotal(o).add(amount(o, "freightFee"));
        BigDecimal paid = amount(o, "paidAmount");
        o.put("goodsTotalAmount", money(goodsTotal(o)));
        o.put("orderTotalAmount", money(total));
        o.put("paidAmount", money(paid));
        o.put("unpaidAmount", money(total.subtract(paid).max(BigDecimal.ZERO)));
        o.put("paymentStatus", paid.signum() <= 0 ? "0" : paid.compareTo(total) >= 0 ? "1" : "2");
    }

    // ---------------------------------------------------------------- deliveries

    /**
     * {itemIdQuantity, itemIdTotalWeight, itemIdTotalVolume, freightFee, order {id}, orderLogistics, orderDelivery {address,
     * consignee, mobile, orderCode, sendDate "yyyy-MM-dd HH:mm:ss", sendDays}}: ships part or all of what is left of an
     * order taken on -> delivery (the stored delivery, with its send number and QR code) and goodsDtos (its products).
     */
    private JSONObject deliver(ApiRequest req) {
        JSONObject given = req.body.getJSONObject("order");
        JSONObject sending = req.body.getJSONObject("orderDelivery");
        JSONObject o = given == null ? null : store.find("orders", given.getInteger("id"));
        if (o == null || sending == null || !Objects.equals(o.getString("orderCode"), sending.getString("orderCode"))) {
            return fail("No such order.");
        }
        if (!"unfinished".equals(listOf(o))) return fail("This order cannot be delivered.");
        String sendDate = sending.getString("sendDate") == null ? null : dateTime(sending.getString("sendDate"));
        if (sendDate == null) return fail("Wrong send date.");
        Integer sendDays = whole(sending.getString("sendDays"));
        BigDecimal freight = number(req.str("freightFee"));
        if (sendDays == null || sendDays < 0 || freight == null || freight.signum() < 0) return fail("Wrong send days or freight fee.");
        Map<Integer, String> quantities = pairs(req.str("itemIdQuantity"));
        Map<Integer, String> weights = pairs(req.str("itemIdTotalWeight"));
        Map<Integer, String> volumes = pairs(req.str("itemIdTotalVolume"));
        int total = 0;
        for (JSONObject item : items(o)) {
            String q = quantities.get(item.getInteger("id"));
            if (q == null) continue;
            Integer n = whole(q);
            if (n == null || n < 0 || n > item.getIntValue("quantity") - item.getIntValue("deliveryQuantity")) {
                return fail("Wrong quantity of " + item.getString("goodsName") + ".");
            }
            total += n;
        }
        if (total <= 0) return fail("Nothing to deliver.");

        String code = o.getString("orderCode");
        JSONObject delivery = new JSONObject(true);
        delivery.put("orderId", o.getInteger("id"));
        delivery.put("orderCode", code);
        delivery.put("sendNo", "S" + code.replaceAll("[^0-9]", "") + "-"
                + (store.where("orderDeliveries", d -> code.equals(d.getString("orderCode"))).size() + 1));
        delivery.put("sendDate", sendDate);
        delivery.put("sendDays", String.valueOf(sendDays));
        for (String key : new String[]{"consignee", "address", "mobile"}) delivery.put(key, sending.getString(key));
        delivery.put("freightFee", money(freight));
        delivery.put("deliveryQuantity", String.valueOf(total));
        delivery.put("receiveQuantity", "0");
        delivery.put("isReceive", "0");
        delivery.put("supplierUserId", o.getInteger("supplierUserId"));
        delivery.put("supplierUserName", o.getString("supplierUserName"));
        delivery.put("supplierCompanyName", o.getString("supplierCompanyName"));
        JSONArray goods = new JSONArray();
        for (JSONObject item : items(o)) {
            Integer n = whole(quantities.get(item.getInteger("id")));
            if (n == null || n == 0) continue;
            item.put("deliveryQuantity", item.getIntValue("deliveryQuantity") + n);
            JSONObject line = new JSONObject(true);
            line.put("itemId", item.getInteger("id"));
            line.put("productName", item.getString("goodsName"));
            line.put("goodsImg", item.getString("goodsImg"));
            line.put("measureUnit", item.getString("measureUnit"));
            line.put("goodsPrice", item.get("goodsPrice"));
            line.put("quantity", n);
            line.put("totalWeight", number(weights.get(item.getInteger("id"))));
            line.put("totalVolume", number(volumes.get(item.getInteger("id"))));
            goods.add(line);
        }
        delivery.put("goods", goods);
        store.insert("orderDeliveries", delivery);
        delivery.put("sendQrCodeUrl", store.imageUrl("qr-delivery-" + delivery.getInteger("id") + ".png"));

        int delivered = 0, ordered = 0;
        for (JSONObject item : items(o)) {
            delivered += item.getIntValue("deliveryQuantity");
            ordered += item.getIntValue("quantity");
        }
        o.put("shippingStatus", delivered >= ordered ? "1" : "2");
        o.put("orderStatus", "shiping");
        o.put("freightFee", money(freight));
        amounts(o);
        o.put("updateTime", Store.now());

        JSONObject reply = ok();
        reply.put("delivery", deliveryBean(delivery));
        reply.put("goodsDtos", copies(goodsOf(delivery)));
        return reply;
    }

    /** A delivery as OrderDeliveryInvoiceDeliveryBean reads it. */
    private JSONObject deliveryBean(JSONObject d) {
        JSONObject b = copy(d);
        b.remove("goods");
        b.put("goodsJsonArray", d.getJSONArray("goods").toJSONString());
        JSONObject company = store.findBy("companies", "userId", d.get("supplierUserId"));
        if (company != null) b.put("supplierCompanyId", company.getInteger("id"));
        return b;
    }

    private static List<JSONObject> goodsOf(JSONObject delivery) {
        List<JSONObject> out = new ArrayList<>();
        for (Object g : delivery.getJSONArray("goods")) out.add((JSONObject) g);
        return out;
    }

    // ---------------------------------------------------------------- the supplier's products

    /**
     * {pageNo, pageSize, view onSale|apply|offShelf|noPass, supplierUserId} -> dataList (ProductMGTBean: id, goodsName,
     * coverUrl, field (FOB price), updateTime, isNew, isHot), pageInfo and the four counts.
     */
    private JSONObject myProducts(ApiRequest req) {
        Integer supplier = req.integer("supplierUserId");
        if (supplier == null || store.find("users", supplier) == null) return fail("No such supplier.");
        List<JSONObject> mine = store.where("goods", g -> {
            JSONObject shop = store.find("shops", g.getInteger("shopId"));
            return shop != null && supplier.equals(shop.getInteger("supplierUserId"));
        });
        String view = req.str("view");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String s : new String[]{ON_SALE, "apply", "offShelf", "noPass"}) counts.put(s, 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : mine) {
            counts.merge(shelfStatus(g), 1, Integer::sum);
            if (shelfStatus(g).equals(view)) found.add(g);
        }
        int pageNo = Math.max(1, req.integer("pageNo", 1));
        int pageSize = Math.max(1, req.integer("pageSize", ORDER_PAGE_SIZE));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : page(found, pageNo, pageSize)) {
            JSONObject p = new JSONObject(true);
            p.put("id", g.getInteger("id"));
            p.put("goodsName", g.getString("goodsName"));
            p.put("coverUrl", g.getString("coverUrl"));
            p.put("field", fobText(g));
            p.put("updateTime", g.getString("updateTime") != null ? g.getString("updateTime") : "");
            p.put("isNew", g.getIntValue("isNew"));
            p.put("isHot", g.getIntValue("isHot"));
            rows.add(p);
        }
        JSONObject reply = okPage(found, pageNo, pageSize);
        reply.put("dataList", rows);
        reply.put("onSaleCount", counts.get(ON_SALE));
        reply.put("applyCount", counts.get("apply"));
        reply.put("offShelfCount", counts.get("offShelf"));
        reply.put("noPassCount", counts.get("noPass"));
        return reply;
    }

    static String shelfStatus(JSONObject goods) {
        String s = goods.getString("shelfStatus");
        return s == null ? ON_SALE : s;
    }

    /** "$3.00 - 3.50": the FOB range of enquiry goods, else the lowest and highest tier price. */
    private static String fobText(JSONObject g) {
        BigDecimal low = g.getBigDecimal("fobMinPrice"), high = g.getBigDecimal("fobMaxPrice");
        JSONArray ranges = g.getJSONArray("priceRanges");
        if (ranges != null && !ranges.isEmpty()) {
            for (Object r : ranges) {
                BigDecimal price = ((JSONObject) r).getBigDecimal("price");
                low = low == null || price.compareTo(low) < 0 ? price : low;
                high = high == null || price.compareTo(high) > 0 ? price : high;
            }
        }
        if (low == null) return "";
        return low.compareTo(high) == 0 ? "$" + money(low) : "$" + money(low) + " - " + money(high);
    }

    /** {goodsId}: moves the goods from one shelf status to the next. */
    private JSONObject setShelf(ApiRequest req, String from, String to) {
        JSONObject g = store.find("goods", req.integer("goodsId"));
        if (g == null) return fail("No such goods.");
        if (!from.equals(shelfStatus(g))) return fail("The goods are not " + from + ".");
        g.put("shelfStatus", to);
        g.put("updateTime", Store.now());
        return ok();
    }

    /** {goodsId, isNew 0|1} or {goodsId, isHot 0|1}: marks goods on sale as new or hot. */
    private JSONObject updateSaleStatus(ApiRequest req) {
        JSONObject g = store.find("goods", req.integer("goodsId"));
        if (g == null) return fail("No such goods.");
        if (!ON_SALE.equals(shelfStatus(g))) return fail("Only goods on sale can be marked.");
        boolean any = false;
        for (String key : new String[]{"isNew", "isHot"}) {
            Integer v = req.integer(key);
            if (v == null) continue;
            if (v != 0 && v != 1) return fail(key + " must be 0 or 1.");
            g.put(key, v);
            any = true;
        }
        if (!any) return fail("isNew or isHot is required.");
        g.put("updateTime", Store.now());
        return ok();
    }

    /** {goodsIds "1,2"}: deletes the goods for good. */
    private JSONObject batchDelete(ApiRequest req) {
        String ids = req.str("goodsIds");
        if (ids == null) return fail("goodsIds is required.");
        List<JSONObject> goods = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject g = store.find("goods", whole(id.trim()));
            if (g == null) return fail("No such goods: " + id.trim());
            goods.add(g);
        }
        for (JSONObject g : goods) store.delete("goods", g);
        return ok();
    }

    // ---------------------------------------------------------------- helpers

    private static List<JSONObject> items(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray items = order.getJSONArray("orderItemList");
        if (items != null) {
            for (Object i : items) out.add((JSONObject) i);
        }
        return out;
    }

    private static BigDecimal goodsTotal(JSONObject order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject item : items(order)) {
            sum = sum.add(amount(item, "goodsPrice").multiply(BigDecimal.valueOf(item.getIntValue("quantity"))));
        }
        return sum;
    }

    private static BigDecimal amount(JSONObject row, String key) {
        BigDecimal v = number(row.getString(key));
        return v == null ? BigDecimal.ZERO : v;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal number(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Integer whole(String text) {
        BigDecimal v = number(text);
        if (v == null) return null;
        try {
            return v.intValueExact();
        } catch (ArithmeticException e) {
            return null;
        }
    }

    /** A date as "yyyy-MM-dd HH:mm:ss" from that form or a bare date ("2024-3-9", "2024/3/9"), or null. */
    private static String dateTime(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})( \\d{2}:\\d{2}:\\d{2})?").matcher(text.trim());
        if (!m.matches()) return null;
        String time = m.group(4) == null ? " 00:00:00" : m.group(4);
        return String.format("%s-%02d-%02d%s", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), time);
    }

    /** "12:3;15:1" -> {12: "3", 15: "1"}. */
    private static Map<Integer, String> pairs(String text) {
        Map<Integer, String> out = new LinkedHashMap<>();
        if (text == null) return out;
        for (String pair : text.split(";")) {
            int colon = pair.indexOf(':');
            if (colon <= 0) continue;
            Integer id = whole(pair.substring(0, colon));
            if (id != null) out.put(id, pair.substring(colon + 1).trim());
        }
        return out;
    }

    private static List<JSONObject> copies(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) out.add(copy(r));
        return out;
    }
}
