// Stand-in for the app's HTTP backend: the mall service's order side (/mall-api): logistics routes and quotes,
// pick-up points, delivery addresses, orders placed from the cart, their deliveries and payments.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class OrderApi extends Api {

    public OrderApi(Store store) {
        super("/mall-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/shippingRoute/findPortList", req -> ports("seaPorts"));
        route(routes, "/airlineRoute/findPortList", req -> ports("airports"));
        route(routes, "/shippingRoute/findRouteList", this::seaRoutes);
        route(routes, "/airlineRoute/findRouteList", this::airRoutes);
        route(routes, "/highwayRoute/findRouteList", this::landRoutes);
        route(routes, "/pickupPlace/findPickupPlaceList", this::pickupPlaces);
        route(routes, "/address/myAddressList", this::myAddresses);
        route(routes, "/address/list", this::listAddresses);
        route(routes, "/address/add", req -> saveAddress(req, false));
        route(routes, "/address/edit", req -> saveAddress(req, true));
        route(routes, "/address/delete", this::deleteAddress);
        route(routes, "/order/addOrder", this::addOrder);
        route(routes, "/order/buyerList", this::buyerOrders);
        route(routes, "/order/detail", this::orderDetail);
        route(routes, "/order/edit", this::editOrder);
        route(routes, "/collectingOrder/paying", req -> paymentState(req, req.str("paymentType"), null,
                req.integer("collectingQuoteId"), req.integer("collectingPlaceId")));
        route(routes, "/collectingOrder/selectPaymentType", req -> paymentState(req, req.str("paymentType"), null, null, null));
        route(routes, "/collectingOrder/selectServicer", req -> paymentState(req, req.str("paymentType"),
                req.str("providerUserId"), null, null));
        route(routes, "/collectingOrder/collectingQuote", req -> paymentState(req, null, null, req.integer("id"), null));
        route(routes, "/collectingOrder/collectingPlaces", req -> paymentState(req, null, null, null, req.integer("id")));
        route(routes, "/collectingOrder/payOrder", this::payOrder);
        route(routes, "/paymentEvidence/add", this::addPaymentEvidence);
        route(routes, "/orderDelivery/selectByOrderCode", this::deliveriesOfOrder);
        route(routes, "/orderDelivery/confirm", this::confirmDelivery);
    }

    // ---------------------------------------------------------------- logistics

    /** No body -> portList: every sea port {id, portNameEn, cityId, cityNameEn} (or airport, airportNameEn). */
    private JSONObject ports(String table) {
        JSONObject reply = ok();
        reply.put("portList", store.rows(table));
        return reply;
    }

    /** A route row's text fields as the app reads them (ids as text). */
    private static boolean is(Object stored, String wanted) {
        return wanted == null || (stored != null && wanted.equals(stored.toString()));
    }

    /**
     * {destinationPortId, departurePortId, depCityId, tranType} -> shippingRouteList. tranType "1" (international):
     * the routes to the destination port, from the departure port when given. "0" (domestic, from where the
     * international route arrived): the domestic routes leaving the city depCityId.
     */
    private JSONObject seaRoutes(ApiRequest req) {
        String tranType = req.str("tranType") == null ? "1" : req.str("tranType");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : store.where("shippingRoutes", r -> tranType.equals(r.getString("tranType")))) {
            JSONObject from = store.find("seaPorts", r.getInteger("departurePortId"));
            JSONObject to = store.find("seaPorts", r.getInteger("destinationPortId"));
            boolean match = "0".equals(tranType) ? is(from.get("cityId"), req.str("depCityId"))
                    : is(r.get("destinationPortId"), req.str("destinationPortId")) && is(r.get("departurePortId"), req.str("departurePortId"));
            if (!match) continue;
            JSONObject route = copy(r);
            for (String key : new String[]{"id", "departurePortId", "destinationPortId"}) route.put(key, r.getString(key));
            route.put("departurePortNameEn", from.getString("portNameEn"));
            route.put("destinationPortNameEn", to.getString("portNameEn"));
            route.put("destCityId", to.getString("cityId"));
            found.add(route);
        }
        JSONObject reply = ok();
        reply.put("shippingRouteList", found);
        return reply;
    }

    /** As the sea routes, by airport: {destinationAirportId, departureAirportId, depCityId, tranType} -> airRouteList. */
    private JSONObject airRoutes(ApiRequest req) {
        String tranType = req.str("tranType") == null ? "1" : req.str("tranType");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : store.where("airRoutes", r -> tranType.equals(r.getString("tranType")))) {
            JSONObject from = store.find("airports", r.getInteger("departureAirportId"));
            JSONObject to = store.find("airports", r.getInteger("destinationAirportId"));
            boolean match = "0".equals(tranType) ? is(from.get("cityId"), req.str("depCityId"))
                    : is(r.get("destinationAirportId"), req.str("destinationAirportId"))
                    && is(r.get("departureAirportId"), req.str("departureAirportId"));
            if (!match) continue;
            JSONObject route = new JSONObject(true);
            route.put("id", r.getString("id"));
            JSONObject airline = new JSONObject(true);
            airline.put("companyNameEn", r.getString("airlineCompanyNameEn"));
            route.put("airlineCompany", airline);
            route.put("departureAirport", from);
            route.put("destinationAirport", to);
            route.put("isDoorService", r.getString("isDoorService"));
            route.put("providerCompanyName", r.getString("providerCompanyName"));
            route.put("pickupPlaceIds", r.getString("pickupPlaceIds"));
            found.add(route);
        }
        JSONObject reply = ok();
        reply.put("airRouteList", found);
        return reply;
    }

    /** {departureCityId, destinationCityId, tranType} -> highRouteList: the road routes leaving (and reaching) those cities. */
    private JSONObject landRoutes(ApiRequest req) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : store.where("highwayRoutes", r -> is(r.get("departureCityId"), req.str("departureCityId"))
                && is(r.get("destinationCityId"), req.str("destinationCityId")))) {
            JSONObject route = copy(r);
            route.put("id", r.getString("id"));
            found.add(route);
        }
        JSONObject reply = ok();
        reply.put("highRouteList", found);
        return reply;
    }

    /** {pickupPlaceIds "1,2"} -> pickupPlaceList: those pick-up points, in the order given. */
    private JSONObject pickupPlaces(ApiRequest req) {
        List<JSONObject> found = new ArrayList<>();
        if (req.str("pickupPlaceIds") != null) {
            for (String id : req.str("pickupPlaceIds").split(",")) {
                JSONObject place = store.find("pickupPlaces", Integer.valueOf(id.trim()));
                if (place != null) found.add(place);
            }
        }
        JSONObject reply = ok();
        reply.put("pickupPlaceList", found);
        return reply;
    }

    // ---------------------------------------------------------------- addresses

    /** {userId} -> addressList: the user's delivery addresses but the default one, which is defAdress. */
    private JSONObject myAddresses(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        List<JSONObject> others = new ArrayList<>();
        JSONObject def = null;
        for (JSONObject a : store.where("addresses", a -> userId.equals(a.getInteger("userId")))) {
            if ("1".equals(a.getString("isDefault"))) def = a;
            else others.add(a);
        }
        JSONObject reply = ok();
        reply.put("addressList", others);
        reply.put("defAdress", def);
        return reply;
    }

    private static final String[] ADDRESS_FIELDS = {"userName", "consignee", "phonePrefix", "phoneArea", "phoneNo", "mobile",
            "postCode", "address", "countryCode", "countryName", "countryId", "provinceName", "provinceId", "cityName", "cityId"};

    /** {userId, pageNo, pageSize} -> one page of the user's delivery addresses, the default one first. */
    private JSONObject listAddresses(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        List<JSONObject> all = store.where("addresses", a -> userId.equals(a.getInteger("userId")));
        all.sort(Comparator.comparing(a -> "1".equals(a.getString("isDefault")) ? 0 : 1));
        return okPage(all, req.integer("pageNo", 1), Math.max(1, req.integer("pageSize", 20)));
    }

    /**
     * /address/add and /address/edit (edit: body.id of one of the user's addresses): {userId, userName, consignee,
     * phonePrefix, phoneArea, phoneNo, mobile, postCode, address "street;building", countryCode, countryName, countryId,
     * provinceName, provinceId, cityName, cityId}; blank values are stored as none. The consignee, mobile, postal code
     * and street are required; the user's first address becomes the default.
     */
    private JSONObject saveAddress(ApiRequest req, boolean edit) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        String street = req.str("address") == null ? null : req.str("address").split(";")[0].trim();
        if (req.str("consignee") == null || req.str("mobile") == null || req.str("postCode") == null || street == null || street.isEmpty()) {
            return fail("consignee, mobile, postCode and address are required.");
        }
        JSONObject address;
        if (edit) {
            address = store.find("addresses", req.integer("id"));
            if (address == null || !userId.equals(address.getInteger("userId"))) return fail("No such address.");
        } else {
            address = new JSONObject(true);
            address.put("userId", userId);
            address.put("isDefault", store.first("addresses", a -> userId.equals(a.getInteger("userId"))) == null ? "1" : "0");
            store.insert("addresses", address);
        }
        for (String key : ADDRESS_FIELDS) address.put(key, req.str(key));
        return ok();
    }

    /** {id} -> the address is removed; when it was the default, the user's next address becomes the default. */
    private JSONObject deleteAddress(ApiRequest req) {
        JSONObject address = store.find("addresses", req.integer("id"));
        if (address == null) return fail("No such address.");
        store.delete("addresses", address);
        if ("1".equals(address.getString("isDefault"))) {
            JSONObject next = store.first("addresses", a -> address.getInteger("userId").equals(a.getInteger("userId")));
            if (next != null) next.put("isDefault", "1");
        }
        return ok();
    }

    // ---------------------------------------------------------------- orders

    private static final String[] TERM_FIELDS = {"tradeTermsType", "dayAfterPayment", "expctedShippingDate", "initPayment",
            "otherPaymentMethod", "paymentMethodValues", "isExactShippingDate", "leaveMessage"};
    private static final String[] LOGISTICS_FIELDS = {"isPickup", "pickupPlaceId", "globalTransportType", "globalRouteId",
            "globalDeparturePlace", "globalDestinationPlace", "domesticTransportType", "domesticRouteId"};

    /**
     * {cartIds "1,3", userId, aid (delivery address id, none for a pick-up), isPickup "0" pick-up / "1" delivery,
     * pickupPlaceId, globalTransportType, globalRouteId, globalDeparturePlace, globalDestinationPlace,
     * domesticTransportType, domesticRouteId, tradeTermsType, dayAfterPayment, expctedShippingDate, initPayment,
     * paymentMethodValues, otherPaymentMethod, isExactShippingDate, leaveMessage} -> one pending, unpaid order per
     * supplier of the cart lines, priced at the tier prices of their quantities; the lines leave the cart.
     * Buy now sends skuId and goodsQuantity instead of cart lines.
     */
    private JSONObject addOrder(ApiRequest req) {
        JSONObject user = store.find("users", req.integer("userId"));
        if (user == null) return fail("No such user.");
        List<JSONObject> lines = new ArrayList<>();
        if (req.integer("skuId") != null) {
            JSONObject line = new JSONObject(true);
            line.put("skuId", req.integer("skuId"));
            line.put("goodsQuantity", req.integer("goodsQuantity"));
            line.put("goodsId", goodsOfSku(req.integer("skuId")));
            lines.add(line);
        } else if (req.str("cartIds") != null) {
            for (String id : req.str("cartIds").split(",")) {
                JSONObject line = store.find("carts", Integer.valueOf(id.trim()));
                if (line == null || !Objects.equals(line.getInteger("userId"), user.getInteger("id"))) {
                    return fail("No such cart line: " + id);
                }
                lines.add(line);
            }
        }
        if (lines.isEmpty()) return fail("No goods to order.");
        if (req.str("paymentMethodValues") == null || req.str("initPayment") == null) return fail("Payment terms are required.");
        boolean pickup = "0".equals(req.str("isPickup"));
        JSONObject address = pickup ? null : store.find("addresses", req.integer("aid"));
        JSONObject place = pickup ? store.find("pickupPlaces", req.integer("pickupPlaceId")) : null;
        if (!pickup && (address == null || !Objects.equals(address.getInteger("userId"), user.getInteger("id")))) {
            return fail("Please choose a delivery address.");
        }

        Map<Integer, JSONObject> bySupplier = new LinkedHashMap<>();
        for (JSONObject line : lines) {
            JSONObject goods = store.find("goods", line.getInteger("goodsId"));
            if (goods == null) return fail("No such goods.");
            JSONObject shop = store.find("shops", goods.getInteger("shopId"));
            JSONObject order = bySupplier.computeIfAbsent(shop.getInteger("supplierUserId"), s -> newOrder(user, s, req, address, place));
            order.getJSONArray("orderItemList").add(item(order, goods, line));
        }
        List<JSONObject> placed = new ArrayList<>();
        for (JSONObject order : bySupplier.values()) {
            BigDecimal total = BigDecimal.ZERO;
            for (Object i : order.getJSONArray("orderItemList")) {
                JSONObject item = (JSONObject) i;
                total = total.add(new BigDecimal(item.getString("goodsPrice")).multiply(new BigDecimal(item.getIntValue("quantity"))));
            }
            order.put("goodsTotalAmount", money(total));
            order.put("orderTotalAmount", money(total));
            order.put("paidAmount", money(BigDecimal.ZERO));
            order.put("unpaidAmount", money(total));
            store.insert("orders", order);
            order.put("orderCode", String.format("PO%s%04d", Store.now().substring(0, 10).replace("-", ""), order.getInteger("id")));
            placed.add(order);
        }
        for (JSONObject line : lines) {
            if (line.getInteger("id") != null) store.delete("carts", line);
        }
        JSONObject reply = ok();
        List<String> codes = new ArrayList<>();
        for (JSONObject o : placed) codes.add(o.getString("orderCode"));
        reply.put("data", codes);
        return reply;
    }

    /**
     * {userId, pageNo, pageSize, isDelete, orderStatus, paymentStatus, shippingStatus, supplierUserName, orderCode}
     * -> the buyer's orders, newest first, one page: orderList and (the same rows) dataList, with pageInfo and page.
     * orderStatus: all, pending (waiting for the supplier), prepare, shiping, refund, complete, cancel, or
     * unfinished (confirmed and not complete: prepare, shiping).
     */
    private JSONObject buyerOrders(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        String status = req.str("orderStatus");
        List<JSONObject> found = store.where("orders", o -> userId.equals(o.getInteger("userId"))
                && (req.integer("isDelete") == null || req.integer("isDelete") == o.getIntValue("isDelete"))
                && (status == null || "all".equals(status) || status.equals(o.getString("orderStatus"))
                    || ("unfinished".equals(status) && UNFINISHED.contains(o.getString("orderStatus"))))
                && is(o.get("paymentStatus"), req.str("paymentStatus"))
                && is(o.get("shippingStatus"), req.str("shippingStatus"))
                && is(o.get("supplierUserName"), req.str("supplierUserName"))
                && is(o.get("orderCode"), req.str("orderCode")));
        found.sort((a, b) -> b.getInteger("id") - a.getInteger("id"));
        int pageNo = Math.max(1, req.integer("pageNo", 1));
        int pageSize = Math.max(1, req.integer("pageSize", 20));
        JSONObject reply = okPage(found, pageNo, pageSize);
        reply.put("orderList", fresh(reply.get("dataList")));
        reply.put("page", fresh(reply.get("pageInfo")));
        return reply;
    }

    /** The order of the request's orderId (or id) that the request's userId bought or sells, or null. */
    private JSONObject ownOrder(ApiRequest req) {
        JSONObject order = store.find("orders", req.integer("orderId") != null ? req.integer("orderId") : req.integer("id"));
        Integer userId = req.integer("userId");
        if (order == null || (userId != null && !userId.equals(order.getInteger("userId"))
                && !userId.equals(order.getInteger("supplierUserId")))) {
            return null;
        }
        return order;
    }

    /**
     * {orderId, userId (the buyer or the supplier), pageNo} -> order (the order's fields), items, orderLogistics
     * (with the place names), orderDetailDto and orderDetailDtoList (the transport ways and providers of the
     * international and domestic routes, the freight), globalRoute, pickupPlace, deliveryList and
     * orderDeliveryList (the supplier's deliveries), userMobile (the buyer's).
     */
    private JSONObject orderDetail(ApiRequest req) {
        JSONObject order = ownOrder(req);
        if (order == null) return fail("No such order.");
        JSONObject reply = ok();
        JSONObject head = copy(order);
        head.remove("orderItemList");
        head.remove("logistics");
        head.put("initialPaymentPercent", order.getString("initPayment"));
        head.put("tremsType", order.getString("tradeTermsType"));
        head.put("paymentMethods", order.getString("paymentMethodValues"));
        head.put("expectedShippingDate", order.getString("expctedShippingDate"));
        head.put("expectedShippingAfterDays", order.getString("dayAfterPayment"));
        reply.put("order", head);
        reply.put("items", order.getJSONArray("orderItemList"));

        JSONObject logistics = copy(order.getJSONObject("logistics"));
        JSONObject global = route(logistics.getString("globalTransportType"), logistics.getInteger("globalRouteId"));
        JSONObject domestic = route(logistics.getString("domesticTransportType"), logistics.getInteger("domesticRouteId"));
        String portTable = "1".equals(logistics.getString("globalTransportType")) ? "airports" : "seaPorts";
        String nameKey = "1".equals(logistics.getString("globalTransportType")) ? "airportNameEn" : "portNameEn";
        JSONObject from = store.find(portTable, logistics.getInteger("globalDeparturePlace"));
        JSONObject to = store.find(portTable, logistics.getInteger("globalDestinationPlace"));
        logistics.put("globalDeparturePlaceName", from == null ? null : from.getString(nameKey));
        logistics.put("globalDestinationPlaceName", to == null ? null : to.getString(nameKey));
        logistics.put("buyerUserName", order.getString("userName"));
        reply.put("orderLogistics", logistics);

        JSONObject dto = new JSONObject(true);
        dto.put("globalTransportType", logistics.getString("globalTransportType"));
        dto.put("globalProviderCompanyName", global == null ? null : global.getString("providerCompanyName"));
        dto.put("domesticTransportType", logistics.getString("domesticTransportType"));
        dto.put("domesticProviderCompanyName", domestic == null ? null : domestic.getString("providerCompanyName"));
        dto.put("freightFee", order.getString("freightFee"));
        reply.put("orderDetailDto", dto);
        reply.put("orderDetailDtoList", fresh(Arrays.asList(dto)));
        if (global != null) {
            JSONObject globalRoute = copy(global);
            if (global.containsKey("airlineCompanyNameEn")) globalRoute.put("shippingCompanyNameEn", global.getString("airlineCompanyNameEn"));
            reply.put("globalRoute", globalRoute);
        }
        reply.put("pickupPlace", store.find("pickupPlaces", logistics.getInteger("pickupPlaceId")));
        List<JSONObject> deliveries = store.where("orderDeliveries", d -> order.getString("orderCode").equals(d.getString("orderCode")));
        reply.put("deliveryList", deliveries);
        reply.put("orderDeliveryList", fresh(deliveries));
        JSONObject buyer = store.find("users", order.getInteger("userId"));
        reply.put("userMobile", buyer == null ? null : buyer.getString("mobile"));
        return reply;
    }

    /** {orderCode} -> orderDeliveryList: the supplier's deliveries of the order, oldest first. */
    private JSONObject deliveriesOfOrder(ApiRequest req) {
        if (store.findBy("orders", "orderCode", req.str("orderCode")) == null) return fail("No such order.");
        JSONObject reply = ok();
        reply.put("orderDeliveryList", store.where("orderDeliveries", d -> d.getString("orderCode").equals(req.str("orderCode"))));
        return reply;
    }

    /**
     * {orderDelivery: {id, isReceive "1", orderCode, sendNo, receiveQuantity}} -> the buyer confirms what arrived of
     * one delivery (at most what was sent). Once every delivery of a fully shipped order is confirmed, the order is
     * complete.
     */
    private JSONObject confirmDelivery(ApiRequest req) {
        JSONObject form = req.body.getJSONObject("orderDelivery");
        JSONObject delivery = form == null ? null : store.find("orderDeliveries", form.getInteger("id"));
        if (delivery == null || !delivery.getString("orderCode").equals(form.getString("orderCode"))) {
            return fail("No such delivery.");
        }
        if ("1".equals(delivery.getString("isReceive"))) return fail("This delivery is already confirmed.");
        Integer received = form.getInteger("receiveQuantity");
        if (received == null || received < 0 || received > delivery.getIntValue("deliveryQuantity")) {
            return fail("The quantity received must be between 0 and the quantity sent.");
        }
        delivery.put("receiveQuantity", String.valueOf(received));
        delivery.put("isReceive", "1");
        JSONObject order = store.findBy("orders", "orderCode", delivery.getString("orderCode"));
        boolean allReceived = store.first("orderDeliveries", d -> d.getString("orderCode").equals(order.getString("orderCode"))
                && !"1".equals(d.getString("isReceive"))) == null;
        if (allReceived && "1".equals(order.getString("shippingStatus"))) {
            order.put("orderStatus", "complete");
        }
        return ok();
    }

    // ---------------------------------------------------------------- payment through a collecting agent

    /**
     * The payment choices of an order for a payment type ("0" online, "1" bank transfer, "2" cash; by default the
     * type of the given quote or place, else bank transfer) and facilitator (the provider of the given quote or place,
     * else the first provider of that type): order (with unpaidAmount); collectingQuote (the given one, the given
     * place's, or the facilitator's first) with its collectingPlace (cash); collectingQuoteList (each facilitator of
     * the type, by its first quote); collectingQuotes and userCollectingQuote (the facilitator's quotes of the type);
     * collectingPlaces (the places of those quotes).
     */
    private JSONObject paymentState(ApiRequest req, String type, String providerUserId, Integer quoteId, Integer placeId) {
        JSONObject order = store.find("orders", req.integer("orderId"));
        if (order == null) return fail("No such order.");
        JSONObject place = store.find("collectingPlaces", placeId);
        JSONObject quote = store.find("collectingQuotes", place != null ? place.getInteger("collectingQuoteId") : quoteId);
        String paymentType = quote != null ? quote.getString("paymentType") : type == null ? "1" : type;
        List<JSONObject> ofType = store.where("collectingQuotes", q -> paymentType.equals(q.getString("paymentType")));
        if (ofType.isEmpty()) return fail("No collecting service for this payment type.");
        String provider = quote != null ? quote.getString("providerUserId") : providerUserId != null ? providerUserId
                : ofType.get(0).getString("providerUserId");
        List<JSONObject> mine = new ArrayList<>();
        Map<String, JSONObject> firstOfProvider = new LinkedHashMap<>();
        for (JSONObject q : ofType) {
            firstOfProvider.putIfAbsent(q.getString("providerUserId"), q);
            if (provider.equals(q.getString("providerUserId"))) mine.add(q);
        }
        if (mine.isEmpty()) return fail("This facilitator offers no such payment.");
        if (quote == null) quote = mine.get(0);
        List<JSONObject> places = new ArrayList<>();
        for (JSONObject q : mine) {
            places.addAll(store.where("collectingPlaces", pl -> q.getInteger("id").equals(pl.getInteger("collectingQuoteId"))));
        }
        JSONObject chosenQuote = quote;
        if (place == null) place = store.first("collectingPlaces", pl -> chosenQuote.getInteger("id").equals(pl.getInteger("collectingQuoteId")));

        JSONObject reply = ok();
        reply.put("order", collectingOrder(order, quote, req.str("paying")));
        reply.put("collectingQuote", quote);
        reply.put("collectingPlace", place);
        reply.put("collectingQuoteList", new ArrayList<>(firstOfProvider.values()));
        reply.put("collectingQuotes", mine);
        reply.put("userCollectingQuote", mine);
        reply.put("collectingPlaces", places);
        return (JSONObject) fresh(reply);
    }

    /** The payment of the goods order through the quote's facilitator, as its collecting order shows it. */
    private static JSONObject collectingOrder(JSONObject order, JSONObject quote, String paying) {
        JSONObject c = new JSONObject(true);
        c.put("goodsOrderCode", order.getString("orderCode"));
        for (String key : new String[]{"userId", "userName", "supplierUserId", "supplierUserName", "supplierCompanyName",
                "consignee", "address", "postCode", "goodsTotalAmount", "freightFee", "orderTotalAmount", "paidAmount", "unpaidAmount"}) {
            c.put(key, order.get(key));
        }
        c.put("payingAmount", paying == null ? order.getString("unpaidAmount") : paying);
        c.put("orderStatus", 0);
        c.put("paymentType", quote.getIntValue("paymentType"));
        c.put("collectingQuoteId", quote.getInteger("id"));
        c.put("collectingQuoteTitle", quote.getString("title"));
        for (String key : new String[]{"providerUserId", "providerCompanyName", "receiveOrganization", "receiveRealName", "receiveAccount"}) {
            c.put(key, quote.get(key));
        }
        return c;
    }

    /**
     * Multipart: jsonData {orderId, collectingQuoteId, collectingPlaceId (cash), paymentType, money} and the evidence
     * pictures as "images" -> a payment waiting for the facilitator to confirm it (status "0"), with the pictures
     * kept; at most the unpaid amount.
     */
    private JSONObject payOrder(ApiRequest req) {
        JSONObject order = store.find("orders", req.integer("orderId"));
        if (order == null) return fail("No such order.");
        JSONObject quote = store.find("collectingQuotes", req.integer("collectingQuoteId"));
        if (quote == null) return fail("Please choose a collecting agency.");
        if ("2".equals(quote.getString("paymentType")) && store.find("collectingPlaces", req.integer("collectingPlaceId")) == null) {
            return fail("Please choose where to pay in cash.");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(req.str("money"));
        } catch (RuntimeException e) {
            return fail("money must be a number.");
        }
        if (money.signum() <= 0 || money.compareTo(new BigDecimal(order.getString("unpaidAmount"))) > 0) {
            return fail("The amount must be more than 0 and at most the unpaid amount.");
        }
        JSONObject payment = new JSONObject(true);
        payment.put("orderId", order.getInteger("id"));
        payment.put("orderCode", order.getString("orderCode"));
        payment.put("collectingQuoteId", quote.getInteger("id"));
        payment.put("collectingPlaceId", req.integer("collectingPlaceId"));
        payment.put("providerUserId", quote.getString("providerUserId"));
        payment.put("paymentType", quote.getString("paymentType"));
        payment.put("money", money(money));
        payment.put("status", "0");
        store.insert("collectingPayments", payment);
        JSONArray images = new JSONArray();
        for (ApiRequest.Upload image : req.files("images")) {
            images.add(store.saveFile("payment-" + payment.getInteger("id"), image));
        }
        payment.put("images", images);
        return ok();
    }

    /**
     * {id or orderId, userId (optional: the buyer or the supplier), orderStatus "cancel", closeTitle (the reason's
     * index), closeRemark} -> the order is canceled; only an order not yet shipped and with nothing paid can be.
     */
    private JSONObject editOrder(ApiRequest req) {
        JSONObject order = ownOrder(req);
        if (order == null) return fail("No such order.");
        if (!"cancel".equals(req.str("orderStatus"))) return fail("Unknown order status: " + req.str("orderStatus"));
        if (!("pending".equals(order.getString("orderStatus")) || "prepare".equals(order.getString("orderStatus")))
                || new BigDecimal(order.getString("paidAmount")).signum() != 0) {
            return fail("This order can no longer be canceled.");
        }
        order.put("orderStatus", "cancel");
        order.put("closeTitle", req.str("closeTitle"));
        order.put("closeRemark", req.str("closeRemark"));
        order.put("closeTime", Store.now());
        return ok();
    }

    /**
     * Multipart: jsonData {orderCode, paymentAmount (the unpaid amount shown), payment (the amount paid this time)} and
     * the evidence pictures as "images" -> the evidence is kept for the supplier to check (status "0"); the amount
     * must be more than 0 and at most the unpaid amount, with at least one picture.
     */
    private JSONObject addPaymentEvidence(ApiRequest req) {
        JSONObject order = store.findBy("orders", "orderCode", req.str("orderCode"));
        if (order == null) return fail("No such order.");
        BigDecimal paid;
        try {
            paid = new BigDecimal(req.str("payment"));
        } catch (RuntimeException e) {
            return fail("payment must be a number.");
        }
        if (paid.signum() <= 0 || paid.compareTo(new BigDecimal(order.getString("unpaidAmount"))) > 0) {
            return fail("The amount must be more than 0 and at most the unpaid amount.");
        }
        List<ApiRequest.Upload> images = req.files("images");
        if (images.isEmpty()) return fail("Please add a photo of the payment.");
        JSONObject evidence = new JSONObject(true);
        evidence.put("orderId", order.getInteger("id"));
        evidence.put("orderCode", order.getString("orderCode"));
        evidence.put("payment", money(paid));
        evidence.put("status", "0");
        store.insert("paymentEvidences", evidence);
        JSONArray urls = new JSONArray();
        for (ApiRequest.Upload image : images) urls.add(store.saveFile("evidence-" + evidence.getInteger("id"), image));
        evidence.put("images", urls);
        return ok();
    }

    /** A route by its transport type: "0" sea, "1" air, "2" road. */
    private JSONObject route(String transportType, Integer routeId) {
        if ("0".equals(transportType)) return store.find("shippingRoutes", routeId);
        if ("1".equals(transportType)) return store.find("airRoutes", routeId);
        if ("2".equals(transportType)) return store.find("highwayRoutes", routeId);
        return null;
    }

    private static final List<String> UNFINISHED = Arrays.asList("prepare", "shiping");

    private Integer goodsOfSku(Integer skuId) {
        for (JSONObject g : store.rows("goods")) {
            JSONArray skus = g.getJSONArray("skus");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                if (Objects.equals(skus.getJSONObject(i).getInteger("id"), skuId)) return g.getInteger("id");
            }
        }
        return null;
    }

    private JSONObject newOrder(JSONObject user, Integer supplierUserId, ApiRequest req, JSONObject address, JSONObject place) {
        JSONObject supplier = store.find("users", supplierUserId);
        JSONObject company = store.findBy("companies", "userId", supplierUserId);
        JSONObject o = new JSONObject(true);
        o.put("userId", user.getInteger("id"));
        o.put("userName", user.getString("userName"));
        o.put("supplierUserId", supplierUserId);
        o.put("supplierUserName", supplier == null ? null : supplier.getString("userName"));
        o.put("supplierCompanyName", company == null ? null : company.getString("companyName"));
        o.put("orderStatus", "pending");
        o.put("paymentStatus", "0");
        o.put("shippingStatus", "0");
        o.put("isDelete", 0);
        o.put("freightFee", money(BigDecimal.ZERO));
        if (address != null) {
            for (String key : new String[]{"consignee", "address", "countryId", "countryName", "provinceId", "provinceName",
                    "cityId", "cityName", "postCode", "mobile", "phonePrefix"}) {
                o.put(key, address.get(key));
            }
        } else if (place != null) {
            o.put("consignee", user.getString("firstName") + " " + user.getString("lastName"));
            o.put("address", place.getString("name") + ";" + place.getString("address"));
            o.put("countryName", place.getString("countryName"));
            o.put("provinceName", place.getString("provinceName"));
            o.put("mobile", user.getString("mobile"));
        }
        for (String key : TERM_FIELDS) o.put(key, req.body.get(key));
        o.put("paymentMethodsName", paymentMethodNames(req.str("paymentMethodValues"), req.str("otherPaymentMethod")));
        JSONObject terms = store.find("shipTermsTypes", req.integer("tradeTermsType"));
        o.put("tremsTypeName", terms == null ? null : terms.getString("itemName"));
        JSONObject logistics = new JSONObject(true);
        for (String key : LOGISTICS_FIELDS) logistics.put(key, req.str(key));
        o.put("logistics", logistics);
        o.put("orderItemList", new JSONArray());
        return o;
    }

    /** "1,7" and "Barter" -> "T/T,Barter": the names of the chosen payment methods, "Other" by its text. */
    private String paymentMethodNames(String values, String other) {
        if (values == null) return null;
        List<String> names = new ArrayList<>();
        for (String v : values.split(",")) {
            JSONObject type = store.findBy("paymentTypes", "itemValue", v.trim());
            if (type == null) continue;
            names.add("7".equals(v.trim()) && other != null ? other : type.getString("itemName"));
        }
        return String.join(",", names);
    }

    /** An order line: the goods and SKU, at the tier price of its quantity (an enquiry goods at its SKU price). */
    private JSONObject item(JSONObject order, JSONObject goods, JSONObject line) {
        JSONObject sku = null;
        JSONArray skus = goods.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (Objects.equals(skus.getJSONObject(i).getInteger("id"), line.getInteger("skuId"))) sku = skus.getJSONObject(i);
        }
        int quantity = line.getIntValue("goodsQuantity");
        JSONObject item = new JSONObject(true);
        item.put("id", order.getJSONArray("orderItemList").size() + 1);
        item.put("goodsId", goods.getInteger("id"));
        item.put("skuId", line.getInteger("skuId"));
        item.put("supplierUserId", order.getInteger("supplierUserId"));
        item.put("goodsName", goods.getString("goodsName"));
        item.put("skuName", sku == null ? null : sku.getString("skuName"));
        item.put("goodsImg", goods.getString("coverUrl"));
        item.put("goodsPrice", money(tierPrice(goods, sku, quantity)));
        item.put("quantity", quantity);
        item.put("deliveryQuantity", 0);
        item.put("isEnquiry", String.valueOf(goods.getIntValue("isEnquiry")));
        return item;
    }

    /** The price of the last tier the quantity falls in (maxNum below minNum: "minNum and more"), else the SKU price. */
    static BigDecimal tierPrice(JSONObject goods, JSONObject sku, int quantity) {
        BigDecimal price = sku == null ? BigDecimal.ZERO : sku.getBigDecimal("price");
        JSONArray ranges = goods.getJSONArray("priceRanges");
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            JSONObject r = ranges.getJSONObject(i);
            int min = r.getIntValue("minNum");
            int max = r.getIntValue("maxNum");
            if (quantity >= min && (max < min || quantity <= max)) price = r.getBigDecimal("price");
        }
        return price;
    }

    /** A deep copy, so a reply holding the same rows twice is written out twice (not as a "$ref"). */
    static Object fresh(Object value) {
        return JSON.parse(JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect));
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
