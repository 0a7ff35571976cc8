package com.talletia.softda.modules;

/**
 * 所有 View 的接口
 */
public interface BaseView<T> {

}
