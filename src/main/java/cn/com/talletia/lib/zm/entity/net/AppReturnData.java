/*
 * Holds a server reply and adapts it to BaseHttpResponse: getResultCode returns S, getResultDesc
 * returns M unchanged, and getSuccessful is true only when S equals "true". getM differs from
 * getResultDesc because it can replace M with a localized string chosen by S and C. D holds the
 * payload of type T, and FD holds a list of FDEntity items.
 */
package cn.com.talletia.lib.zm.entity.net;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.R;

import com.google.gson.annotations.Expose;
import com.talletia.itp.ssb.framework.base.entity.phone.PageOutput;

import java.util.List;

/**
 * APP请求返回信息的entity
 *
 * @param <T> 主数据类型
 */
public class AppReturnData<T> extends BaseHttpResponse {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -1045154964212383098L;

    /**
     * 状态，"true"表示成功
     */
    private String S;
    /**
     * 服务器端返回的消息
     */
    private String M;
    /**
     * 服务器端返回的业务编码
     */
    private String C;
    /**
     * 分页参数
     */
    private PageOutput P;
    /**
     * 返回日期
     */
    private String DT;
    /**
     * 返回的ID
     */
    private String ID;
    /**
     * 主数据
     */
    private T D;
    /**
     * 字段信息
     */
    private List<FDEntity> FD;

    public List<FDEntity> getFD() {
        return FD;
    }

    public void setFD(List<FDEntity> FD) {
        this.FD = FD;
    }

    public void setD(T D) {
        this.D = D;
    }

    public T getD() {
        return D;
    }

    @Override
    public String getResultCode() {
        return S;
    }

    @Override
    public String getResultDesc() {
        return M;
    }

    public String getC() {
        return C;
    }

    public PageOutput getP() {
        return P;
    }

    @Override
    public boolean getSuccessful() {
        // The literal from getDefaultSucessCode is the receiver, so a null S gives false instead
        // of throwing. Any value other than exactly "true", including "TRUE", counts as failure.
        return getDefaultSucessCode().equals(getResultCode());
    }


    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getM() {
        Log.d("ACCOUNT", getClass().getSimpleName() + ",getM(" + C + "," + S + ")");
        // Only replies with S exactly "false" and a non-empty C are remapped. For example,
        // S="false" with C="1100013" returns st_userinfo_empty whatever M holds, while S="true"
        // with C="1000" falls through to M, or to "" if M is null.
        if ("false".equals(S) && !TextUtils.isEmpty(C)) {
            if (C.equals("1100001") || C.equals("1000") || C.equals("1100002")) {
                return ContextProviderKt.getString(R.string.respones_false);
            } else if (C.equals("1100006") || C.equals("1100013")) {
                return ContextProviderKt.getString(R.string.st_userinfo_empty);
            }
        }

        return M != null ? M : "";
    }

    public void setM(String M) {
        this.M = M;
    }

    public void setC(String C) {
        this.C = C;
    }

    public void setP(PageOutput P) {
        this.P = P;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }

    public String getID() {
        return ID;
    }

    public AppReturnData setID(String ID) {
        this.ID = ID;
        return this;
    }

    @Override
    public String getDefaultSucessCode() {
        return "true";
    }
}
