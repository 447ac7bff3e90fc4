package com.garterex.toafrica.model.bean;

/**
 * One entry of the order menu: a string resource and a drawable resource.
 */
public class OrderListBean {

    private int name;
    private int pic;

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
