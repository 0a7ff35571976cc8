/*
 * SAX handler that turns each <string name="..."> element of a preference XML file into a
 * ConfigInfo of type "string". The key comes from the name attribute, the value is the element's
 * trimmed text, and the source file name is stored as spName. Elements with other names are not
 * collected.
 */
package cn.com.talletia.lib.zm.commonutils.userconfig;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseXml extends DefaultHandler {

    /**
     * Null until startDocument runs, so getConfigInfos returns null for a handler that has not
     * parsed anything.
     */
    private List<ConfigInfo> lists = null;
    private ConfigInfo configInfo = null;
    private StringBuffer sBuffer = new StringBuffer();
    private String fileName = "";

    public SaxParseXml(String fileNmae) {
        this.fileName = fileNmae;
    }

    public List<ConfigInfo> getConfigInfos() {
        return lists;
    }

    @Override
    public void startDocument() throws SAXException {
        lists = new ArrayList<ConfigInfo>();
        super.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        // Starts a new entry; its value is filled in only when the matching end tag arrives.
        if ("string".equals(localName)) {
            configInfo = new ConfigInfo();
            configInfo.setType("string");
            configInfo.setSpName(fileName);
            String key = attributes.getValue("name");
            configInfo.setKey(key);
        }
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if ("string".equals(localName)) {
            // Text collected since the last end tag becomes the value, for example "  on \n"
            // stored as "on".
            configInfo.setValue(sBuffer.toString().trim());
            lists.add(configInfo);
        }
        // Reset at every end tag so text from earlier elements does not leak into the next value.
        sBuffer.setLength(0);// 清除 sBuffer 的内容
        super.endElement(uri, localName, qName);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        // Text may arrive in several chunks, so it is appended rather than replaced.
        sBuffer.append(ch, start, length);
        super.characters(ch, start, length);
    }
}
