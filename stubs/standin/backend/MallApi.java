// Stand-in for the app's HTTP backend: the mall service (/mall-api): goods search, cart, shops, favourites,
// subscriptions, counters, SMS codes, posting buying leads.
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

    /** The buying-lead service, which picks the leads a lead subscription matches. */
    private final BuyApi buy;

    public MallApi(Store store, BuyApi buy) {
        super("/mall-api", store);
        this.buy = buy;
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/goodsWholesalePrice/search", this::searchGoods);
        route(routes, "/goodsWholesalePrice/suggest", this::suggestGoods);
        route(routes, "/quote/search", this::searchQuotes);
        route(routes, "/goodsWholesalePrice/view", this::viewGoods);
        route(routes, "/cart/listAll", this::listCart);
        route(routes, "/cart/list", this::listCartPage);
        route(routes, "/cart/edit", this::editCart);
        route(routes, "/cart/batchDelete", this::deleteCart);
        route(routes, "/cart/add", this::addToCart);
        route(routes, "/favorite/add", this::addFavorite);
        route(routes, "/eshop/index", this::shopIndex);
        route(routes, "/eshop/contactinfo", this::shopContactInfo);
        route(routes, "/eshop/list", this::shopGoods);
        route(routes, "/message/getUnReadNum", this::unreadMessages);
        route(routes, "/message/contactSupplier", this::contactSupplier);
        route(routes, "/sysNotice/getUnReadSysNoticeCount", this::unreadSysNotices);
        route(routes, "/favorite/myFavorites", this::myFavorites);
        route(routes, "/favorite/batchDelete", this::deleteFavorites);
        route(routes, "/sms/sendByTemplate", this::sendSms);
        route(routes, "/smsCaptcha/validateSmsCaptcha", this::validateSms);
        route(routes, "/buy/add", req -> saveBuy(req, false));
        route(routes, "/subscribe/checkSubscribe", this::checkSubscribe);
        route(routes, "/subscribe/add", req -> saveSubscription(req, false));
        route(routes, "/subscribe/edit", req -> saveSubscription(req, true));
        route(routes, "/subscribe/view/", this::viewSubscription);
        route(routes, "/subscribe/selectSubscribes", this::subscribedItems);
        route(routes, "/buy/edit", req -> saveBuy(req, true));
    }

    // ---------------------------------------------------------------- goods

    /**
     * {keywords, categoryId, page, pageSize, enquiry "1"/"0", productFeature, isProvideSample "1",
     * sort review|sale|price, order asc|desc} -> result {products, pageNo, pageSize, totalCount}, pageInfo, totalNum.
     * Only goods on sale are found (see SupplierApi.shelfStatus).
     */
    private JSONObject searchGoods(ApiRequest req) {
        return goodsPage(req, g -> true);
    }

    /** The goods search of searchGoods (goods on sale), over the goods that pass the extra filter. */
    private JSONObject goodsPage(ApiRequest req, java.util.function.Predicate<JSONObject> within) {
        String keywords = req.str("keywords");
        Integer categoryId = req.integer("categoryId");
        String enquiry = req.str("enquiry");
        String feature = req.str("productFeature");
        String sample = req.str("isProvideSample");
        Set<Integer> categories = categoryId == null ? null : store.categoryTree(categoryId);
        List<JSONObject> found = store.where("goods", g -> SupplierApi.ON_SALE.equals(SupplierApi.shelfStatus(g)) && within.test(g)
                && (keywords == null || g.getString("goodsName").toLowerCase().contains(keywords.toLowerCase()))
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

    /** Most suggestions sent for one keyword. */
    public static final int SUGGEST_SIZE = 10;

    /**
     * {keywords} -> dataList: "<goodsId>L#<goods name>" for the goods whose names hold the keywords, best sellers
     * first (the app shows and searches the text after "L#").
     */
    private JSONObject suggestGoods(ApiRequest req) {
        String keywords = req.str("keywords");
        if (keywords == null) return okList(new ArrayList<>());
        List<JSONObject> found = store.where("goods", g -> g.getString("goodsName").toLowerCase().contains(keywords.toLowerCase()));
        found.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
        List<String> suggestions = new ArrayList<>();
        for (JSONObject g : found.subList(0, Math.min(SUGGEST_SIZE, found.size()))) {
            suggestions.add(g.getInteger("id") + "L#" + g.getString("goodsName"));
        }
        return okList(suggestions);
    }

    /**
     * {userId, productName, isMqQuote} -> dataList: the user's quotations (table "quotes") whose product name
     * holds the text, of that kind (isMqQuote, 0 when absent), newest first.
     */
    private JSONObject searchQuotes(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        String name = req.str("productName");
        int mq = req.integer("isMqQuote", 0);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject q : store.where("quotes", q -> userId.equals(q.getInteger("userId")) && q.getIntValue("isMqQuote") == mq
                && (name == null || String.valueOf(q.getString("productName")).toLowerCase().contains(name.toLowerCase())))) {
            found.add(0, copy(q));
        }
        return okList(found);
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

    /**
     * {goodsId, maxWidth} -> data: the goods for its detail page {goodsId, goodsName, coverUrl, imageUrls, isEnquiry,
     * priceRanges, skus, fobMinPrice, fobMaxPrice, supplierId (the supplier's user id), supplierUserId,
     * supplierUserName, shopName, unit, description (HTML)}.
     */
    private JSONObject viewGoods(ApiRequest req) {
        JSONObject g = store.find("goods", req.integer("goodsId"));
        if (g == null) return fail("No such goods.");
        JSONObject d = product(g);
        JSONArray pictures = new JSONArray();
        pictures.add(g.getString("coverUrl"));
        d.put("imageUrls", g.containsKey("imageUrls") ? g.getJSONArray("imageUrls") : pictures);
        d.put("priceRanges", g.containsKey("priceRanges") ? g.getJSONArray("priceRanges") : new JSONArray());
        d.put("skus", g.containsKey("skus") ? g.getJSONArray("skus") : new JSONArray());
        JSONObject supplier = store.find("users", d.getInteger("supplierUserId"));
        if (supplier != null) d.put("supplierUserName", supplier.getString("userName"));
        d.put("unit", g.getString("unit") != null ? g.getString("unit") : "pieces");
        d.put("description", g.getString("description") != null ? g.getString("description") : "<p>" + g.getString("goodsName") + "</p>");
        return okData(d);
    }

    // ---------------------------------------------------------------- suppliers' shops

    /** The shop of a supplier (the supplier's user id), or null. */
    private JSONObject shopOf(Integer supplierId) {
        return store.findBy("shops", "supplierUserId", supplierId);
    }

    /** How many of the shop's new and best-selling goods its page shows. */
    public static final int SHOP_TAB_SIZE = 10;

    /**
     * {supplierId} -> eshop {eshopName, qrCodeUrl, logoUrl}, company {companyName, userName, countryName, auditStatus},
     * productList / newProducts / hotSaleProducts: the shop's goods on sale, those marked new, and its best sellers
     * {goodsId, goodsName, coverUrl, goodsPrice, minOrderNum, transaction (the number sold)}.
     */
    private JSONObject shopIndex(ApiRequest req) {
        JSONObject shop = shopOf(req.integer("supplierId"));
        if (shop == null) return fail("No such supplier.");
        JSONObject reply = ok();
        reply.put("eshop", copy(shop));
        reply.put("company", company(shop.getInteger("supplierUserId")));
        List<JSONObject> goods = onSaleIn(shop);
        List<JSONObject> all = new ArrayList<>(), fresh = new ArrayList<>(), hot = new ArrayList<>();
        for (JSONObject g : goods) {
            all.add(shopProduct(g));
            if (hasFeature(g, "new")) fresh.add(shopProduct(g));
        }
        goods.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
        for (JSONObject g : goods.subList(0, Math.min(SHOP_TAB_SIZE, goods.size()))) hot.add(shopProduct(g));
        reply.put("productList", all);
        reply.put("newProducts", fresh.subList(0, Math.min(SHOP_TAB_SIZE, fresh.size())));
        reply.put("hotSaleProducts", hot);
        return reply;
    }

    /** The shop's goods on sale (see SupplierApi.shelfStatus): all that its pages show. */
    private List<JSONObject> onSaleIn(JSONObject shop) {
        return store.where("goods", g -> Objects.equals(g.getInteger("shopId"), shop.getInteger("id"))
                && SupplierApi.ON_SALE.equals(SupplierApi.shelfStatus(g)));
    }

    private JSONObject company(Integer userId) {
        JSONObject company = store.findBy("companies", "userId", userId);
        JSONObject out = company == null ? new JSONObject(true) : copy(company);
        JSONObject country = store.findBy("countries", "countryCode", out.getString("countryCode"));
        if (country != null) out.put("countryName", country.getString("regionNameEn"));
        return out;
    }

    private JSONObject shopProduct(JSONObject g) {
        JSONObject p = new JSONObject(true);
        p.put("goodsId", String.valueOf(g.getInteger("id")));
        p.put("goodsName", g.getString("goodsName"));
        p.put("coverUrl", g.getString("coverUrl"));
        p.put("goodsPrice", money(lowestPrice(g)));
        JSONArray ranges = g.getJSONArray("priceRanges");
        p.put("minOrderNum", ranges == null || ranges.isEmpty() ? 1 : ranges.getJSONObject(0).getIntValue("minNum"));
        p.put("transaction", String.valueOf(g.getIntValue("sales")));
        return p;
    }

    /**
     * {supplierId} -> eshop {eshopLogo, eshopDescription}, user {mobile, phone, fax, address, postCode, countryName}
     * and company {companyName, companyAddress, postCode, webSite} of the supplier.
     */
    private JSONObject shopContactInfo(ApiRequest req) {
        JSONObject shop = shopOf(req.integer("supplierId"));
        if (shop == null) return fail("No such supplier.");
        JSONObject eshop = new JSONObject(true);
        eshop.put("eshopLogo", shop.getString("logoUrl"));
        if (shop.containsKey("eshopDescription")) eshop.put("eshopDescription", shop.getString("eshopDescription"));
        JSONObject user = store.publicUser(store.find("users", shop.getInteger("supplierUserId")));
        JSONObject contact = new JSONObject(true);
        for (String key : new String[]{"mobile", "phone", "fax", "address", "postCode", "countryName"}) {
            if (user.containsKey(key)) contact.put(key, user.getString(key));
        }
        JSONObject company = company(shop.getInteger("supplierUserId"));
        JSONObject about = new JSONObject(true);
        for (String key : new String[]{"companyName", "companyAddress", "postCode", "webSite"}) {
            if (company.containsKey(key)) about.put(key, company.getString(key));
        }
        JSONObject reply = ok();
        reply.put("eshop", eshop);
        reply.put("user", contact);
        reply.put("company", about);
        return reply;
    }

    /**
     * {supplierId, target "product", keywords or categoryId, sort, order, page} -> the goods search over the
     * supplier's shop (result, pageInfo, totalNum) and roots: the shop's categories {id, categoryNameEn}, those
     * its goods on sale are filed under.
     */
    private JSONObject shopGoods(ApiRequest req) {
        JSONObject shop = shopOf(req.integer("supplierId"));
        if (shop == null) return fail("No such supplier.");
        if (!"product".equals(req.str("target"))) return fail("Unknown target: " + req.str("target"));
        JSONObject reply = goodsPage(req, g -> Objects.equals(g.getInteger("shopId"), shop.getInteger("id")));
        List<JSONObject> roots = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (JSONObject g : onSaleIn(shop)) {
            JSONObject category = store.find("categories", g.getInteger("categoryId"));
            if (category != null && seen.add(category.getInteger("id"))) {
                JSONObject root = new JSONObject(true);
                root.put("id", category.getInteger("id"));
                root.put("categoryNameEn", category.getString("categoryNameEn"));
                roots.add(root);
            }
        }
        reply.put("roots", roots);
        return reply;
    }

    // ---------------------------------------------------------------- cart and counters

    /**
     * {userId, goodsName, goodsQuantity, skuId, skuName, skuPrice} -> data: the user's cart line of that SKU (the
     * goods is found by its SKU); a SKU already in the cart gets the quantity added.
     */
    private JSONObject addToCart(ApiRequest req) {
        JSONObject user = store.find("users", req.integer("userId"));
        if (user == null) return fail("No such user.");
        Integer skuId = req.integer("skuId");
        int quantity = req.integer("goodsQuantity", 0);
        if (quantity <= 0) return fail("goodsQuantity must be more than 0.");
        JSONObject goods = store.first("goods", g -> {
            JSONArray skus = g.getJSONArray("skus");
            for (int i = 0; skus != null && i < skus.size(); i++) {
                if (Objects.equals(skus.getJSONObject(i).getInteger("id"), skuId)) return true;
            }
            return false;
        });
        if (goods == null) return fail("No such SKU.");
        JSONObject line = store.first("carts", c -> Objects.equals(c.getInteger("userId"), user.getInteger("id"))
                && Objects.equals(c.getInteger("skuId"), skuId));
        if (line == null) {
            line = new JSONObject(true);
            line.put("userId", user.getInteger("id"));
            line.put("goodsId", goods.getInteger("id"));
            line.put("skuId", skuId);
            line.put("goodsQuantity", quantity);
            store.insert("carts", line);
        } else {
            line.put("goodsQuantity", line.getIntValue("goodsQuantity") + quantity);
        }
        return okData(copy(line));
    }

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

    /**
     * Multipart jsonData {fromUserId, fromUserName, toUserId, toUserName, subject, content} -> data: the message, kept
     * unread in the receiver's box (table "messages": fromUserId, toUserId, title = subject, content, isRead).
     */
    private JSONObject contactSupplier(ApiRequest req) {
        JSONObject from = store.find("users", req.integer("fromUserId"));
        JSONObject to = store.find("users", req.integer("toUserId"));
        if (from == null || to == null) return fail("No such user.");
        if (req.str("content") == null) return fail("content is required.");
        JSONObject message = new JSONObject(true);
        message.put("fromUserId", from.getInteger("id"));
        message.put("fromUserName", from.getString("userName"));
        message.put("toUserId", to.getInteger("id"));
        message.put("toUserName", to.getString("userName"));
        message.put("title", req.body.getString("subject") == null ? "" : req.body.getString("subject"));
        message.put("content", req.str("content"));
        message.put("isRead", 0);
        store.insert("messages", message);
        return okData(copy(message));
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
     * {userId, type "goods"|"eshop"} -> dataList: the favourite goods (product list items with minPrice) or shops
     * {id, supplierUserId, eshopName, companyName, logoUrl, countryCode, countryName, and as FavoriteSupplierBeen:
     * userId (the supplier), companyLogo, registerPlace, auditStatus}, newest first; totalNum.
     */
    private JSONObject myFavorites(ApiRequest req) {
        Integer userId = req.integer("userId");
        String type = favoriteType(req.str("type"));
        if (store.find("users", userId) == null) return fail("No such user.");
        if (type == null) return fail("type must be goods or eshop.");
        List<JSONObject> favorites = store.where("favorites",
                f -> userId.equals(f.getInteger("userId")) && type.equals(f.getString("type")));
        List<JSONObject> items = new ArrayList<>();
        for (int i = favorites.size() - 1; i >= 0; i--) {
            JSONObject f = favorites.get(i);
            if ("goods".equals(type)) {
                JSONObject goods = store.find("goods", f.getInteger("contentId"));
                if (goods != null) {
                    JSONObject item = product(goods);
                    item.put("minPrice", item.getString("fobMinPrice"));
                    items.add(item);
                }
            } else {
                JSONObject shop = store.findBy("shops", "supplierUserId", f.getInteger("contentId"));
                if (shop != null) items.add(shopItem(shop));
            }
        }
        return okList(items);
    }

    /**
     * {userId, username, contentId, type "goods"|"eshop" ("company" is taken as "eshop"), isAttention} -> data:
     * the favourite (goods id, or the supplier's user id for a shop); one already kept is not added twice.
     */
    private JSONObject addFavorite(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        String type = favoriteType(req.str("type"));
        Integer contentId = req.integer("contentId");
        if (type == null) return fail("type must be goods or eshop.");
        if ("goods".equals(type) ? store.find("goods", contentId) == null : store.findBy("shops", "supplierUserId", contentId) == null) {
            return fail("No such " + type + ".");
        }
        JSONObject favorite = store.first("favorites", f -> userId.equals(f.getInteger("userId"))
                && type.equals(f.getString("type")) && Objects.equals(contentId, f.getInteger("contentId")));
        if (favorite == null) {
            favorite = new JSONObject(true);
            favorite.put("userId", userId);
            favorite.put("type", type);
            favorite.put("contentId", contentId);
            store.insert("favorites", favorite);
        }
        return okData(copy(favorite));
    }

    /** The favourite kinds: "goods", and "eshop" (also sent as "company"); null for anything else. */
    private static String favoriteType(String type) {
        if ("goods".equals(type)) return "goods";
        if ("eshop".equals(type) || "company".equals(type)) return "eshop";
        return null;
    }

    private JSONObject shopItem(JSONObject shop) {
        JSONObject item = copy(shop);
        item.put("userId", shop.getInteger("supplierUserId"));
        item.put("companyLogo", shop.getString("logoUrl"));
        JSONObject company = store.findBy("companies", "userId", shop.getInteger("supplierUserId"));
        if (company != null) {
            item.put("companyName", company.getString("companyName"));
            item.put("auditStatus", company.getIntValue("auditStatus"));
        }
        JSONObject country = store.findBy("countries", "countryCode", shop.getString("countryCode"));
        if (country != null) {
            item.put("countryName", country.getString("regionNameEn"));
            item.put("registerPlace", country.getString("regionNameEn"));
        }
        return item;
    }

    /**
     * {contentIds "4,9", userId, type "goods"|"eshop"|"company"} -> the user's favourites of that kind with those
     * content ids are removed (ids that are not favourites are passed over); data: how many were removed.
     */
    private JSONObject deleteFavorites(ApiRequest req) {
        Integer userId = req.integer("userId");
        String type = favoriteType(req.str("type"));
        if (store.find("users", userId) == null) return fail("No such user.");
        if (type == null) return fail("type must be goods or eshop.");
        String ids = req.str("contentIds");
        if (ids == null) return fail("contentIds is required.");
        Set<String> wanted = new HashSet<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) wanted.add(id.trim());
        }
        int removed = 0;
        for (JSONObject f : store.where("favorites", f -> userId.equals(f.getInteger("userId")) && type.equals(f.getString("type"))
                && wanted.contains(String.valueOf(f.getInteger("contentId"))))) {
            store.delete("favorites", f);
            removed++;
        }
        return okData(removed);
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
        String expires = lead.getString("expiredTime");
        if (expires != null && expires.trim().matches("\\d{4}-\\d{2}-\\d{2}")) {
            lead.put("expiredTime", expires.trim() + " 23:59:59"); // a lead expires at the end of its last day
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

    // ---------------------------------------------------------------- subscriptions

    /** Subscription kinds: 1 buying leads, 2 products, 3 news articles. */
    private static final int SUB_BUYLEADS = 1, SUB_PRODUCTS = 2, SUB_NEWS = 3;

    private static final String[] SUBSCRIPTION_FIELDS = {"categoryIds", "categoryNames", "keywords", "countryCodes",
            "countryNames", "email", "mobilePhone", "cycle", "status"};

    /** The user's subscription of the kind (table "subscribes", one per user and kind), or null. */
    private JSONObject subscriptionOf(Integer userId, int type) {
        return store.first("subscribes", s -> Objects.equals(s.getInteger("userId"), userId) && s.getIntValue("type") == type);
    }

    /** {userId, type} -> isSubscribe 1 with subscribeId and status when the user has a subscription of the kind, else isSubscribe 0. */
    private JSONObject checkSubscribe(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        JSONObject sub = subscriptionOf(userId, req.integer("type", 0));
        JSONObject reply = ok();
        reply.put("isSubscribe", sub == null ? 0 : 1);
        if (sub != null) {
            reply.put("subscribeId", sub.getInteger("id"));
            reply.put("status", sub.getIntValue("status"));
        }
        return reply;
    }

    /**
     * /subscribe/add and /subscribe/edit (edit: body.id of the user's subscription): {userId, userName, categoryIds,
     * categoryNames, keywords, countryCodes, countryNames, email, mobilePhone, cycle, type 1|2|3, status} -> data: the
     * stored subscription. Category ids, keywords and a well-formed e-mail are required; a user has one per kind.
     */
    private JSONObject saveSubscription(ApiRequest req, boolean edit) {
        JSONObject user = store.find("users", req.integer("userId"));
        if (user == null) return fail("No such user.");
        int type = req.integer("type", 0);
        if (type < SUB_BUYLEADS || type > SUB_NEWS) return fail("type must be 1, 2 or 3.");
        if (req.str("categoryIds") == null) return fail("categoryIds is required.");
        if (req.str("keywords") == null) return fail("keywords is required.");
        if (req.str("email") == null || !req.str("email").matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}")) return fail("A valid email is required.");
        JSONObject sub;
        if (edit) {
            sub = store.find("subscribes", req.integer("id"));
            if (sub == null || !Objects.equals(sub.getInteger("userId"), user.getInteger("id"))) return fail("No such subscription.");
        } else {
            if (subscriptionOf(user.getInteger("id"), type) != null) return fail("You have subscribed already.");
            sub = new JSONObject(true);
            sub.put("userId", user.getInteger("id"));
            sub.put("userName", user.getString("userName"));
            sub.put("type", type);
            store.insert("subscribes", sub);
        }
        for (String key : SUBSCRIPTION_FIELDS) {
            if (req.body.containsKey(key)) sub.put(key, req.body.get(key));
        }
        sub.put("updateTime", Store.now());
        return okData(copy(sub));
    }

    /** /subscribe/view/{id} -> data: the subscription {id, categoryIds, categoryNames, keywords, countryCodes, countryNames, email, cycle, type}. */
    private JSONObject viewSubscription(ApiRequest req) {
        String id = lastSegment(req);
        JSONObject sub = store.first("subscribes", s -> id.equals(String.valueOf(s.getInteger("id"))));
        return sub == null ? fail("No such subscription.") : okData(copy(sub));
    }

    /**
     * {userId, type, pageNo, pageSize} -> dataList, pageInfo: what the user's subscription of the kind matches, newest
     * first: buying leads (open and not expired, see BuyApi.subscribedLeads) and products on sale in the chosen
     * categories or under them, news articles in the chosen channels or under them; all with one of the keywords (if
     * any) in their name or title, and leads and products from the chosen countries when any are chosen. No
     * subscription, no rows.
     */
    private JSONObject subscribedItems(ApiRequest req) {
        Integer userId = req.integer("userId");
        if (store.find("users", userId) == null) return fail("No such user.");
        int type = req.integer("type", 0);
        JSONObject sub = subscriptionOf(userId, type);
        int pageNo = req.integer("pageNo", 1), pageSize = Math.max(1, req.integer("pageSize", 20));
        if (sub == null) return okPage(new ArrayList<>(), pageNo, pageSize);
        Set<String> ids = splitSet(sub.getString("categoryIds"));
        Set<String> countries = splitSet(sub.getString("countryCodes"));
        List<String> keywords = new ArrayList<>(splitSet(sub.getString("keywords")));
        List<JSONObject> rows = new ArrayList<>();
        if (type == SUB_BUYLEADS) {
            rows.addAll(buy.subscribedLeads(sub));
        } else if (type == SUB_NEWS) {
            Set<Integer> channels = new HashSet<>();
            for (JSONObject c : store.rows("channels")) {
                if (ids.contains(String.valueOf(c.getInteger("id"))) || ids.contains(String.valueOf(c.getInteger("parentId")))) channels.add(c.getInteger("id"));
            }
            List<JSONObject> articles = store.where("articles", a -> a.getIntValue("status") == 1
                    && channels.contains(a.getInteger("channelId")) && matches(a.getString("title"), keywords));
            articles.sort(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed());
            for (JSONObject a : articles) rows.add(CmsApi.articleRow(a));
        } else {
            Set<Integer> categories = new HashSet<>();
            for (String id : ids) {
                try {
                    categories.addAll(store.categoryTree(Integer.parseInt(id)));
                } catch (NumberFormatException e) {
                    // not a category id
                }
            }
            for (JSONObject g : store.rows("goods")) {
                JSONObject shop = store.find("shops", g.getInteger("shopId"));
                if (SupplierApi.ON_SALE.equals(SupplierApi.shelfStatus(g))
                        && categories.contains(g.getInteger("categoryId")) && matches(g.getString("goodsName"), keywords)
                        && (countries.isEmpty() || shop != null && countries.contains(shop.getString("countryCode")))) {
                    rows.add(0, product(g));
                }
            }
        }
        return okPage(rows, pageNo, pageSize);
    }

    private static Set<String> splitSet(String joined) {
        Set<String> out = new java.util.LinkedHashSet<>();
        if (joined == null) return out;
        for (String part : joined.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    /** True when the text holds one of the keywords, or when there are none. */
    private static boolean matches(String text, List<String> keywords) {
        if (keywords.isEmpty()) return true;
        if (text == null) return false;
        for (String k : keywords) {
            if (text.toLowerCase().contains(k.toLowerCase())) return true;
        }
        return false;
    }
}
