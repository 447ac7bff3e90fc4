// Stand-in for the app's HTTP backend: base of the per-service handler groups, with the reply shapes.
package standin.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A service ("/mall-api", "/mc-api", ...) registers one {@link Endpoint} per method path. Replies use the
 * app's shapes: {"code":1,"message":"Success.", ...} on success, {"code":0,"message":...} on failure.
 */
public abstract class Api {

    /** One method of a service. */
    public interface Endpoint {
        JSONObject call(ApiRequest request);
    }

    public static final String SUCCESS = "Success.";

    protected final Store store;
    private final String service;

    protected Api(String service, Store store) {
        this.service = service;
        this.store = store;
    }

    /** Adds this service's endpoints to the route table, keyed by the full path, e.g. "/mall-api/cart/listAll". */
    public abstract void register(Map<String, Endpoint> routes);

    /** The last part of a path served by a prefix route ("/article/view/7" -> "7"). */
    protected static String lastSegment(ApiRequest request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }

    protected final void route(Map<String, Endpoint> routes, String method, Endpoint endpoint) {
        routes.put(service + method, endpoint);
    }

    // ---------------------------------------------------------------- reply shapes

    public static JSONObject ok() {
        JSONObject r = new JSONObject(true);
        r.put("code", 1);
        r.put("message", SUCCESS);
        return r;
    }

    /** {"code":1,"message":"Success.","data":data} */
    public static JSONObject okData(Object data) {
        JSONObject r = ok();
        r.put("data", data);
        return r;
    }

    /** {"code":1,"message":"Success.","dataList":[...],"totalNum":n} */
    public static JSONObject okList(Collection<?> dataList) {
        JSONObject r = ok();
        r.put("dataList", new ArrayList<>(dataList));
        r.put("totalNum", dataList.size());
        return r;
    }

    /** One page of the rows: dataList, pageInfo {pageNo, pageSize, totalCount} and totalNum (all rows). */
    public static JSONObject okPage(List<?> all, int pageNo, int pageSize) {
        JSONObject r = ok();
        r.put("dataList", page(all, pageNo, pageSize));
        r.put("pageInfo", pageInfo(all.size(), pageNo, pageSize));
        r.put("totalNum", all.size());
        return r;
    }

    public static JSONObject fail(String message) {
        JSONObject r = new JSONObject(true);
        r.put("code", 0);
        r.put("message", message);
        return r;
    }

    public static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * pageSize);
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    public static JSONObject pageInfo(int totalCount, int pageNo, int pageSize) {
        JSONObject p = new JSONObject(true);
        p.put("pageNo", Math.max(pageNo, 1));
        p.put("pageSize", pageSize);
        p.put("totalCount", totalCount);
        return p;
    }

    /** A copy of the row that can be extended for a reply without touching the stored row. */
    public static JSONObject copy(JSONObject row) {
        JSONObject c = new JSONObject(true);
        c.putAll(row);
        return c;
    }
}
