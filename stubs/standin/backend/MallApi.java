// Stand-in for the app's HTTP backend: the mall service (/mall-api): goods search, cart, counters, SMS codes, buying leads.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class MallApi extends Api {

    /** Page size of the goods search (the app sends only the page number). */
    public static final int SEARCH_PAGE_SIZE = 10;
    /** How long a sent SMS code can be validated. */
    public static final long SMS_CODE_VALID_MS = 10 * 60 * 1000L;

    public MallApi(Store store) {
        super("/mall-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/goodsWholesalePrice/search", this::searchGoods);
        route(routes, "/cart/listAll", this::listCart);
        route(routes, "/cart/list", this::listCartPage);
        route(routes, "/cart/edit", this::editCart);
        route(routes, "/cart/batchDelete", this::deleteCart);
        route(routes, "/message/getUnReadNum", this::unreadMessages);
        route(routes, "/sysNotice/getUnReadSysNoticeCount", this::unreadSysNotices);
        route(routes, "/favorite/myFavorites", this::myFavorites);
        route(routes, "/sms/sendByTemplate", this::sendSms);
        route(routes, "/smsCaptcha/validateSmsCaptcha", this::validateSms);
        route(routes, "/buy/add", req -> saveBuy(req, false));
        route(routes, "/buy/edit", req -> saveBuy(req, true));
    }

    // ---------------------------------------------------------------- goods

    /**
     * {keywords, categoryId, page, pageSize, enquiry "1"/"0", productFeature, isProvideSample "1",
     * sort review|sale|price, order asc|desc} -> result {products, pageNo, pageSize, totalCount}, pageInfo, totalNum.
     */
    private JSONObject searchGoods(ApiRequest req) {
        String keywords = req.str("keywords");
        Integer categoryId = req.integer("categoryId");
        String enquiry = req.str("enquiry");
        String feature = req.str("productFeature");
        String sample = req.str("isProvideSample");
        Set<Integer> categories = categoryId == null ? null : categoryTree(categoryId);
        List<JSONObject> found = store.where("goods", g ->
                (keywords == null || g.getString("goodsName").toLowerCase().contains(keywords.toLowerCase()))
                && (categories == null || categories.contains(g.getInteger("categoryId")))
                && (enquiry == null || enquiry.equals(String.valueOf(g.getIntValue("isEnquiry"))))
                && (feature == null || hasFeature(g, feature))
                && (sample == null || sample.equals(String.valueOf(g.getIntValue("isProvideSample")))));

        String sort = req.str("sort");
        boolean asc = "asc".equalsIgnoreCase(req.str("order"));
        Comparator<JSONObject> by = null;
        if ("review".equals(sort)) by = Comparator.comparingInt(g -> g.getIntValue("reviews"));
        else if ("sale".equals(sort)) by = Comparator.comparingInt(g -> g.getIntValue("sales"));
        else if ("price".equals(sort)) {
            by = Comparator.comparing(MallApi::lowestPrice);
            asc = !"desc".equalsIgnoreCase(req.str("order"));
        }
        if (by != null) found.sort(asc ? by : by.reversed());

        int pageNo = Math.max(1, req.integer("page", 1));
        int pageSize = Math.max(1, req.integer("pageSize", SEARCH_PAGE_SIZE));
        List<JSONObject> products = new ArrayList<>();
        for (JSONObject g : page(found, pageNo, pageSize)) products.add(product(g));
        JSONObject result = new JSONObject(true);
        result.put("products", products);
        result.put("pageNo", pageNo);
        result.put("pageSize", pageSize);
        result.put("totalCount", found.size());
        JSONObject reply = ok();
        reply.put("result", result);
        reply.put("pageInfo", pageInfo(found.size(), pageNo, pageSize));
        reply.put("totalNum", found.size());
        return reply;
    }

    /** The category and all categories under it. */
    private Set<Integer> categoryTree(int rootId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(rootId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JSONObject c : store.rows("categories")) {
                if (ids.contains(c.getInteger("parentId")) && ids.add(c.getInteger("id"))) grew = true;
            }
        }
        return ids;
    }

    private static boolean hasFeature(JSONObject goods, String feature) {
        JSONArray features = goods.getJSONArray("features");
        if (features == null) return false;
        for (Object f : features) {
            if (feature.equalsIgnoreCase(String.valueOf(f))) return true;
        }
        return false;
    }

    /** Tier prices {minNum, maxNum, price}; maxNum below minNum means "minNum and more". */
    private static List<BigDecimal> tierPrices(JSONObject goods) {
        List<BigDecimal> prices = new ArrayList<>();
        JSONArray ranges = goods.getJSONArray("priceRanges");
        if (ranges != null) {
            for (Object r : ranges) prices.add(((JSONObject) r).getBigDecimal("price"));
        }
        return prices;
    }

    /** Enquiry goods are priced by their FOB range, wholesale goods by their tier prices. */
    private static BigDecimal lowestPrice(JSONObject goods) {
        if (goods.getIntValue("isEnquiry") == 1) return orZero(goods.getBigDecimal("fobMinPrice"));
        return tierPrices(goods).stream().min(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
    }

    private static BigDecimal highestPrice(JSONObject goods) {
        if (goods.getIntValue("isEnquiry") == 1) return orZero(goods.getBigDecimal("fobMaxPrice"));
        return tierPrices(goods).stream().max(Comparator.naturalOrder()).orElse(BigDecimal.ZERO);
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A goods row as a product list item (ProductsListBeen): id and goodsId are the goods id. */
    private JSONObject product(JSONObject g) {
        JSONObject p = new JSONObject(true);
        p.put("id", g.getInteger("id"));
        p.put("goodsId", g.getInteger("id"));
        p.put("goodsName", g.getString("goodsName"));
        p.put("coverUrl", g.getString("coverUrl"));
        p.put("categoryId", g.getInteger("categoryId"));
        p.put("goodsPrice", money(lowestPrice(g)));
        p.put("fobMinPrice", money(lowestPrice(g)));
        p.put("fobMaxPrice", money(highestPrice(g)));
        p.put("isEnquiry", String.valueOf(g.getIntValue("isEnquiry")));
        p.put("isDiscount", String.valueOf(g.getIntValue("isDiscount")));
        p.put("discount", g.get("discount"));
        p.put("isProvideSample", String.valueOf(g.getIntValue("isProvideSample")));
        p.put("productFeatures", g.getJSONArray("features"));
        p.put("sales", g.getIntValue("sales"));
        p.put("reviews", g.getIntValue("reviews"));
        putShop(p, store.find("shops", g.getInteger("shopId")));
        return p;
    }

    private static void putShop(JSONObject target, JSONObject shop) {
        if (shop == null) return;
        target.put("shopId", shop.getInteger("id"));
        target.put("shopName", shop.getString("eshopName"));
        target.put("supplierId", shop.getInteger("supplierUserId"));
        target.put("supplierUserId", shop.getInteger("supplierUserId"));
    }

    // ---------------------------------------------------------------- cart and counters

    /**
     * {userId} -> dataList: the user's cart lines (ShopcartBean) grouped per shop, each with its goods, SKU,
     * tier prices and shop; totalNum: the number of lines.
     */
    private JSONObject listCart(ApiRequest req) {
        JSONObject user = store.find("users", req.integer("userId"));
        if (user == null) return fail("No such user.");
        List<JSONObject> lines = new ArrayList<>();
        for (JSONObject row : store.where("carts", c -> Objects.equals(c.getInteger("userId"), user.getInteger("id")))) {
            JSONObject goods = store.find("goods", row.getInteger("goodsId"));
            if (goods == null) continue;
            JSONObject line = copy(row);
            line.put("goodsName", goods.getString("goodsName"));
            line.put("goodsImg", goods.getString("coverUrl"));
            JSONObject sku = null;
            JSONArray skus = goods.getJSONArray("skus");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                if (Objects.equals(skus.getJSONObject(i).getInteger("id"), row.getInteger("skuId"))) sku = skus.getJSONObject(i);
            }
            if (sku != null) {
                line.put("skuName", sku.getString("skuName"));
                line.put("skuPrice", sku.getBigDecimal("price"));
            }
            line.put("priceRanges", goods.getJSONArray("priceRanges"));
            putShop(line, store.find("shops", goods.getInteger("shopId")));
            lines.add(line);
        }
        List<Integer> shopOrder = new ArrayList<>();
        for (JSONObject l : lines) {
            if (!shopOrder.contains(l.getInteger("shopId"))) shopOrder.add(l.getInteger("shopId"));
        }
        lines.sort(Comparator.comparingInt(l -> shopOrder.indexOf(l.getInteger("shopId"))));
        return okList(lines);
    }

    /** {userId, pageNo, pageSize} -> one page of the cart lines as /cart/listAll gives them, with pageInfo. */
    private JSONObject listCartPage(ApiRequest req) {
        JSONObject all = listCart(req);
        if (all.getIntValue("code") != 1) return all;
        @SuppressWarnings("unchecked")
        List<JSONObject> lines = (List<JSONObject>) all.get("dataList");
        return okPage(lines, req.integer("pageNo", 1), Math.max(1, req.integer("pageSize", 20)));
    }

    /** {id, goodsQuantity} -> the cart line gets the new quantity (at least 1). */
    private JSONObject editCart(ApiRequest req) {
        JSONObject line = store.find("carts", req.integer("id"));
        if (line == null) return fail("No such cart line.");
        Integer quantity = req.integer("goodsQuantity");
        if (quantity == null || quantity < 1) return fail("goodsQuantity must be at least 1.");
        line.put("goodsQuantity", quantity);
        return ok();
    }

    /** {ids "3,7,9"} -> those cart lines are removed. */
    private JSONObject deleteCart(ApiRequest req) {
        String ids = req.str("ids");
        if (ids == null) return fail("ids is required.");
        List<JSONObject> lines = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject line = store.find("carts", Integer.valueOf(id.trim()));
            if (line == null) return fail("No such cart line: " + id);
            lines.add(line);
        }
        for (JSONObject line : lines) store.delete("carts", line);
        return ok();
    }

    /** {toUserId} -> {"code":1,"message":"Success.","UnReadNum":n}: unread messages to the user. */
    private JSONObject unreadMessages(ApiRequest req) {
        Integer userId = req.integer("toUserId");
        if (store.find("users", userId) == null) return fail("No such user.");
        JSONObject reply = ok();
        reply.put("UnReadNum", store.where("messages",
                m -> userId.equals(m.getInteger("toUserId")) && m.getIntValue("isRead") == 0).size());
        return reply;
    }

    /** {toUserId} -> data: the number of system notices (to everyone, toUserId 0, or to the user) not read by the user. */
    private JSONObject unreadSysNotices(ApiRequest req) {
        Integer userId = req.integer("toUserId");
        if (store.find("users", userId) == null) return fail("No such user.");
        int unread = 0;
        for (JSONObject n : store.rows("sysNotices")) {
            int to = n.getIntValue("toUserId");
            boolean read = store.first("sysNoticeReads", r -> userId.equals(r.getInteger("userId"))
                    && Objects.equals(n.getInteger("id"), r.getInteger("noticeId"))) != null;
            if ((to == 0 || to == userId) && !read) unread++;
        }
        return okData(unread);
    }

    /**
     * {userId, type "goods"|"eshop"} -> dataList: the favourite goods (as product list items) or shops
     * {id, supplierUserId, eshopName, companyName, logoUrl, countryCode, countryName}, newest first; totalNum.
     */
    private JSONObject myFavorites(ApiRequest req) {
        Integer userId = req.integer("userId");
        String type = req.str("type");
        if (store.find("users", userId) == null) return fail("No such user.");
        if (!"goods".equals(type) && !"eshop".equals(type)) return fail("type must be goods or eshop.");
        List<JSONObject> favorites = store.where("favorites",
                f -> userId.equals(f.getInteger("userId")) && type.equals(f.getString("type")));
        List<JSONObject> items = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JSONObject f = favorites.get(i);
            if ("goods".equals(type)) {
                JSONObject goods = store.find("goods", f.getInteger("contentId"));
                if (goods != null) items.add(product(goods));
            } else {
                JSONObject shop = store.find("shops", f.getInteger("contentId"));
                if (shop != null) items.add(shopItem(shop));
            }
        }
        return okList(items);
    }

    private JSONObject shopItem(JSONObject shop) {
        JSONObject item = copy(shop);
        JSONObject company = store.findBy("companies", "userId", shop.getInteger("supplierUserId"));
        if (company != null) item.put("companyName", company.getString("companyName"));
        JSONObject country = store.findBy("countries", "countryCode", shop.getString("countryCode"));
        if (country != null) item.put("countryName", country.getString("regionNameEn"));
        return item;
    }

    // ---------------------------------------------------------------- SMS codes

    /** {mobile, templateCode "checkCode"} -> captchaKey. The code goes to the phone (logged; BackendServer.lastSmsCode). */
    private JSONObject sendSms(ApiRequest req) {
        String mobile = req.str("mobile");
        String template = req.str("templateCode");
        if (mobile == null) return fail("mobile is required.");
        if (!"checkCode".equals(template)) return fail("Unknown SMS template: " + template);
        JSONObject reply = ok();
        reply.put("captchaKey", store.sendSmsCode(mobile, template));
        return reply;
    }

    /** {captchaValue, captchaKey} -> code 1 "Success." when the typed code is the one sent under that key (once, within 10 min). */
    private JSONObject validateSms(ApiRequest req) {
        JSONObject sent = store.findBy("smsCaptchas", "captchaKey", req.str("captchaKey"));
        if (sent == null || sent.getBooleanValue("used")
                || System.currentTimeMillis() - sent.getLongValue("sentAt") > SMS_CODE_VALID_MS) {
            return fail("The verification code has expired, please request a new one.");
        }
        if (!sent.getString("code").equals(req.str("captchaValue"))) return fail("The verification code is wrong.");
        sent.put("used", true);
        return ok();
    }

    // ---------------------------------------------------------------- buying leads

    private static final String[] BUY_FIELDS = {"productName", "categoryId", "categoryName", "specifications",
            "orderQuantity", "orderQuantityUnit", "expectedShipTermsType", "expectedPrice", "expectedCurrencyUnit",
            "expectedQuantityUnit", "expiredTime", "countryCode"};

    /**
     * /buy/add and /buy/edit (edit: body.id of the user's lead). Multipart jsonData body {productName, categoryId,
     * categoryName, specifications, orderQuantity, orderQuantityUnit, expectedShipTermsType, expectedPrice,
     * expectedCurrencyUnit, expectedQuantityUnit, expiredTime, countryCode, userId, userName[, id]} plus "images"
     * files -> data: the stored lead with buyGallerys [{id, buyId, originalImg}]. Uploaded images replace the gallery.
     */
    private JSONObject saveBuy(ApiRequest req, boolean edit) {
        JSONObject user = store.find("users", req.integer("userId"));
        if (user == null) return fail("No such user.");
        if ((!edit || req.body.containsKey("productName")) && req.str("productName") == null) {
            return fail("productName is required.");
        }
        JSONObject lead;
        if (edit) {
            lead = store.find("buys", req.integer("id"));
            if (lead == null) return fail("No such buying lead.");
            if (!Objects.equals(lead.getInteger("userId"), user.getInteger("id"))) return fail("This buying lead belongs to another user.");
        } else {
            lead = new JSONObject(true);
            lead.put("userId", user.getInteger("id"));
            lead.put("userName", user.getString("userName"));
            lead.put("status", 1);
            lead.put("quoteNum", 0);
            lead.put("buyGallerys", new JSONArray());
            store.insert("buys", lead);
        }
        for (String key : BUY_FIELDS) {
            if (req.body.containsKey(key) && (req.str(key) != null || edit)) lead.put(key, req.body.get(key));
        }
        JSONObject category = store.find("categories", lead.getInteger("categoryId"));
        if (category != null) lead.put("categoryNameEn", category.getString("categoryNameEn"));
        JSONObject country = store.findBy("countries", "countryCode", lead.getString("countryCode"));
        if (country != null) {
            lead.put("showCountryName", country.getString("regionNameEn"));
            lead.put("showCountryLogo", country.getString("countryLogo"));
        }
        List<ApiRequest.Upload> images = req.files("images");
        if (!images.isEmpty()) {
            JSONArray gallery = new JSONArray();
            for (ApiRequest.Upload image : images) {
                JSONObject picture = new JSONObject(true);
                picture.put("id", gallery.size() + 1);
                picture.put("buyId", lead.getInteger("id"));
                picture.put("originalImg", store.saveFile("buy-" + lead.getInteger("id"), image));
                gallery.add(picture);
            }
            lead.put("buyGallerys", gallery);
        }
        JSONArray gallery = lead.getJSONArray("buyGallerys");
        lead.put("coverImg", gallery.isEmpty() ? null : gallery.getJSONObject(0).getString("originalImg"));
        lead.put("updateTime", Store.now());
        return okData(copy(lead));
    }
}
