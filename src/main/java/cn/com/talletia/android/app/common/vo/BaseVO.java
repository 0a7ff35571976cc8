package cn.com.talletia.android.app.common.vo;

import java.io.Serializable;

/**
 * 值对象的基类
 */
public class BaseVO implements Serializable {
}
