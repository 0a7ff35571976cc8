/*
 * An empty serializable type; EmotionManager.unZipRequest only logs it.
 */
package com.talletia.softda.sdk.emotion.bean;


public class UnzipRequestResult implements java.io.Serializable
{
}
