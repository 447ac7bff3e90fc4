// Stand-in for the app's HTTP backend: the common service (/common-api): regions and the category tree.
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CommonApi extends Api {

    public CommonApi(Store store) {
        super("/common-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/region/listAllCountry", this::listAllCountry);
        route(routes, "/category/categorysByParentId", this::categoriesByParentId);
        route(routes, "/category/getFirstAndSecondLevelTree", this::firstAndSecondLevels);
    }

    /** No body -> dataList: every country {id, countryCode, regionNameEn, phonePrefix, countryLogo}. */
    private JSONObject listAllCountry(ApiRequest req) {
        List<JSONObject> countries = new ArrayList<>();
        for (JSONObject c : store.rows("countries")) countries.add(copy(c));
        return okList(countries);
    }

    /**
     * {parentId} -> the categories under that parent (0: the top level), each with its "children" tree, both as
     * dataList and as categoryList (the app reads either name).
     */
    private JSONObject categoriesByParentId(ApiRequest req) {
        Integer parentId = req.integer("parentId");
        if (parentId == null) return fail("parentId is required.");
        List<JSONObject> categories = categoryTree(parentId);
        JSONObject reply = okList(categories);
        reply.put("categoryList", categories);
        return reply;
    }

    /** The categories under the parent, each a copy with its "children" (the same, one level down). */
    private List<JSONObject> categoryTree(int parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("categories", c -> c.getIntValue("parentId") == parentId)) {
            JSONObject node = copy(c);
            node.put("children", new com.alibaba.fastjson.JSONArray(new ArrayList<Object>(categoryTree(c.getIntValue("id")))));
            out.add(node);
        }
        return out;
    }

    /** No body -> dataList: the top categories, each with its sub categories as "children" (and no deeper). */
    private JSONObject firstAndSecondLevels(ApiRequest req) {
        List<JSONObject> tops = categoryTree(0);
        for (JSONObject top : tops) {
            for (Object child : top.getJSONArray("children")) ((JSONObject) child).put("children", new ArrayList<>());
        }
        return okList(tops);
    }
}
