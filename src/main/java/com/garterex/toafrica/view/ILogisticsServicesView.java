/*
 * View contract with two separate setters, one taking AirportBean data and one taking SeaPortBean
 * data.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IView;
import com.garterex.toafrica.model.bean.AirportBean;
import com.garterex.toafrica.model.bean.SeaPortBean;

public interface ILogisticsServicesView extends IView {
    void setAirportData(AirportBean data);
    void setSeaportData(SeaPortBean data);
}
