/*
 * Empty serializable type; lists of it come back in SingleContactNotifyResult and
 * PSObserver.onCheckURIIsMOAResult.
 */
package com.talletia.softda.sdk.ps.bean;


public class IsMOA implements java.io.Serializable
{
}
