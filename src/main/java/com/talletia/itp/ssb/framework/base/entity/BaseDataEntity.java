package com.talletia.itp.ssb.framework.base.entity;

/**
* @ClassName: BaseDataEntity 
* @Description: Base dataObject for all dataEntity 
*
* @param <T>
 */
public abstract class BaseDataEntity<T> extends BaseJSON {



}
