/*
 * Carries no data; subscribers can only react to an instance of this type being posted.
 */
package com.talletia.softda.sdk_psmodule.event;

public class PubAccountListArrivedEvent {
}
