package com.talletia.itp.ssb.framework.base.entity;

import java.io.Serializable;

/**
 * Base of the data entities (BaseDataEntity), kept as JSON.
 */
public abstract class BaseJSON implements Serializable {
	private static final long serialVersionUID = 1L;
}
