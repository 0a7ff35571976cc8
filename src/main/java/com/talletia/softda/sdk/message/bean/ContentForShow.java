package com.talletia.softda.sdk.message.bean;

/** What a combined message shows in the chat: its title and a line of each of its first messages. */
public class ContentForShow implements java.io.Serializable
{
    public String title;
    public java.util.List<String> summaryList;
}
