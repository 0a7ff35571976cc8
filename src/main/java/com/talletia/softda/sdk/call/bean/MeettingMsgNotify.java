/*
 * An empty serializable notice that CallManager forwards to its observer unchanged.
 */
package com.talletia.softda.sdk.call.bean;


public class MeettingMsgNotify implements java.io.Serializable
{
}
