/*
 * Extends BaseResultBean with a list of AddressListBean entries and one more AddressListBean kept
 * apart as the default.
 */
package com.garterex.toafrica.model.bean;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * Pickup / delivery address list of a logistics quote: the addresses and the default one.
 */
public class MyAddressListBean extends BaseResultBean {

    private List<AddressListBean> addressList;
    /**
     * Held as its own reference, so it may or may not also be an element of addressList; nothing
     * here keeps the two in step.
     */
    private AddressListBean defAdress;

    public List<AddressListBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressListBean> addressList) {
        this.addressList = addressList;
    }

    public AddressListBean getDefAdress() {
        return defAdress;
    }

    public void setDefAdress(AddressListBean defAdress) {
        this.defAdress = defAdress;
    }
}
