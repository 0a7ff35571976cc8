/*
 * Parcelable holder for the calling app's package name, so the name can travel in an Intent.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 由其他应用拉起单点登录时, 登录完成后要回到的应用
 */
public class SSOAppToAppData implements Parcelable {

    private String packageName;

    public SSOAppToAppData(String packageName) {
        this.packageName = packageName;
    }

    protected SSOAppToAppData(Parcel in) {
        // Fields must be read in the order writeToParcel writes them. A null package name written
        // by writeString reads back as null.
        packageName = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SSOAppToAppData> CREATOR = new Creator<SSOAppToAppData>() {
        @Override
        public SSOAppToAppData createFromParcel(Parcel in) {
            return new SSOAppToAppData(in);
        }

        @Override
        public SSOAppToAppData[] newArray(int size) {
            // Android uses this to create arrays when unparcelling several instances.
            return new SSOAppToAppData[size];
        }
    };

    @Override
    public String toString() {
        return "SSOAppToAppData{packageName=" + packageName + "}";
    }
}
