/*
 * Carries a click on text content: the constructor fixes the event type, session URI, position and
 * the url and urlLower strings, and the getters hand them back unchanged.
 */
package com.talletia.softda.modules.message.event;

/** Posted on the event bus. */
public class ClickTextContentEvent
{
    private int eventType;
    private String sessionUri;
    private int position;
    private String url;
    private String urlLower;
    /**
     * The constructor leaves this null, so getChatTag returns null until setChatTag is called and
     * a receiver must handle a missing tag.
     */
    private String chatTag;

    public ClickTextContentEvent(int eventType, String sessionUri, int position, String url, String urlLower)
    {
        this.eventType = eventType;
        this.sessionUri = sessionUri;
        this.position = position;
        this.url = url;
        this.urlLower = urlLower;
    }

    public int getEventType()
    {
        return eventType;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public int getPosition()
    {
        return position;
    }

    public String getUrl()
    {
        return url;
    }

    public String getUrlLower()
    {
        return urlLower;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    public void setChatTag(String chatTag)
    {
        this.chatTag = chatTag;
    }
}
