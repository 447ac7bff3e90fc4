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
        route(routes, "/category/categorysByParentId", req -> okList(children(req.integer("parentId", 0), false)));
        route(routes, "/category/getAllChildren", req -> okList(children(req.integer("parentId", 0), true)));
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
