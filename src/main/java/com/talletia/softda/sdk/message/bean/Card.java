package com.talletia.softda.sdk.message.bean;

/** A contact card sent as a message. */
public class Card implements java.io.Serializable
{
    /** The uri of the contact that the card shows. */
    public String cardRosterURI;
}
