/*
 * Holds two Strings, K and V, set through chainable setters that return this. The fields have
 * package access, so other classes in this package can also read and write them directly.
 */
package cn.com.talletia.lib.zm.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

/**
 * 字段键值对实体
 */
public class FDEntity extends AppJsonEntity {
    /**
     * 键
     */
    String K;
    /**
     * 值
     */
    String V;

    public String getK() {
        return K;
    }

    public FDEntity setK(String K) {
        this.K = K;
        return this;
    }

    public String getV() {
        return V;
    }

    public FDEntity setV(String V) {
        this.V = V;
        return this;
    }

}
