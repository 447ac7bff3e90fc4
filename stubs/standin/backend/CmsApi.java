// Stand-in for the app's HTTP backend: the content service (/cms-api): advertisements.
package standin.backend;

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
}
