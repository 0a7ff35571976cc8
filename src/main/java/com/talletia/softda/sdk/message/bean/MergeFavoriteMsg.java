package com.talletia.softda.sdk.message.bean;

/** A combined message kept among the favourites: its messages and where they were said. */
public class MergeFavoriteMsg implements java.io.Serializable
{
    public java.util.List<Msg> msgList;
    /** 0 a chat with one person, 1 a group. */
    public int chatRoomType;
    public String senderName;
    public String senderNameEn;
    /** The chat it came from. */
    public String source;
    public String sourceEn;
    /** The messages are not here yet and come from the server. */
    public boolean getDataFromServer;
    /** The id of the favourite these messages belong to. */
    public String favoriteId;
}
