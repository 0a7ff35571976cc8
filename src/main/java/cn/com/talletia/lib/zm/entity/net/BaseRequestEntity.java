/*
 * Empty Serializable base type for request parameter objects, adding only the serialization
 * version constant.
 */
package cn.com.talletia.lib.zm.entity.net;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 基本请求参数实体
 */
public class BaseRequestEntity implements Serializable {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = -8642892907141062597L;

}
