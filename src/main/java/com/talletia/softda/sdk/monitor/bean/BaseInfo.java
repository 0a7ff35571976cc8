/*
 * Empty serializable supertype that the monitor info beans extend, giving them one shared type.
 */
package com.talletia.softda.sdk.monitor.bean;


public class BaseInfo implements java.io.Serializable
{
}
