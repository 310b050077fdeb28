package com.evnedor.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a photo set, handed to the gallery (extra "tuji") as a Parcelable list. It is a
 * NewsPhotoModel: PicturePath is that model's PhotoUrl (so a Gson-parsed reply names it
 * "PhotoUrl").
 */
public class Photos extends NewsPhotoModel implements Parcelable {

	public static final Creator<Photos> CREATOR = new Creator<Photos>() {
		@Override
		public Photos createFromParcel(Parcel in) {
			Photos p = new Photos();
			p.setID(in.readString());
			p.setRID(in.readString());
			p.setPhotoTitle(in.readString());
			p.setPhotoDescription(in.readString());
			p.setPhotoUrl(in.readString());
			p.setCreateTime(in.readString());
			return p;
		}

		@Override
		public Photos[] newArray(int size) {
			return new Photos[size];
		}
	};

	public String getPicturePath() {
		return getPhotoUrl();
	}

	public void setPicturePath(String picturePath) {
		setPhotoUrl(picturePath);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getID());
		dest.writeString(getRID());
		dest.writeString(getPhotoTitle());
		dest.writeString(getPhotoDescription());
		dest.writeString(getPhotoUrl());
		dest.writeString(getCreateTime());
	}
}
