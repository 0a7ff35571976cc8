/*
 * Has no fields or methods; instances are distinguished only by their type.
 */
package com.talletia.softda.sdk_ucsp.event;

public class ConfLoginResultEvent {
}
