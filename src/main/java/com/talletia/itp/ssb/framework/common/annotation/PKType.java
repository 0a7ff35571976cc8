package com.talletia.itp.ssb.framework.common.annotation;

/**
 * Kinds of primary key: a database sequence, a UUID of 32 characters (no dashes) or of 36.
 */
public enum PKType {
	sequence, uuid32, uuid36
}
