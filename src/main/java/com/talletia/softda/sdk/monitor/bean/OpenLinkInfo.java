package com.talletia.softda.sdk.monitor.bean;


public class OpenLinkInfo extends BaseInfo
{
}
