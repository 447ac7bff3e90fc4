// Stand-in for the app's HTTP backend: the mall service's (/mall-api) buying leads, quotations and mails.
package standin.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Buying leads ("buys": status 1 open for quotations, -1 waiting for approval, 0 not approved, 4 cancelled,
 * 5 expired; an open lead past its expiredTime counts as expired), their quotations ("quotes": status 1 valid,
 * 2 expired, 0 cancelled; a valid quotation past its expiredTime counts as expired), the mails between users
 * ("messages") and the choice lists of the forms (categories, units, ship terms, currencies, payment terms,
 * message topics). Methods that end in an id ("/quote/view/7") are routed by their prefix ("/quote/view/").
 */
public final class BuyApi extends Api {

    public static final int LEAD_OPEN = 1;
    public static final int LEAD_EXPIRED = 5;
    public static final int QUOTE_CANCELLED = 0;
    public static final int QUOTE_VALID = 1;
    public static final int QUOTE_EXPIRED = 2;

    public BuyApi(Store store) {
        super("/mall-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/buy/list", this::listLeads);
        route(routes, "/buy/view", this::viewLead);
        route(routes, "/buy/deleteBuyById", this::deleteLead);
        route(routes, "/buy/updateStatusOfBuy", this::updateLeadStatus);
        route(routes, "/buy/getCategorysOfBuy", this::leadCategories);
        route(routes, "/buy/getQuantityUnits", req -> okList(copies("quantityUnits")));
        route(routes, "/buy/getShipTermsTypes", req -> okList(copies("shipTermsTypes")));
        route(routes, "/buy/getCurrencyUnits", req -> okList(copies("currencyUnits")));
        route(routes, "/quote/getPaymentTypes", req -> okList(copies("paymentTypes")));
        route(routes, "/quote/add", req -> saveQuote(req, false));
        route(routes, "/quote/edit", req -> saveQuote(req, true));
        route(routes, "/quote/view/", this::viewQuote);
        route(routes, "/quote/delete/", this::deleteQuote);
        route(routes, "/quote/updateStatus", this::updateQuoteStatus);
        route(routes, "/quote/list", this::listMyQuotes);
        route(routes, "/quote/getAllReceivedQuotations", this::listReceivedQuotes);
        route(routes, "/message/getMessageFocus", req -> okList(copies("messageFocus")));
        route(routes, "/message/getServiceUser", this::serviceUsers);
        route(routes, "/message/contactBuyer", req -> sendMessages(req, false));
        route(routes, "/message/applySupport", req -> sendMessages(req, true));
        route(routes, "/message/sendMessage", req -> sendMessages(req, false));
        route(routes, "/message/getMyReceivedMsgs", req -> listMessages(req, "toUserId"));
        route(routes, "/message/getMySendMsgs", req -> listMessages(req, "fromUserId"));
        route(routes, "/message/view", this::viewMessage);
    }

    private List<JSONObject> copies(String table) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : store.rows(table)) out.add(copy(row));
        return out;
    }

    // ---------------------------------------------------------------- dates

    static Date date(String text) {
        if (text == null) return null;
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern).parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    private static boolean past(String time) {
        Date d = date(time);
        return d != null && d.before(new Date());
    }

    // ---------------------------------------------------------------- buying leads

    /** The status a lead has now: an open lead past its expiry date has expired. */
    public static int leadStatus(JSONObject lead) {
        int status = lead.getIntValue("status");
        return status == LEAD_OPEN && past(lead.getString("expiredTime")) ? LEAD_EXPIRED : status;
    }

    private List<JSONObject> quotesOf(JSONObject lead) {
        return store.where("quotes", q -> Objects.equals(q.getInteger("buyId"), lead.getInteger("id")));
    }

    /** A lead as the lists show it: its current status, quotation count and cover picture. */
    private JSONObject leadItem(JSONObject lead) {
        JSONObject item = copy(lead);
        item.put("status", leadStatus(lead));
        item.put("quoteNum", quotesOf(lead).size());
        JSONArray gallery = lead.getJSONArray("buyGallerys");
        item.put("coverImg", gallery == null || gallery.isEmpty() ? null : gallery.getJSONObject(0).getString("originalImg"));
        return item;
    }

    /**
     * Public lists {pageNo, pageSize, status 1, orderField1 recommend|new|hot, categoryId (and its sub-categories),
     * productName (part of the name), quoteStatus 1 (no quotations yet) | 2 (quoted), countrys "NG,KE",
     * dateRange n (posted within n days), hasPhoto, hasSample, attachment}, or one user's leads {userId[, status]}
     * -> a page of leads, newest first ("hot": most quotations first; "recommend": the recommended ones).
     */
    private JSONObject listLeads(ApiRequest req) {
        Integer userId = req.integer("userId");
        Integer status = req.integer("status");
        String order = req.str("orderField1");
        Integer categoryId = req.integer("categoryId");
        Set<Integer> categories = categoryId == null ? null : store.categoryTree(categoryId);
        String name = req.str("productName");
        int quoteStatus = req.integer("quoteStatus", 0);
        Set<String> countries = req.str("countrys") == null ? null : new HashSet<>(Arrays.asList(req.str("countrys").split(",")));
        int days = req.integer("dateRange", 0);
        long since = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject lead : store.rows("buys")) {
            Date posted = date(lead.getString("createTime"));
            JSONArray gallery = lead.getJSONArray("buyGallerys");
            if ((userId == null || userId.equals(lead.getInteger("userId")))
                    && (status == null || status == leadStatus(lead))
                    && (!"recommend".equals(order) || lead.getIntValue("isRecommend") == 1)
                    && (categories == null || categories.contains(lead.getInteger("categoryId")))
                    && (name == null || lead.getString("productName").toLowerCase().contains(name.toLowerCase()))
                    && (quoteStatus != 1 || quotesOf(lead).isEmpty())
                    && (quoteStatus != 2 || !quotesOf(lead).isEmpty())
                    && (countries == null || countries.contains(lead.getString("countryCode")))
                    && (days <= 0 || posted != null && posted.getTime() >= since)
                    && (req.integer("hasPhoto", 0) != 1 || gallery != null && !gallery.isEmpty())
                    && (req.integer("hasSample", 0) != 1 || lead.getIntValue("hasSample") == 1)
                    && (req.integer("attachment", 0) != 1 || lead.getString("attachmentJsonArray") != null)) {
                found.add(leadItem(lead));
            }
        }
        sortLeads(found, order);
        return okPage(found, req.integer("pageNo", 1), req.integer("pageSize", 10));
    }

    private static void sortLeads(List<JSONObject> leads, String order) {
        Comparator<JSONObject> newest = Comparator.comparing((JSONObject l) -> l.getString("createTime")).reversed()
                .thenComparing(l -> -l.getIntValue("id"));
        leads.sort("hot".equals(order) ? Comparator.comparingInt((JSONObject l) -> -l.getIntValue("quoteNum")).thenComparing(newest) : newest);
    }

    /**
     * {buyId} -> data: the lead with its gallery {id, middleImg, originalImg}, sample places, the buyer's country and the
     * quotations on it {userName, userCountryName, userCountryLogo, showLogo, companyAuditStatus, createTime}.
     */
    private JSONObject viewLead(ApiRequest req) {
        JSONObject lead = store.find("buys", req.integer("buyId"));
        if (lead == null) return fail("No such buying lead.");
        JSONObject data = leadItem(lead);
        JSONArray gallery = new JSONArray();
        for (Object o : lead.getJSONArray("buyGallerys") == null ? new JSONArray() : lead.getJSONArray("buyGallerys")) {
            JSONObject picture = copy((JSONObject) o);
            picture.putIfAbsent("middleImg", picture.getString("originalImg"));
            gallery.add(picture);
        }
        data.put("buyGallerys", gallery);
        data.put("buySamplePlaces", lead.getJSONArray("buySamplePlaces") == null ? new JSONArray() : lead.getJSONArray("buySamplePlaces"));
        JSONArray quotes = new JSONArray();
        for (JSONObject q : quotesOf(lead)) {
            JSONObject supplier = store.find("users", q.getInteger("userId"));
            JSONObject row = new JSONObject(true);
            row.put("userName", q.getString("userName"));
            row.put("createTime", q.getString("createTime"));
            if (supplier != null) {
                JSONObject country = store.findBy("countries", "countryCode", supplier.getString("countryCode"));
                JSONObject company = store.findBy("companies", "userId", supplier.getInteger("id"));
                row.put("showLogo", supplier.getString("logoUrl"));
                if (country != null) {
                    row.put("userCountryName", country.getString("regionNameEn"));
                    row.put("userCountryLogo", country.getString("countryLogo"));
                }
                if (company != null) row.put("companyAuditStatus", company.getString("auditStatus"));
            }
            quotes.add(row);
        }
        data.put("quotes", quotes);
        return okData(data);
    }

    /** {id} -> removes the lead and the quotations on it. */
    private JSONObject deleteLead(ApiRequest req) {
        JSONObject lead = store.find("buys", req.integer("id"));
        if (lead == null) return fail("No such buying lead.");
        for (JSONObject q : quotesOf(lead)) store.delete("quotes", q);
        store.delete("buys", lead);
        return ok();
    }

    /** {id, status} -> sets the lead's status (4 = cancelled by the buyer). */
    private JSONObject updateLeadStatus(ApiRequest req) {
        JSONObject lead = store.find("buys", req.integer("id"));
        Integer status = req.integer("status");
        if (lead == null) return fail("No such buying lead.");
        if (status == null) return fail("status is required.");
        lead.put("status", status);
        lead.put("updateTime", Store.now());
        return ok();
    }

    /** -> data: the category tree, each category {id, parentId, categoryNameEn, level, children: [...]}. */
    private JSONObject leadCategories(ApiRequest req) {
        return okData(children(0, 1));
    }

    private JSONArray children(int parentId, int level) {
        JSONArray out = new JSONArray();
        for (JSONObject c : store.where("categories", c -> c.getIntValue("parentId") == parentId)) {
            JSONObject node = copy(c);
            node.put("level", level);
            node.put("children", children(c.getIntValue("id"), level + 1));
            out.add(node);
        }
        return out;
    }

    // ---------------------------------------------------------------- lead subscriptions

    /**
     * The open leads a buying-lead subscription asks for (MallApi's /subscribe/selectSubscribes): in one of its
     * categories "2,5" (or below), with one of its keywords "a,b" in the name, from one of its countries "NG,KE";
     * each only when the subscription names it. Newest first.
     */
    List<JSONObject> subscribedLeads(JSONObject s) {
        Set<Integer> categories = null;
        if (s.getString("categoryIds") != null && !s.getString("categoryIds").trim().isEmpty()) {
            categories = new HashSet<>();
            for (String id : s.getString("categoryIds").split(",")) categories.addAll(store.categoryTree(Integer.parseInt(id.trim())));
        }
        List<String> keywords = split(s.getString("keywords"));
        List<String> countries = split(s.getString("countryCodes"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject lead : store.rows("buys")) {
            String name = lead.getString("productName").toLowerCase();
            if (leadStatus(lead) == LEAD_OPEN
                    && (categories == null || categories.contains(lead.getInteger("categoryId")))
                    && (keywords.isEmpty() || keywords.stream().anyMatch(k -> name.contains(k.toLowerCase())))
                    && (countries.isEmpty() || countries.contains(lead.getString("countryCode")))) {
                found.add(leadItem(lead));
            }
        }
        sortLeads(found, "new");
        return found;
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String item : list.split(",")) {
            if (!item.trim().isEmpty()) out.add(item.trim());
        }
        return out;
    }

    // ---------------------------------------------------------------- quotations

    private static final String[] QUOTE_FIELDS = {"productName", "productDetails", "shipTermsType", "shipTermsPrice",
            "shipTermsCurrencyUnit", "shipTermsQuantityUnit", "minOrder", "minOrderUnit", "paymentTerms", "depositRate",
            "expiredTime"};

    /** The status a quotation has now: a valid one past its expiry date has expired. */
    public static int quoteStatus(JSONObject quote) {
        int status = quote.getIntValue("status");
        return status == QUOTE_VALID && past(quote.getString("expiredTime")) ? QUOTE_EXPIRED : status;
    }

    /** The id at the end of the method path ("/mall-api/quote/view/7" -> 7). */
    private static Integer pathId(ApiRequest req) {
        try {
            return Integer.parseInt(lastSegment(req));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * /quote/add {buyId, userId, userName, productName, productDetails, shipTermsType, shipTermsPrice,
     * shipTermsCurrencyUnit, shipTermsQuantityUnit, minOrder, minOrderUnit, paymentTerms, depositRate, expiredTime}
     * and /quote/edit {id, the same fields, imgIds: ids of gallery pictures to drop "3,4"}, with "images" files
     * (added to the gallery) -> data: the stored quotation. Only an open lead of another user can be quoted.
     */
    private JSONObject saveQuote(ApiRequest req, boolean edit) {
        JSONObject quote;
        if (edit) {
            quote = store.find("quotes", req.integer("id"));
            if (quote == null) return fail("No such quotation.");
            Set<String> dropped = new HashSet<>(split(req.str("imgIds")));
            JSONArray kept = new JSONArray();
            for (Object o : quote.getJSONArray("quoteGallerys")) {
                if (!dropped.contains(((JSONObject) o).getString("id"))) kept.add(o);
            }
            quote.put("quoteGallerys", kept);
        } else {
            JSONObject user = store.find("users", req.integer("userId"));
            JSONObject lead = store.find("buys", req.integer("buyId"));
            if (user == null) return fail("No such user.");
            if (lead == null) return fail("No such buying lead.");
            if (leadStatus(lead) != LEAD_OPEN) return fail("This buying lead takes no quotations.");
            if (Objects.equals(lead.getInteger("userId"), user.getInteger("id"))) return fail("You cannot quote your own buying lead.");
            if (req.str("productName") == null) return fail("productName is required.");
            quote = new JSONObject(true);
            quote.put("buyId", lead.getInteger("id"));
            quote.put("buyName", lead.getString("productName"));
            quote.put("buyUserId", lead.getInteger("userId"));
            quote.put("buyUserName", lead.getString("userName"));
            quote.put("buyCountry", lead.getString("showCountryName"));
            quote.put("userId", user.getInteger("id"));
            quote.put("userName", user.getString("userName"));
            quote.put("status", QUOTE_VALID);
            quote.put("quoteGallerys", new JSONArray());
            store.insert("quotes", quote);
        }
        for (String key : QUOTE_FIELDS) {
            if (req.body.containsKey(key)) quote.put(key, req.body.get(key));
        }
        String expires = quote.getString("expiredTime");
        if (expires != null && expires.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
            quote.put("expiredTime", expires.trim() + " 23:59:59"); // valid to the end of its last day
        }
        JSONArray gallery = quote.getJSONArray("quoteGallerys");
        int next = 0;
        for (Object o : gallery) next = Math.max(next, ((JSONObject) o).getIntValue("id"));
        for (ApiRequest.Upload image : req.files("images")) {
            JSONObject picture = new JSONObject(true);
            picture.put("id", ++next);
            String url = store.saveFile("quote-" + quote.getInteger("id"), image);
            picture.put("middleImg", url);
            picture.put("originalImg", url);
            gallery.add(picture);
        }
        quote.put("coverImg", gallery.isEmpty() ? null : gallery.getJSONObject(0).getString("middleImg"));
        quote.put("updateTime", Store.now());
        return okData(quoteItem(quote));
    }

    private JSONObject quoteItem(JSONObject quote) {
        JSONObject item = copy(quote);
        item.put("status", quoteStatus(quote));
        item.putIfAbsent("updateTime", quote.getString("createTime"));
        return item;
    }

    /** /quote/view/{id} -> data: the quotation with its gallery {id, middleImg, originalImg}. */
    private JSONObject viewQuote(ApiRequest req) {
        JSONObject quote = store.find("quotes", pathId(req));
        return quote == null ? fail("No such quotation.") : okData(quoteItem(quote));
    }

    /** /quote/delete/{id} -> removes the quotation. */
    private JSONObject deleteQuote(ApiRequest req) {
        JSONObject quote = store.find("quotes", pathId(req));
        if (quote == null) return fail("No such quotation.");
        store.delete("quotes", quote);
        return ok();
    }

    /** {id, status} -> sets the quotation's status (0 = cancelled by the supplier). */
    private JSONObject updateQuoteStatus(ApiRequest req) {
        JSONObject quote = store.find("quotes", req.integer("id"));
        Integer status = req.integer("status");
        if (quote == null) return fail("No such quotation.");
        if (status == null) return fail("status is required.");
        quote.put("status", status);
        quote.put("updateTime", Store.now());
        return ok();
    }

    private static void newestFirst(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("createTime"))).reversed()
                .thenComparing(r -> -r.getIntValue("id")));
    }

    /** {userId, pageNo, pageSize, isMqQuote, status} -> a page of the supplier's quotations with that status, newest first. */
    private JSONObject listMyQuotes(ApiRequest req) {
        Integer userId = req.integer("userId");
        Integer status = req.integer("status");
        if (store.find("users", userId) == null) return fail("No such user.");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : store.where("quotes", q -> userId.equals(q.getInteger("userId")))) {
            if (status == null || status == quoteStatus(q)) found.add(quoteItem(q));
        }
        newestFirst(found);
        return okPage(found, req.integer("pageNo", 1), req.integer("pageSize", 10));
    }

    /**
     * {buyUserId, pageNo, pageSize, isMqBuy, status 1 (valid) | 2 (no longer valid), sortOrder ascPrice|descPrice|
     * ascMinOrder|descMinOrder} -> a page of the quotations on the user's leads (status 1 valid, 2 no longer valid),
     * newest first unless sorted.
     */
    private JSONObject listReceivedQuotes(ApiRequest req) {
        Integer userId = req.integer("buyUserId");
        Integer status = req.integer("status");
        if (store.find("users", userId) == null) return fail("No such user.");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : store.where("quotes", q -> userId.equals(q.getInteger("buyUserId")))) {
            boolean valid = quoteStatus(q) == QUOTE_VALID;
            if (status == null || (status == QUOTE_VALID) == valid) {
                JSONObject item = quoteItem(q);
                item.put("status", valid ? QUOTE_VALID : QUOTE_EXPIRED); // to the buyer: valid (1) or not (2)
                found.add(item);
            }
        }
        newestFirst(found);
        String sort = req.str("sortOrder");
        if (sort != null) {
            Comparator<JSONObject> by = Comparator.comparingDouble(q -> q.getDoubleValue(sort.endsWith("Price") ? "shipTermsPrice" : "minOrder"));
            found.sort(sort.startsWith("desc") ? by.reversed() : by);
        }
        return okPage(found, req.integer("pageNo", 1), req.integer("pageSize", 10));
    }

    // ---------------------------------------------------------------- mails

    /** -> dataList: the support staff a supplier can ask for help {id, userName}. */
    private JSONObject serviceUsers(ApiRequest req) {
        List<JSONObject> staff = new ArrayList<>();
        for (JSONObject u : store.where("users", u -> u.getIntValue("serviceStaff") == 1)) {
            JSONObject row = new JSONObject(true);
            row.put("id", u.getInteger("id"));
            row.put("userName", u.getString("userName"));
            staff.add(row);
        }
        return okList(staff);
    }

    /**
     * /message/contactBuyer and /message/sendMessage {fromUserId, fromUserName, toUserId, toUserName, subject,
     * content[, goodsJsonArray, msgFocus, parentId, inquiryCode]}, /message/applySupport {..., toUserIds "4,5",
     * buyId, quoteId}, with picture files (any field name) -> one mail to each addressee, the pictures kept as
     * its attachments (attachmentJson [{fileName, filePath "/img/..."}]).
     */
    private JSONObject sendMessages(ApiRequest req, boolean toSeveral) {
        JSONObject from = store.find("users", req.integer("fromUserId"));
        if (from == null) return fail("No such sender.");
        List<String> to = toSeveral ? split(req.str("toUserIds")) : split(req.str("toUserId"));
        if (to.isEmpty()) return fail("Choose whom to write to.");
        if (req.str("subject") == null) return fail("subject is required.");
        if (req.str("content") == null) return fail("content is required.");
        List<JSONObject> addressees = new ArrayList<>();
        for (String id : to) {
            JSONObject user = store.find("users", Integer.parseInt(id));
            if (user == null) return fail("No such addressee: " + id);
            addressees.add(user);
        }
        JSONArray attachments = new JSONArray();
        for (ApiRequest.Upload file : req.files) {
            String url = store.saveFile("mail", file);
            JSONObject a = new JSONObject(true);
            a.put("fileName", file.fileName);
            a.put("filePath", url.substring(store.baseUrl().length()));
            attachments.add(a);
        }
        String goods = req.str("goodsJsonArray");
        if (goods != null) {
            JSONArray items = JSON.parseArray(goods);
            for (Object o : items) {
                JSONObject item = (JSONObject) o;
                String logo = item.getString("goodsLogo");
                if (logo != null && logo.startsWith("/")) item.put("goodsLogo", logo.substring(1)); // kept relative
            }
            goods = items.toJSONString();
        }
        for (JSONObject user : addressees) {
            JSONObject m = new JSONObject(true);
            m.put("fromUserId", from.getInteger("id"));
            m.put("fromUserName", from.getString("userName"));
            m.put("toUserId", user.getInteger("id"));
            m.put("toUserName", user.getString("userName"));
            m.put("subject", req.str("subject"));
            m.put("title", req.str("subject"));
            m.put("content", req.str("content"));
            m.put("goodsJsonArray", goods);
            m.put("msgFocus", req.str("msgFocus"));
            m.put("parentId", req.integer("parentId", 0));
            m.put("inquiryCode", req.str("inquiryCode"));
            m.put("buyId", req.integer("buyId"));
            m.put("quoteId", req.integer("quoteId"));
            m.put("attachmentJson", attachments.isEmpty() ? null : attachments.toJSONString());
            m.put("isRead", 0);
            m.put("isDelete", 0);
            m.put("sendTime", Store.now());
            store.insert("messages", m);
        }
        return ok();
    }

    /** A mail as the boxes show it: the names of both sides and its send time. */
    private JSONObject mail(JSONObject m) {
        JSONObject item = copy(m);
        item.putIfAbsent("subject", m.getString("title"));
        item.putIfAbsent("sendTime", m.getString("createTime"));
        JSONObject from = store.find("users", m.getInteger("fromUserId"));
        JSONObject to = store.find("users", m.getInteger("toUserId"));
        if (from != null) item.putIfAbsent("fromUserName", from.getString("userName"));
        if (to != null) item.putIfAbsent("toUserName", to.getString("userName"));
        return item;
    }

    /** {toUserId | fromUserId, pageNo, pageSize} -> a page of the user's received or sent mails, newest first. */
    private JSONObject listMessages(ApiRequest req, String side) {
        Integer userId = req.integer(side);
        if (store.find("users", userId) == null) return fail("No such user.");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : store.where("messages", m -> userId.equals(m.getInteger(side)))) found.add(mail(m));
        found.sort(Comparator.comparing((JSONObject m) -> m.getString("sendTime")).reversed()
                .thenComparing(m -> -m.getIntValue("id")));
        return okPage(found, req.integer("pageNo", 1), req.integer("pageSize", 10));
    }

    /**
     * {viewType receive|send, messageId} -> data: the mail, urlPrefix: what its attachment paths and product
     * logo are relative to. Reading a received mail marks it read.
     */
    private JSONObject viewMessage(ApiRequest req) {
        JSONObject m = store.find("messages", req.integer("messageId"));
        if (m == null) return fail("No such message.");
        if ("receive".equals(req.str("viewType"))) m.put("isRead", 1);
        JSONObject reply = okData(mail(m));
        reply.put("urlPrefix", store.baseUrl());
        return reply;
    }
}
