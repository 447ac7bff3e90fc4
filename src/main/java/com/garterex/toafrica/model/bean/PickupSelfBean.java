/*
 * Holds a pickup choice as four strings (way, address, transport way, transport price) and makes
 * it Parcelable so Android can pass it between components. The CREATOR rebuilds instances through
 * the Parcel constructor, which must read back exactly what writeToParcel wrote.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PickupSelfBean implements Parcelable {

	private String pickUpWay;
	private String address;
	private String transportWay;
	private String transportPrice;

	public String getPickUpWay() {
		return pickUpWay;
	}

	public void setPickUpWay(String pickUpWay) {
		this.pickUpWay = pickUpWay;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTransportWay() {
		return transportWay;
	}

	public void setTransportWay(String transportWay) {
		this.transportWay = transportWay;
	}

	public String getTransportPrice() {
		return transportPrice;
	}

	public void setTransportPrice(String transportPrice) {
		this.transportPrice = transportPrice;
	}

	/**
	 * Prints transportPrice before transportWay, the reverse of field order.
	 */
	@Override
	public String toString() {
		return "pickUpWay:" + this.pickUpWay + "  address:" + this.address + "  transportPrice:" + this.transportPrice + "  transportWay:"
				+ this.transportWay;
	}
	public PickupSelfBean() {
		super();
	}

	/**
	 * Reads pickUpWay, address, transportWay, then transportPrice, mirroring writeToParcel;
	 * reordering either side would put values into the wrong fields.
	 */
	public PickupSelfBean(Parcel source) {
		super();
		pickUpWay = source.readString();
		address = source.readString();
		transportWay = source.readString();
		transportPrice = source.readString();
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel;
	 * newArray sizes arrays for typed-array reads.
	 */
	public static final Parcelable.Creator<PickupSelfBean> CREATOR = new Parcelable.Creator<PickupSelfBean>() {
		public PickupSelfBean[] newArray(int size) {
			return new PickupSelfBean[size];
		}
		public PickupSelfBean createFromParcel(Parcel source) {
			return new PickupSelfBean(source);
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(pickUpWay);
		dest.writeString(address);
		dest.writeString(transportWay);
		dest.writeString(transportPrice);
	}

	/**
	 * Returns 0 because the bean carries only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
