package com.talletia.softda.sdk.message.bean;


public class PubAccountMsg implements java.io.Serializable
{
    public String filePath;
    public String img;
    public String msgId;
    /** The id of this article inside its message. */
    public String subMsgId;
    public String pubAccId;
    public String title;
    public String summary;
    public String content;
    public String link;
    public long showTime;
    /** 0 or 1 a web page, 2 another app (content its package, activeEntry its screen), 3 reader text. */
    public int appType;
    public String activeEntry;
    public String appName;
    public int forbiddenForward;
    public int isPublic;
    /** The account's name, English name and logo path, filled when the article is forwarded. */
    public String reserve1;
    public String reserve2;
    public String reserve3;

    /** The article as one XML item, the form a forwarded article is sent in. */
    public String formatForXml()
    {
        StringBuilder xml = new StringBuilder("<item>");
        String[][] fields = {{"msgId", msgId}, {"subMsgId", subMsgId}, {"pubAccId", pubAccId}, {"title", title},
            {"summary", summary}, {"content", content}, {"link", link}, {"img", img},
            {"showTime", String.valueOf(showTime)}, {"appType", String.valueOf(appType)}, {"activeEntry", activeEntry},
            {"appName", appName}, {"forbiddenForward", String.valueOf(forbiddenForward)},
            {"isPublic", String.valueOf(isPublic)}, {"reserve1", reserve1}, {"reserve2", reserve2}, {"reserve3", reserve3}};
        for (String[] field : fields)
        {
            if (field[1] != null)
            {
                xml.append('<').append(field[0]).append('>').append(android.text.TextUtils.htmlEncode(field[1]))
                    .append("</").append(field[0]).append('>');
            }
        }
        return xml.append("</item>").toString();
    }

    /** The articles of a message's XML items, as formatForXml writes each; none where it holds no item. */
    public static java.util.ArrayList<PubAccountMsg> parseXml(String xml)
    {
        java.util.ArrayList<PubAccountMsg> items = new java.util.ArrayList<>();
        if (xml == null || !xml.startsWith("<item>"))
        {
            return items;
        }
        try
        {
            org.xmlpull.v1.XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(new java.io.StringReader("<items>" + xml + "</items>"));
            for (int event = parser.next(); event != org.xmlpull.v1.XmlPullParser.END_DOCUMENT; event = parser.next())
            {
                if (event != org.xmlpull.v1.XmlPullParser.START_TAG || "items".equals(parser.getName()))
                {
                    continue;
                }
                if ("item".equals(parser.getName()))
                {
                    items.add(new PubAccountMsg());
                    continue;
                }
                java.lang.reflect.Field field = PubAccountMsg.class.getField(parser.getName());
                String text = parser.nextText();
                field.set(items.get(items.size() - 1), field.getType() == int.class ? Integer.valueOf(text)
                    : field.getType() == long.class ? (Object) Long.valueOf(text) : text);
            }
        }
        catch (Exception e)
        {
            android.util.Log.e("PubAccountMsg", "parseXml " + e);
        }
        return items;
    }
}
