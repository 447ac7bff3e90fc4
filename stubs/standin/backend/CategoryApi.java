// Stand-in for the app's HTTP backend: the common service's (/common-api) product category tree.
package standin.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The categories table: {id, parentId (0 for the top level), categoryNameEn}. */
public final class CategoryApi extends Api {

    public CategoryApi(Store store) {
        super("/common-api", store);
    }

    @Override
    public void register(Map<String, Endpoint> routes) {
        route(routes, "/category/categorysByParentId", this::categoriesByParentId);
        route(routes, "/category/getAllChildren", req -> okList(children(req.integer("parentId", 0), true)));
        route(routes, "/category/getFirstAndSecondLevelTree", this::firstAndSecondLevels);
    }

    /**
     * {parentId} -> the categories under that parent (0: the top level), each with its "children" tree, both as
     * dataList and as categoryList (the app reads either name).
     */
    private JSONObject categoriesByParentId(ApiRequest req) {
        Integer parentId = req.integer("parentId");
        if (parentId == null) return fail("parentId is required.");
        List<JSONObject> categories = children(parentId, true);
        JSONObject reply = okList(categories);
        reply.put("categoryList", categories);
        return reply;
    }

    /** No body -> dataList: the top categories, each with its sub categories as "children" (and no deeper). */
    private JSONObject firstAndSecondLevels(ApiRequest req) {
        List<JSONObject> tops = children(0, true);
        for (JSONObject top : tops) {
            for (Object child : top.getJSONArray("children")) ((JSONObject) child).put("children", new ArrayList<>());
        }
        return okList(tops);
    }

    /** The categories right under the parent; with their own sub-trees in "children" when asked. */
    private List<JSONObject> children(int parentId, boolean withTree) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("categories", c -> c.getIntValue("parentId") == parentId)) {
            JSONObject node = copy(c);
            if (withTree) node.put("children", new JSONArray(new ArrayList<>(children(c.getIntValue("id"), true))));
            out.add(node);
        }
        return out;
    }
}
