// Stand-in for the app's HTTP backend: the content service (/cms-api): advertisements, articles and their channels.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class CmsApi extends Api {

    public CmsApi(Store store) {
        super("/cms-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/ad/getAds", this::getAds);
        route(routes, "/article/list", this::listArticles);
        route(routes, "/article/search", this::searchArticles);
        route(routes, "/article/view/", this::viewArticle);
        route(routes, "/channel/getFirstAndSecondLevelTree", this::channelTree);
    }

    /**
     * {siteCode, positionCode, num} -> dataList: the site's ads at that position, by their "sort", at most num
     * (AdvertisementBeen: adLogoZh picture, adKeyword or adLinkZh target, adTitle, ...).
     */
    private JSONObject getAds(ApiRequest req) {
        String siteCode = req.str("siteCode");
        String position = req.str("positionCode");
        if (position == null) return fail("positionCode is required.");
        List<JSONObject> ads = store.where("ads", a -> position.equals(a.getString("positionCode"))
                && (siteCode == null || siteCode.equals(a.getString("siteCode"))));
        ads.sort(Comparator.comparingInt(a -> a.getIntValue("sort")));
        int num = req.integer("num", ads.size());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject ad : ads.subList(0, Math.max(0, Math.min(num, ads.size())))) out.add(copy(ad));
        return okList(out);
    }

    // ---------------------------------------------------------------- articles

    /** Where the app opens an article: a method path of this service. */
    static String articlePath(JSONObject article) {
        return "/article/view/" + article.getInteger("id");
    }

    /** Published articles (status 1), newest first. */
    private List<JSONObject> published() {
        List<JSONObject> articles = store.where("articles", a -> a.getIntValue("status") == 1);
        articles.sort(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed());
        return articles;
    }

    /** An article as a list row (ArticleBean): title, createTime, linkUrl, url (web page to share), middleImg, tags, channelId. */
    static JSONObject articleRow(JSONObject a) {
        JSONObject row = new JSONObject(true);
        row.put("id", a.getInteger("id"));
        row.put("title", a.getString("title"));
        row.put("createTime", a.getString("createTime"));
        row.put("linkUrl", articlePath(a));
        row.put("url", "http://www.mall.example/article/" + a.getInteger("id") + ".html");
        row.put("middleImg", a.getString("middleImg"));
        row.put("tags", a.getString("tags"));
        row.put("channelId", String.valueOf(a.getInteger("channelId")));
        return row;
    }

    /**
     * {parentId, channelId, status, pageNo, pageSize, ...} -> articleList: a page of the articles with that status
     * (published by default) in the channel, or in the channels under the parent, newest first; channelMap
     * {channelId: English name} of the second-level channels; parentChannelMap {parentId: [{id, channelNameEn,
     * parentNameEn}]}: the channel tree.
     */
    private JSONObject listArticles(ApiRequest req) {
        Integer channelId = req.integer("channelId");
        Integer parentId = req.integer("parentId");
        int status = req.integer("status", 1);
        List<JSONObject> articles = store.where("articles", a -> a.getIntValue("status") == status
                && (channelId == null || channelId.equals(a.getInteger("channelId")))
                && (parentId == null || parentId.equals(channelParent(a.getInteger("channelId")))));
        articles.sort(Comparator.comparing((JSONObject a) -> a.getString("createTime")).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : page(articles, req.integer("pageNo", 1), Math.max(1, req.integer("pageSize", 20)))) {
            rows.add(articleRow(a));
        }
        JSONObject channelMap = new JSONObject(true);
        JSONObject parentChannelMap = new JSONObject(true);
        for (JSONObject top : store.where("channels", c -> c.getIntValue("parentId") == 0)) {
            JSONArray children = new JSONArray();
            for (JSONObject c : store.where("channels", c -> c.getIntValue("parentId") == top.getIntValue("id"))) {
                channelMap.put(String.valueOf(c.getInteger("id")), c.getString("channelNameEn"));
                JSONObject child = new JSONObject(true);
                child.put("id", String.valueOf(c.getInteger("id")));
                child.put("channelNameEn", c.getString("channelNameEn"));
                child.put("parentNameEn", top.getString("channelNameEn"));
                children.add(child);
            }
            if (!children.isEmpty()) parentChannelMap.put(String.valueOf(top.getInteger("id")), children);
        }
        JSONObject reply = ok();
        reply.put("articleList", rows);
        reply.put("channelMap", channelMap);
        reply.put("parentChannelMap", parentChannelMap);
        reply.put("pageInfo", pageInfo(articles.size(), req.integer("pageNo", 1), Math.max(1, req.integer("pageSize", 20))));
        return reply;
    }

    private Integer channelParent(Integer channelId) {
        JSONObject channel = store.find("channels", channelId);
        return channel == null ? null : channel.getInteger("parentId");
    }

    /** {keywords} -> articleList: the published articles whose title or tags hold the keywords, newest first. */
    private JSONObject searchArticles(ApiRequest req) {
        String keywords = req.str("keywords");
        if (keywords == null) return fail("keywords is required.");
        String k = keywords.toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : published()) {
            if (a.getString("title").toLowerCase().contains(k) || String.valueOf(a.getString("tags")).toLowerCase().contains(k)) {
                rows.add(articleRow(a));
            }
        }
        JSONObject reply = ok();
        reply.put("articleList", rows);
        return reply;
    }

    /**
     * /article/view/{id} {maxWidth} -> data: the published article {title, createTime, body, abstracts, originalImg,
     * middleImg, linkUrl, url}; prevArticle / nextArticle: the articles published just before and after it in its
     * channel (absent at the ends). Each view counts a hit.
     */
    private JSONObject viewArticle(ApiRequest req) {
        String id = lastSegment(req);
        JSONObject article = store.first("articles", a -> id.equals(String.valueOf(a.getInteger("id"))) && a.getIntValue("status") == 1);
        if (article == null) return fail("No such article.");
        article.put("hits", article.getIntValue("hits") + 1);
        List<JSONObject> channel = published();
        channel.removeIf(a -> !article.getInteger("channelId").equals(a.getInteger("channelId")));
        java.util.Collections.reverse(channel); // oldest first
        int at = channel.indexOf(article);
        JSONObject reply = okData(articleBody(article));
        if (at > 0) reply.put("prevArticle", articleBody(channel.get(at - 1)));
        if (at >= 0 && at < channel.size() - 1) reply.put("nextArticle", articleBody(channel.get(at + 1)));
        return reply;
    }

    private JSONObject articleBody(JSONObject a) {
        JSONObject body = articleRow(a);
        body.put("body", a.getString("body"));
        body.put("abstracts", a.getString("abstracts"));
        body.put("originalImg", a.getString("originalImg"));
        return body;
    }

    // ---------------------------------------------------------------- channels

    /** No body -> dataList: the top channels {id, channelName, channelNameEn}, each with its sub channels as "children". */
    private JSONObject channelTree(ApiRequest req) {
        List<JSONObject> tops = new ArrayList<>();
        for (JSONObject top : store.where("channels", c -> c.getIntValue("parentId") == 0)) {
            JSONObject node = copy(top);
            JSONArray children = new JSONArray();
            for (JSONObject c : store.where("channels", c -> c.getIntValue("parentId") == top.getIntValue("id"))) {
                children.add(copy(c));
            }
            node.put("children", children);
            tops.add(node);
        }
        return okList(tops);
    }
}
