/*
 * Carries one light-app entry of a list: its key, code, name, description, logo and an integer
 * install flag. It can cross Android components as a Parcelable: writeToParcel and the Parcel
 * constructor handle the seven fields in the same order, and CREATOR wires that constructor into
 * the platform.
 */
package com.garterex.toafrica.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscoverListBean implements Parcelable{

	int id; //id 主键
	String appKey;
	String lightAppCode;
	String lightAppName;
	String description;
	/**
	 * Kept as an int rather than a boolean and moved with writeInt and readInt, so any integer
	 * value survives a round trip unchanged.
	 */
	int isInstalled;
	String lightAppLogo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getLightAppCode() {
		return lightAppCode;
	}

	public void setLightAppCode(String lightAppCode) {
		this.lightAppCode = lightAppCode;
	}

	public String getLightAppName() {
		return lightAppName;
	}

	public void setLightAppName(String lightAppName) {
		this.lightAppName = lightAppName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIsInstalled() {
		return isInstalled;
	}

	public void setIsInstalled(int isInstalled) {
		this.isInstalled = isInstalled;
	}

	public String getLightAppLogo() {
		return lightAppLogo;
	}

	public void setLightAppLogo(String lightAppLogo) {
		this.lightAppLogo = lightAppLogo;
	}

	public DiscoverListBean(){

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.appKey);
		dest.writeString(this.lightAppCode);
		dest.writeString(this.lightAppName);
		dest.writeString(this.description);
		dest.writeInt(this.isInstalled);
		dest.writeString(this.lightAppLogo);
	}

	/**
	 * Reads in the same order writeToParcel writes: id, four strings, isInstalled, then
	 * lightAppLogo. Changing one side alone corrupts every later field.
	 */
	public DiscoverListBean(Parcel in) {
		this.id = in.readInt();
		this.appKey = in.readString();
		this.lightAppCode = in.readString();
		this.lightAppName = in.readString();
		this.description = in.readString();
		this.isInstalled = in.readInt();
		this.lightAppLogo = in.readString();
	}

	public static final Parcelable.Creator<DiscoverListBean> CREATOR = new Parcelable.Creator<DiscoverListBean>() {
		@Override
		public DiscoverListBean createFromParcel(Parcel source) {
			return new DiscoverListBean(source);
		}

		@Override
		public DiscoverListBean[] newArray(int size) {
			return new DiscoverListBean[size];
		}
	};
}
