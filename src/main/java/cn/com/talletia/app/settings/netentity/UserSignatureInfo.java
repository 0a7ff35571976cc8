/*
 * Holds an employee short id and a signature string as a Parcelable, so the pair can be passed
 * between Android components. writeToParcel and the Parcel constructor move both strings in the
 * same order. CREATOR rebuilds instances through that constructor.
 */
package cn.com.talletia.app.settings.netentity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * description：用户签名信息
 */
public class UserSignatureInfo implements Parcelable {
    /**
     * 用户账号
     */
    private String employeeShortId;

    /**
     * 用户签名
     */
    private String signature;


    /**
     * Reads must follow the order used in writeToParcel, employeeShortId first, or the two fields
     * swap.
     */
    protected UserSignatureInfo(Parcel in) {
        employeeShortId = in.readString();
        signature = in.readString();
    }
    public UserSignatureInfo(String employeeShortId, String signature) {
        this.employeeShortId = employeeShortId;
        this.signature = signature;
    }
    /**
     * Leaves both fields null until the setters are called.
     */
    public UserSignatureInfo() {
    }

    public static final Creator<UserSignatureInfo> CREATOR = new Creator<UserSignatureInfo>() {
        @Override
        public UserSignatureInfo createFromParcel(Parcel in) {
            return new UserSignatureInfo(in);
        }

        @Override
        public UserSignatureInfo[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new UserSignatureInfo[size];
        }
    };

    public String getEmployeeShortId() {
        return employeeShortId;
    }

    public void setEmployeeShortId(String employeeShortId) {
        this.employeeShortId = employeeShortId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeShortId);
        dest.writeString(signature);
    }

    @Override
    public String toString() {
        // The output includes the full signature value.
        return "UserSignatureInfo{" +
            "employeeShortId='" + employeeShortId + '\'' +
            ", signature='" + signature + '\'' +
            '}';
    }
}
