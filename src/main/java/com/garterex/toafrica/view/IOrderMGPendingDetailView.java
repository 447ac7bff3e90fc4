/*
 * View contract for a pending order detail: it receives the order bean, a cancel-result flag and a
 * String-to-String region map.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.OrderMGCommonBean;

import java.util.Map;

public interface IOrderMGPendingDetailView extends IView {
    void updateResultView(OrderMGCommonBean bean);

    void toCancelResultPage(boolean flag);

    void updateRegionData(Map<String,String> map);
}
