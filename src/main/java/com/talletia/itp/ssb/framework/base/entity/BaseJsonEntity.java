package com.talletia.itp.ssb.framework.base.entity;

import java.io.Serializable;

/**
 * Base of the entities that travel as JSON between the app and the server.
 */
public class BaseJsonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
