/*
 * Friend or contact entry that can be passed through Android Parcels and copied with clone. Only
 * uri, imageID, name, signature, realName, isCanDel and nameAndId travel through the parcel, in
 * one order shared by writeToParcel and the private Parcel constructor. An unparcelled copy
 * therefore has null enName, position and photoUrl.
 */
package com.talletia.softda.moa.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendItem implements Parcelable, Cloneable{
	public String uri;
	public int imageID;
    public String name;
    public String enName;
    public String signature;
	/**
	 * realName and nameAndId start as empty strings instead of null, but a parcel round trip
	 * copies whatever was written, including null.
	 */
	public String realName="";
    public boolean isCanDel=true;
    public String position;
    public String photoUrl;
	private String nameAndId = "";
	
    public FriendItem() {
	}

    /**
     * Reads fields in the order writeToParcel writes them; isCanDel arrives as text, and
     * parseBoolean turns anything but "true" (ignoring case), including null, into false.
     */
    private FriendItem(Parcel in) {
        uri = in.readString();
        imageID = in.readInt();
        name = in.readString();
        signature = in.readString();
        realName = in.readString();
        isCanDel = Boolean.parseBoolean(in.readString());
        nameAndId = in.readString();
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "FriendItem{" +
                "uri='" + uri + '\'' +
                ", imageID=" + imageID +
                ", name='" + name + '\'' +
                ", enName='" + enName + '\'' +
                ", signature='" + signature + '\'' +
                ", realName='" + realName + '\'' +
                ", position='" + position + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", isCanDel=" + isCanDel+'\''+
                ", nameAndId=" + nameAndId +
                '}';
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeInt(imageID);
        dest.writeString(name);
        dest.writeString(signature);
        dest.writeString(realName);
        // The boolean is sent in its text form; for example, false becomes "false" and is parsed
        // back by the Parcel constructor.
        dest.writeString(String.valueOf(isCanDel));
        dest.writeString(nameAndId);
    }
    
    public static final Parcelable.Creator<FriendItem> CREATOR
            = new Parcelable.Creator<FriendItem>() {
        public FriendItem createFromParcel(Parcel in) {
            return new FriendItem(in);
        }

        public FriendItem[] newArray(int size) {
            return new FriendItem[size];
        }
    };

	public String getNameAndId() {
		return nameAndId;
	}

	public void setNameAndId(String nameAndId) {
		this.nameAndId = nameAndId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
    
	@Override
    public FriendItem clone() {
        FriendItem obj = null;
        try{
            obj = (FriendItem)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
