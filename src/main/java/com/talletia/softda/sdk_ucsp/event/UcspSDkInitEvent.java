/*
 * Empty marker class; an instance carries no data beyond its type.
 */
package com.talletia.softda.sdk_ucsp.event;

public class UcspSDkInitEvent {
}
