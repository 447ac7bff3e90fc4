// Stand-in for the app's HTTP backend: the common service (/common-api): regions.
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
        route(routes, "/region/listAll", this::listRegions);
    }

    /** {parentId} -> dataList: the regions {id, parentId, regionNameEn} directly under the country or region. */
    private JSONObject listRegions(ApiRequest req) {
        Integer parentId = req.integer("parentId");
        if (parentId == null) return fail("parentId is required.");
        List<JSONObject> regions = new ArrayList<>();
        for (JSONObject r : store.where("regions", r -> parentId.equals(r.getInteger("parentId")))) regions.add(copy(r));
        return okList(regions);
    }

    /** No body -> dataList: every country {id, countryCode, regionNameEn, phonePrefix, countryLogo}. */
    private JSONObject listAllCountry(ApiRequest req) {
        List<JSONObject> countries = new ArrayList<>();
        for (JSONObject c : store.rows("countries")) countries.add(copy(c));
        return okList(countries);
    }
}
