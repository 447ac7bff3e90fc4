// Stand-in for the app's HTTP backend: the supplier side of the mall service (/mall-api): received orders,
// their review, confirmation, cancellation, receivables and deliveries, and the supplier's own products.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Orders are the rows of the "orders" table that buyers place: {id, orderCode, userId (buyer), userName,
 * supplierUserId, supplierUserName, orderStatus pending|unfinished|complete|cancel, paymentStatus and
 * shippingStatus 0 none / 1 all / 2 part, freightFee, paidAmount, terms, address, items [{id, goodsId, goodsName,
 * goodsImg, measureUnit, goodsPrice, quantity, totalWeight, totalVolume, deliveryQuantity}], orderLogistics {...}}.
 * Amounts (goods, order total, unpaid) are worked out from the items each time. Buyers pay through collecting
 * orders ("collectingOrders", status 4 paid and waiting for the supplier, 5 confirmed); the supplier ships in
 * one or more deliveries ("orderDeliveries"). Goods carry "shelfStatus" onSale (also when absent) | apply |
 * offShelf | noPass.
 */
public final class SupplierApi extends Api {

    /** Page size of the received-order lists (the app sends only the page number). */
    public static final int ORDER_PAGE_SIZE = 10;
    /** The payment type whose name is the order's own text ("Other"). */
    public static final String OTHER_PAYMENT = "7";
    /** Collecting order paid by the buyer, waiting for the supplier's confirmation; and confirmed. */
    public static final int PAYMENT_WAITING = 4;
    public static final int PAYMENT_CONFIRMED = 5;
    public static final String ON_SALE = "onSale";

    public SupplierApi(Store store) {
        super("/mall-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/order/sellList", this::sellList);
        route(routes, "/order/confirm", this::confirmOrder);
        route(routes, "/order/deliver", this::deliver);
        // Shared with the buyer side of the same orders (registered before this service).
        Endpoint buyerDetail = routes.get("/mall-api/order/detail");
        route(routes, "/order/detail", req -> union(buyerDetail, req, orderDetail(req)));
        Endpoint buyerEdit = routes.get("/mall-api/order/edit");
        route(routes, "/order/edit", req -> buyerEdit != null && req.str("orderId") == null ? buyerEdit.call(req) : cancelOrder(req));
        route(routes, "/collectingOrder/selectByGoodsOrderCode", this::receivables);
        route(routes, "/collectingOrder/confirm", this::confirmReceivable);
        routes.putIfAbsent("/mall-api/quote/getPaymentTypes", req -> okList(copies(store.rows("paymentTypes"))));
        routes.putIfAbsent("/mall-api/buy/getShipTermsTypes", req -> okList(copies(store.rows("shipTermsTypes"))));
        route(routes, "/goods/myProduct", this::myProducts);
        route(routes, "/goods/offshelf", req -> setShelf(req, ON_SALE, "offShelf"));
        route(routes, "/goods/onshelf", req -> setShelf(req, "offShelf", "apply"));
        route(routes, "/goods/updateSaleStatus", this::updateSaleStatus);
        route(routes, "/goods/batchDelete", this::batchDelete);
    }

    /** The buyer side's answer when there is one, completed with the keys only this side gives. */
    private static JSONObject union(Endpoint other, ApiRequest req, JSONObject mine) {
        if (other == null || mine.getIntValue("code") != 1) return mine;
        JSONObject theirs = other.call(req);
        if (theirs.getIntValue("code") != 1) return mine;
        for (Map.Entry<String, Object> e : mine.entrySet()) theirs.putIfAbsent(e.getKey(), e.getValue());
        return theirs;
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
            if (status == null || status.equals(o.getString("orderStatus"))) found.add(o);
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

    private static int count(List<JSONObject> orders, String status) {
        int n = 0;
        for (JSONObject o : orders) {
            if (status.equals(o.getString("orderStatus"))) n++;
        }
        return n;
    }

    /** An order as a list row (SupplierOrderListItemBean). */
    private JSONObject listRow(JSONObject o) {
        JSONObject r = new JSONObject(true);
        for (String key : new String[]{"id", "userId", "userName", "orderCode", "createTime", "shippingStatus"}) r.put(key, o.get(key));
        r.put("goodsTotalAmount", money(goodsTotal(o)));
        r.put("freightFee", money(amount(o, "freightFee")));
        r.put("orderTotalAmount", money(orderTotal(o)));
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
     * {pageNo, userId, orderId} -> order, items, orderLogistics, globalRoute, userMobile, userPhone, deliveryList: the
     * order as its buyer or its supplier (userId is either) sees it.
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
        for (JSONObject item : items(o)) items.add(copy(item));
        reply.put("items", items);
        JSONObject logistics = copy(o.getJSONObject("orderLogistics"));
        logistics.put("buyerUserName", o.getString("userName"));
        reply.put("orderLogistics", logistics);
        JSONObject route = store.find("globalRoutes", logistics.getInteger("globalRouteId"));
        if (route != null) reply.put("globalRoute", copy(route));
        JSONObject buyer = store.find("users", o.getInteger("userId"));
        if (buyer != null) {
            reply.put("userMobile", buyer.getString("mobile"));
            reply.put("userPhone", buyer.getString("phone"));
        }
        List<JSONObject> deliveries = new ArrayList<>();
        for (JSONObject d : store.where("orderDeliveries", d -> Objects.equals(d.getString("orderCode"), o.getString("orderCode")))) {
            deliveries.add(deliveryBean(d));
        }
        reply.put("deliveryList", deliveries);
        return reply;
    }

    /** The order's own fields as OrderDetailBean.OrderBean reads them, with the worked-out amounts and names. */
    private JSONObject orderBean(JSONObject o) {
        JSONObject b = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!"items".equals(e.getKey()) && !"orderLogistics".equals(e.getKey())) b.put(e.getKey(), e.getValue());
        }
        b.put("freightFee", money(amount(o, "freightFee")));
        b.put("goodsTotalAmount", money(goodsTotal(o)));
        b.put("orderTotalAmount", money(orderTotal(o)));
        b.put("paidAmount", money(amount(o, "paidAmount")));
        b.put("unpaidAmount", money(orderTotal(o).subtract(amount(o, "paidAmount")).max(BigDecimal.ZERO)));
        JSONObject terms = store.findBy("shipTermsTypes", "itemValue", o.get("tremsType"));
        b.put("tremsTypeName", terms == null ? null : terms.getString("itemName"));
        b.put("paymentMethodsName", paymentMethodsName(o.getString("paymentMethods"), o.getString("otherPaymentMethod")));
        JSONObject company = store.findBy("companies", "userId", o.get("supplierUserId"));
        if (company != null) b.put("supplierCompanyName", company.getString("companyName"));
        return b;
    }

    /** "1,7" -> "T/T,<the other method's text>". */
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

    private static final String[] CONFIRM_ORDER_FIELDS = {"freightFee", "tremsType", "expectedShippingDate",
            "expectedShippingAfterDays", "initialPaymentPercent", "paymentMethods", "otherPaymentMethod", "address",
            "cityName", "cityId", "countryName", "countryId", "provinceId", "consignee", "mobile"};
    private static final String[] LOGISTICS_FIELDS = {"isPickup", "pickupPlaceId", "globalTransportType", "globalRouteId",
            "globalDeparturePlace", "globalDeparturePlaceName", "globalDestinationPlace", "globalDestinationPlaceName",
            "domesticTransportType", "domesticRouteId"};

    /**
     * {itemIdPrice, itemIdQuantity, itemIdTotalWeight, itemIdTotalVolume ("itemId:value;..."), userId (the supplier),
     * order {id, terms, payment, address...}, orderLogistics {...}}: the supplier settles the items, terms and
     * logistics of a pending order and takes it on; the order becomes unfinished.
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
            if (!quantities.containsKey(id) || !prices.containsKey(id)) return fail("Every item needs its price and quantity.");
            BigDecimal price = number(prices.get(id));
            Integer quantity = whole(quantities.get(id));
            if (price == null || price.signum() < 0 || quantity == null || quantity <= 0) return fail("Wrong price or quantity of item " + id + ".");
        }
        for (JSONObject item : items) {
            Integer id = item.getInteger("id");
            item.put("goodsPrice", number(prices.get(id)));
            item.put("quantity", whole(quantities.get(id)));
            if (whole(weights.get(id)) != null) item.put("totalWeight", whole(weights.get(id)));
            if (number(volumes.get(id)) != null) item.put("totalVolume", number(volumes.get(id)));
        }
        String shippingDate = given.getString("expectedShippingDate");
        if (shippingDate != null && !shippingDate.isEmpty() && dateTime(shippingDate) == null) return fail("Wrong shipping date.");
        for (String key : CONFIRM_ORDER_FIELDS) {
            if (given.containsKey(key)) o.put(key, given.get(key));
        }
        if (shippingDate != null && !shippingDate.isEmpty()) o.put("expectedShippingDate", dateTime(shippingDate));
        JSONObject logistics = req.body.getJSONObject("orderLogistics");
        if (logistics != null) {
            for (String key : LOGISTICS_FIELDS) {
                if (logistics.containsKey(key)) o.getJSONObject("orderLogistics").put(key, logistics.get(key));
            }
        }
        o.put("orderStatus", "unfinished");
        o.put("updateTime", Store.now());
        return okData(orderBean(o));
    }

    // ---------------------------------------------------------------- receivables

    /** {goodsOrderCode} -> dataList: the order's collecting orders (payments through a collecting agent). */
    private JSONObject receivables(ApiRequest req) {
        String code = req.str("goodsOrderCode");
        if (code == null || store.findBy("orders", "orderCode", code) == null) return fail("No such order.");
        return okList(copies(store.where("collectingOrders", c -> code.equals(c.getString("goodsOrderCode")))));
    }

    private List<JSONObject> waitingPayments(String orderCode) {
        return store.where("collectingOrders", c -> Objects.equals(orderCode, c.getString("goodsOrderCode"))
                && c.getIntValue("orderStatus") == PAYMENT_WAITING);
    }

    /**
     * {goodsOrderCode, id, orderStatus "5"}: the supplier confirms having received a paid collecting order; its amount
     * counts as paid on the goods order.
     */
    private JSONObject confirmReceivable(ApiRequest req) {
        JSONObject payment = store.find("collectingOrders", req.integer("id"));
        if (payment == null || !Objects.equals(payment.getString("goodsOrderCode"), req.str("goodsOrderCode"))) {
            return fail("No such payment.");
        }
        if (req.integer("orderStatus", -1) != PAYMENT_CONFIRMED) return fail("Unknown status.");
        if (payment.getIntValue("orderStatus") != PAYMENT_WAITING) return fail("This payment is not waiting for confirmation.");
        JSONObject o = store.findBy("orders", "orderCode", payment.getString("goodsOrderCode"));
        payment.put("orderStatus", PAYMENT_CONFIRMED);
        payment.put("updateTime", Store.now());
        o.put("paidAmount", amount(o, "paidAmount").add(amount(payment, "payingAmount")));
        settle(o);
        return ok();
    }

    /** Payment and shipping statuses from the amounts and quantities; paid and shipped orders are complete. */
    private void settle(JSONObject o) {
        BigDecimal paid = amount(o, "paidAmount");
        o.put("paymentStatus", paid.signum() <= 0 ? 0 : paid.compareTo(orderTotal(o)) >= 0 ? 1 : 2);
        int delivered = 0, ordered = 0;
        for (JSONObject item : items(o)) {
            delivered += item.getIntValue("deliveryQuantity");
            ordered += item.getIntValue("quantity");
        }
        o.put("shippingStatus", delivered <= 0 ? 0 : delivered >= ordered ? 1 : 2);
        if (o.getIntValue("paymentStatus") == 1 && o.getIntValue("shippingStatus") == 1) o.put("orderStatus", "complete");
        o.put("updateTime", Store.now());
    }

    // ---------------------------------------------------------------- deliveries

    /**
     * {itemIdQuantity, itemIdTotalWeight, itemIdTotalVolume, freightFee, order {id}, orderLogistics, orderDelivery {address,
     * consignee, mobile, orderCode, sendDate "yyyy-MM-dd HH:mm:ss", sendDays}}: ships part or all of what is left of an
     * unfinished order -> delivery (the stored delivery, with its send number and QR code) and goodsDtos (its products).
     */
    private JSONObject deliver(ApiRequest req) {
        JSONObject given = req.body.getJSONObject("order");
        JSONObject sending = req.body.getJSONObject("orderDelivery");
        JSONObject o = given == null ? null : store.find("orders", given.getInteger("id"));
        if (o == null || sending == null || !Objects.equals(o.getString("orderCode"), sending.getString("orderCode"))) {
            return fail("No such order.");
        }
        if (!"unfinished".equals(o.getString("orderStatus"))) return fail("This order cannot be delivered.");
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

        JSONObject delivery = new JSONObject(true);
        delivery.put("orderCode", o.getString("orderCode"));
        delivery.put("sendNo", "S" + o.getString("orderCode").replaceAll("[^0-9]", "") + "-"
                + (store.where("orderDeliveries", d -> o.getString("orderCode").equals(d.getString("orderCode"))).size() + 1));
        delivery.put("sendDate", sendDate);
        delivery.put("sendDays", sendDays);
        for (String key : new String[]{"consignee", "address", "mobile"}) delivery.put(key, sending.getString(key));
        delivery.put("freightFee", freight);
        delivery.put("deliveryQuantity", total);
        delivery.put("isReceive", 0);
        delivery.put("receiveQuantity", 0);
        delivery.put("supplierUserId", o.getInteger("supplierUserId"));
        delivery.put("supplierUserName", o.getString("supplierUserName"));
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
        o.put("freightFee", freight);
        settle(o);

        JSONObject reply = ok();
        reply.put("delivery", deliveryBean(delivery));
        reply.put("goodsDtos", copies(goodsOf(delivery)));
        return reply;
    }

    /** A delivery as OrderDeliveryInvoiceDeliveryBean / DeliveryBean read it. */
    private JSONObject deliveryBean(JSONObject d) {
        JSONObject b = copy(d);
        b.remove("goods");
        b.put("goodsJsonArray", d.getJSONArray("goods").toJSONString());
        JSONObject company = store.findBy("companies", "userId", d.get("supplierUserId"));
        if (company != null) {
            b.put("supplierCompanyId", company.getInteger("id"));
            b.put("supplierCompanyName", company.getString("companyName"));
        }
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
        JSONArray items = order.getJSONArray("items");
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

    private static BigDecimal orderTotal(JSONObject order) {
        return goodsTotal(order).add(amount(order, "freightFee"));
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
