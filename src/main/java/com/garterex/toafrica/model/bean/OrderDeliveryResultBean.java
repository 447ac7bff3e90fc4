/*
 * Holds the result of a delivery-slip request, combining one OrderDeliveryInvoiceDeliveryBean with
 * the list of products on it. It is Parcelable: writeToParcel and the protected Parcel constructor
 * move the slip first and then the product list, in that order.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;

import java.util.List;

/**
 * 物流发送单据返回结果bean
 */
public class OrderDeliveryResultBean extends BaseResultBean implements Parcelable {

    /*物流单信息对象*/
    private OrderDeliveryInvoiceDeliveryBean delivery;
    /*物流单关联商品*/
    private List<OrderDeliveryInvoiceProductBean> goodsDtos;

    public OrderDeliveryInvoiceDeliveryBean getDelivery() {
        return delivery;
    }

    public void setDelivery(OrderDeliveryInvoiceDeliveryBean delivery) {
        this.delivery = delivery;
    }

    public List<OrderDeliveryInvoiceProductBean> getGoodsDtos() {
        return goodsDtos;
    }

    public void setGoodsDtos(List<OrderDeliveryInvoiceProductBean> goodsDtos) {
        this.goodsDtos = goodsDtos;
    }

    @Override
    public String toString() {
        return "OrderDeliveryResultBean{" +
                "delivery=" + delivery +
                ", goodsDtos=" + goodsDtos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class name before its contents and accepts null.
        // readParcelable must then use a class loader that can load that class.
        dest.writeParcelable(this.delivery, flags);
        // writeTypedList writes the size and then each element through its own writeToParcel. A
        // null list is written as -1 and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.goodsDtos);
    }

    public OrderDeliveryResultBean() {
    }

    /**
     * Reads the slip first and the list second, mirroring writeToParcel; reversing the two would
     * break the unparcelling.
     */
    protected OrderDeliveryResultBean(Parcel in) {
        this.delivery = in.readParcelable(OrderDeliveryInvoiceDeliveryBean.class.getClassLoader());
        this.goodsDtos = in.createTypedArrayList(OrderDeliveryInvoiceProductBean.CREATOR);
    }

    public static final Creator<OrderDeliveryResultBean> CREATOR = new Creator<OrderDeliveryResultBean>() {
        @Override
        public OrderDeliveryResultBean createFromParcel(Parcel source) {
            return new OrderDeliveryResultBean(source);
        }

        @Override
        public OrderDeliveryResultBean[] newArray(int size) {
            return new OrderDeliveryResultBean[size];
        }
    };
}
