/*
 * Builds SOAP request bodies for two web-service calls and parses the XML replies of several
 * others into strings, string arrays, a list or a map, all through static methods that share no
 * state. The two builders write a fixed soap:Envelope with an XmlSerializer into a StringWriter
 * and return the text, or an empty string if any step throws. Each parser wraps the reply string
 * in a byte stream, feeds it to an Android XmlPullParser, walks events until END_DOCUMENT, and
 * pulls element text with nextText() when a start tag name matches. Exceptions raised inside a
 * parser's try block are caught, and the parser returns what it had gathered, a fixed default, or
 * null, depending on the method.
 */
package com.talletia.softda.http;

import android.text.TextUtils;
import android.util.Xml;

import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.moa.bean.ContactsSearchResult;
import com.talletia.softda.util.LogUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static helpers and a log tag; nothing is kept between calls, so the methods can be
 * called in any order.
 */
public class MOAXmlUtil
{
    /**
     * Tag for every UcsLog and LogUtil call in this class.
     */
    private static final String TAG = "MOAXmlUtil";

    /**
     * 构造搜索企业联系人时的xml串
     */
    public static String constructEnterpriseAddressBookSearch(String searchType, String searchKey,
            String userId, String currentSystemId, String mobileSerialNumber)
    {
        // Stays empty unless every serializer step succeeds, so an empty string tells the caller
        // that the request could not be built.
        String xmlStr = "";
        StringWriter writer = null;
        try
        {
            writer = new StringWriter();
            // A fresh serializer is made on each call; the factory lookup can throw
            // XmlPullParserException, which is caught below.
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            // Turns on indented output, which changes only the whitespace between tags, not
            // element content.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            // Writes the XML declaration with utf-8 as the encoding; the null argument leaves out
            // the standalone attribute.
            serializer.startDocument("utf-8", null);
            // Prefixed names such as soap:Envelope are written as literal tag names in the empty
            // namespace, and the xmlns declarations that follow are plain attributes, so the
            // serializer keeps no namespace bookkeeping of its own; attributes must be added right
            // after startTag, before any child tag or text.
            serializer.startTag("", "soap:Envelope");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.startTag("", "soap:Body");
            serializer.startTag("", "getNewEnterpriseAddressBook");
            // This default namespace on the operation element also applies to every unprefixed
            // parameter element written below it.
            serializer.attribute("", "xmlns", "http://tempuri.org/");

            // Parameters go out in a fixed order: searchType, searchKey, userId, currentSystemId,
            // mobileSerialNumber. text() escapes each value, so characters such as < or & in a
            // search key cannot break the markup.
            serializer.startTag("", "searchType");
            serializer.text(searchType);
            serializer.endTag("", "searchType");

            serializer.startTag("", "searchKey");
            serializer.text(searchKey);
            serializer.endTag("", "searchKey");

            // 客户端登录后返回过来的userId
            serializer.startTag("", "userId");
            serializer.text(userId);
            serializer.endTag("", "userId");

            // 客户端currentSystemId
            serializer.startTag("", "currentSystemId");
            serializer.text(currentSystemId);
            serializer.endTag("", "currentSystemId");

            serializer.startTag("", "mobileSerialNumber");
            serializer.text(mobileSerialNumber);// 手机串号
            serializer.endTag("", "mobileSerialNumber");

            serializer.endTag("", "getNewEnterpriseAddressBook");
            serializer.endTag("", "soap:Body");
            serializer.endTag("", "soap:Envelope");
            // endDocument closes any open tags and flushes output into writer; reading the writer
            // before this call could give a cut-off document.
            serializer.endDocument();
            xmlStr = writer.toString();
        }
        catch (XmlPullParserException e)
        {
            // Each catch only prints the trace and leaves xmlStr empty; the last clause, on
            // Exception, also catches runtime errors the earlier clauses do not name.
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    // Closing a StringWriter has no effect on its buffer, so the string already
                    // taken by toString() is unaffected.
                    writer.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return xmlStr;
    }

    /**
     * 解析企业联系人服务器返回的xml数据
     * 
     * <enterpriseAddressBook> <result> <resultCode>200</resultCode>
     * <resultInfo>查询成功</resultInfo> </result> <employeeList> <employee
     * id="..."> <address></address> <email>...</email> <head>...</head>
     * <mobile1>...</mobile1> <name>...</name> <nick-name>...</nick-name>
     * <depart>...</depart> </employee> </employeeList> </enterpriseAddressBook>
     */
    public static HashMap<String, Object> parseEnterpriseAddressBook(String result)
    {
        // The map holds up to two entries: "result", a ContactsSearchResult stored when a
        // resultInfo follows a resultCode, and "employeeList", added only after the loop ends or
        // stops on an exception. The early return for a failed code leaves "employeeList" out, so
        // callers must check for it.
        HashMap<String, Object> map = new HashMap<String, Object>();
        List<CompanyContact> employeeList = new ArrayList<CompanyContact>();
        XmlPullParser xmlParser = Xml.newPullParser();
        // A null result fails here, outside the try, so the NullPointerException reaches the
        // caller.
        InputStream input = new ByteArrayInputStream(result.getBytes());
        try
        {
            xmlParser.setInput(input, "UTF-8");
            int eventType = xmlParser.getEventType();
            // employee, mobile and telephone hold the objects being filled; they live outside the
            // loop because each child value arrives at a separate START_TAG event.
            CompanyContact employee = null;
            // Created at resultCode and used at the following resultInfo; a resultInfo with no
            // resultCode before it is ignored.
            ContactsSearchResult searchResult = null;
            CompanyContact.MobileInfo mobile = null;
            CompanyContact.TelephoneInfo telephone = null;
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName() is null for text and document events, and equalsIgnoreCase(null)
                // returns false, so those events match no branch.
                String eleName = xmlParser.getName();
                UcsLog.d(TAG, "xmlParser.getName()=" + eleName);
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("resultCode".equalsIgnoreCase(eleName))
                    {
                        searchResult = new ContactsSearchResult();
                        // nextText() reads the element's text and leaves the parser on its
                        // END_TAG, so the next() at the bottom of the loop moves past this
                        // element.
                        searchResult.resultCode = xmlParser.nextText();
                    }
                    else if ("resultInfo".equalsIgnoreCase(eleName) && searchResult != null)
                    {
                        searchResult.resultInfo = xmlParser.nextText();
                        // The result is stored before its code is checked, so a failed reply still
                        // reaches the caller under "result".
                        map.put("result", searchResult);
                        // Example: a code of 200 clears searchResult and parsing goes on to the
                        // employees; a code of 500 returns the map at once with only "result" in
                        // it. A null getResultCode() is treated like "200".
                        if (searchResult.getResultCode() == null
                                || "200".equals(searchResult.getResultCode()))
                        {
                            searchResult = null;
                        }
                        else
                        {
                            // The finally block below still closes the input stream on this early
                            // return.
                            return map;// 只要有一个请求失败，就不再解析其他内容
                        }
                    }
                    else if ("employee".equalsIgnoreCase(eleName))
                    {
                        // Each new employee resets mobile and telephone, so number parts from the
                        // previous employee cannot carry over into this one.
                        employee = new CompanyContact();
                        mobile = null;
                        telephone = null;
                        // The id is the first attribute of the employee tag, taken by position
                        // whatever its name, and passed through
                        // SystemUtil.constructSipAccountIfNeed before it is stored.
                        employee.setId(
                                SystemUtil.constructSipAccountIfNeed(xmlParser.getAttributeValue(0)));
                    }
                    else if (employee != null)
                    {
                        if ("name".equalsIgnoreCase(eleName))
                        {
                            // Each plain field takes the element's text as it stands; an empty
                            // element stores an empty string.
                            employee.setName(xmlParser.nextText());
                        }
                        else if ("nick-name".equalsIgnoreCase(eleName))
                        {
                            employee.setNickName(xmlParser.nextText());
                        }
                        else if ("enname".equalsIgnoreCase(eleName))
                        {
                            // The enname element is stored through setPinyinName.
                            employee.setPinyinName(xmlParser.nextText());
                        }
                        else if ("address".equalsIgnoreCase(eleName))
                        {
                            employee.setAddress(xmlParser.nextText());
                        }
                        else if ("email".equalsIgnoreCase(eleName))
                        {
                            employee.setEmail(xmlParser.nextText());
                        }
                        else if ("head".equalsIgnoreCase(eleName))
                        {
                            employee.setHead(xmlParser.nextText());
                        }
                        else if ("mobcountryno1".equalsIgnoreCase(eleName))
                        {
                            // Mobiles are built from pairs: mobcountrynoN creates the MobileInfo
                            // and stores the country code, and the following mobileN fills the
                            // number. Example: mobcountryno1 86 then mobile1 12345 adds one entry;
                            // a mobile1 that comes before any mobcountryno in this employee is
                            // skipped because mobile is still null.
                            mobile = employee.new MobileInfo();
                            mobile.mobCountryNo = xmlParser.nextText();
                        }
                        else if ("mobile1".equalsIgnoreCase(eleName))
                        {
                            if (mobile != null)
                            {
                                mobile.mobile = xmlParser.nextText();
                                UcsLog.d(TAG, "mobileInfo=" + mobile);
                                // The entry is added only if SystemUtil.isEmpty rejects the
                                // number, so a country code with an empty number is dropped.
                                if (!SystemUtil.isEmpty(mobile.mobile))
                                {
                                    employee.addMobile(mobile);
                                }
                            }
                        }
                        else if ("mobcountryno2".equalsIgnoreCase(eleName))
                        {
                            // The second slot starts a fresh MobileInfo, replacing the reference
                            // held in mobile.
                            mobile = employee.new MobileInfo();
                            mobile.mobCountryNo = xmlParser.nextText();
                        }
                        else if ("mobile2".equalsIgnoreCase(eleName))
                        {
                            if (mobile != null)
                            {
                                mobile.mobile = xmlParser.nextText();
                                UcsLog.d(TAG, "mobileInfo=" + mobile);
                                if (!SystemUtil.isEmpty(mobile.mobile))
                                {
                                    employee.addMobile(mobile);
                                }
                            }
                        }
                        else if ("outlinecountryno1".equalsIgnoreCase(eleName))
                        {
                            // Telephones take three parts in order: outlinecountrynoN creates the
                            // TelephoneInfo, quhaoN sets the area code, and telphoneN sets the
                            // number and adds the entry if the number is non-empty. Example:
                            // outlinecountryno1 86, quhao1 0755, telphone1 1234567 gives one entry
                            // with all three fields; a quhao or telphone that comes before any
                            // outlinecountryno in this employee is skipped because telephone is
                            // null.
                            telephone = employee.new TelephoneInfo();
                            telephone.outLineCountryNo = xmlParser.nextText();
                        }
                        else if ("quhao1".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.quHao = xmlParser.nextText();
                            }
                        }
                        else if ("telphone1".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.telphone = xmlParser.nextText();
                                UcsLog.d(TAG, "telephoneInfo=" + telephone);
                                if (!SystemUtil.isEmpty(telephone.telphone))
                                {
                                    employee.addTelephone(telephone);
                                }
                            }
                        }
                        else if ("outlinecountryno2".equalsIgnoreCase(eleName))
                        {
                            // Slots 2 to 5 repeat the slot 1 pattern, each outlinecountrynoN
                            // starting a new TelephoneInfo.
                            telephone = employee.new TelephoneInfo();
                            telephone.outLineCountryNo = xmlParser.nextText();
                        }
                        else if ("quhao2".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.quHao = xmlParser.nextText();
                            }
                        }
                        else if ("telphone2".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.telphone = xmlParser.nextText();
                                UcsLog.d(TAG, "telephoneInfo=" + telephone);
                                if (!SystemUtil.isEmpty(telephone.telphone))
                                {
                                    employee.addTelephone(telephone);
                                }
                            }
                        }
                        else if ("outlinecountryno3".equalsIgnoreCase(eleName))
                        {
                            telephone = employee.new TelephoneInfo();
                            telephone.outLineCountryNo = xmlParser.nextText();
                        }
                        else if ("quhao3".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.quHao = xmlParser.nextText();
                            }
                        }
                        else if ("telphone3".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.telphone = xmlParser.nextText();
                                UcsLog.d(TAG, "telephoneInfo=" + telephone);
                                if (!SystemUtil.isEmpty(telephone.telphone))
                                {
                                    employee.addTelephone(telephone);
                                }
                            }
                        }
                        else if ("outlinecountryno4".equalsIgnoreCase(eleName))
                        {
                            telephone = employee.new TelephoneInfo();
                            telephone.outLineCountryNo = xmlParser.nextText();
                        }
                        else if ("quhao4".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.quHao = xmlParser.nextText();
                            }
                        }
                        else if ("telphone4".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.telphone = xmlParser.nextText();
                                UcsLog.d(TAG, "telephoneInfo=" + telephone);
                                if (!SystemUtil.isEmpty(telephone.telphone))
                                {
                                    employee.addTelephone(telephone);
                                }
                            }
                        }
                        else if ("outlinecountryno5".equalsIgnoreCase(eleName))
                        {
                            telephone = employee.new TelephoneInfo();
                            telephone.outLineCountryNo = xmlParser.nextText();
                        }
                        else if ("quhao5".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.quHao = xmlParser.nextText();
                            }
                        }
                        else if ("telphone5".equalsIgnoreCase(eleName))
                        {
                            if (telephone != null)
                            {
                                telephone.telphone = xmlParser.nextText();
                                UcsLog.d(TAG, "telephoneInfo=" + telephone);
                                if (!SystemUtil.isEmpty(telephone.telphone))
                                {
                                    employee.addTelephone(telephone);
                                }
                            }
                        }
                        else if ("depart".equalsIgnoreCase(eleName))
                        {
                            // Department text is stored as it stands, like the other plain fields.
                            employee.setDepart(xmlParser.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // A contact joins the list only at its closing employee tag; an employee still
                    // open when parsing stops is not added.
                    if ("employee".equalsIgnoreCase(eleName) && employee != null)
                    {
                        UcsLog.d(TAG, "employee=" + employee.toString());
                        employeeList.add(employee);
                        // Clearing employee makes later field tags be ignored until the next
                        // employee start tag.
                        employee = null;
                    }
                    break;
                default:
                    break;
                }
                // Moves to the next event; any nextText() call above has already used up the text
                // and end tag of the element it read.
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
            // Any parse error, including malformed XML, ends the loop; employees finished before
            // the error stay in employeeList and are still returned.
            e.printStackTrace();
            UcsLog.d(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                input.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        // Reached after the loop ends or after an exception, never after the early return above.
        map.put("employeeList", employeeList);
        return map;
    }

    /**
     * 解析ResultCode和ResultInfo结果串
     * <xmlt>
     * <ResultCode>0</ResultCode>
     * <ResultInfo>Succeed</ResultInfo>
     * </xmlt>
     */
    private static String[] parsValidCodeResult(String validCodeResult)
    {
        // Index 0 holds the code, which stays "9999" when no ResultCode is read or parsing fails;
        // index 1 holds the info text and stays null when no ResultInfo element is seen.
        String[] codeAndInfo = new String[2];
        codeAndInfo[0] = "9999";
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStream input = new ByteArrayInputStream(validCodeResult.getBytes());
        try
        {
            xmlParser.setInput(input, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String eleName = xmlParser.getName();
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Names are matched case-insensitively, so ResultCode and resultCode both
                    // count; if an element appears more than once, the last one wins.
                    if ("ResultCode".equalsIgnoreCase(eleName))
                    {
                        codeAndInfo[0] = xmlParser.nextText();
                    }
                    else if ("ResultInfo".equalsIgnoreCase(eleName))
                    {
                        codeAndInfo[1] = xmlParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                input.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        // The whole input XML and the parsed pair are logged at info level on every call.
        LogUtil.i(TAG, "Method parsValidCodeResult(xml=" + validCodeResult + "), result="
                + Arrays.toString(codeAndInfo));
        return codeAndInfo;
    }

    /**
     * 解析绑定业主按钮返回串
     * <xmlt>
     * <resultCode>0</resultCode>
     * <resultInfo>xxxx</resultInfo>
     * </xmlt>
     * <p>
     * 
     */
    public static String parseOwnerBindResult(String ownerBindResult)
    {
        // Only the code is returned, and the resultInfo text is not read; the lowercase resultCode
        // matches because parseResultCode compares names case-insensitively.
        return parseResultCode(ownerBindResult);
    }

    /**
     * 解析绑定成员第一步请求的串
     * <xmlt>
     * <ResultCode>0</ResultCode>
     * <ResultInfo>Succeed</ResultInfo>
     * </xmlt>
     * <p>
     * 
     */
    public static String[] parseMemberBindValidCodeResult(String memberBindValidCodeResult)
    {
        // Returns both code and info as a two-element array, unlike the second step, which returns
        // only the code.
        return parsValidCodeResult(memberBindValidCodeResult);
    }

    /**
     * 解析绑定成员第二步请求的串
     * <xmlt>
     * <resultCode>0</resultCode>
     * <resultInfo>xxxx</resultInfo>
     * </xmlt>
     * <p>
     * 
     */
    public static String parseMemberBindResult(String memberBindResult)
    {
        // Uses the same code-only parsing as the owner bind reply.
        return parseResultCode(memberBindResult);
    }

    /**
     * <xmlt>
     * <ResultCode>0</ResultCode>
     * <ResultInfo>Succeed</ResultInfo>
     * </xmlt>
     */
    public static String parseOwnerUnbindResult(String unbindResult)
    {
        // Uses the same code-only parser, so the ResultInfo text is not returned.
        return parseResultCode(unbindResult);
    }

    /**
     * Returns the text of the last ResultCode element, matched case-insensitively, or "9999" when
     * none is found or the XML cannot be parsed. Example: <xmlt><resultCode>0</resultCode></xmlt>
     * gives "0".
     */
    private static String parseResultCode(String result)
    {
        String resultCode = "9999";
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStream input = new ByteArrayInputStream(result.getBytes());
        try
        {
            xmlParser.setInput(input, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String eleName = xmlParser.getName();
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("ResultCode".equalsIgnoreCase(eleName))
                    {
                        // nextText() returns an empty string for <ResultCode/>, so an empty
                        // element gives "" rather than the default.
                        resultCode = xmlParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                input.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return resultCode;
    }

    /**
     * 解析绑定成员查询认证码通过后的请求串 <xmlt> <ResultCode>200</ResultCode> <ResultInfo>在多个账号中</ResultInfo>
     * </xmlt> <ResultInfo>中返回的是业主所在的各个区号，各个号码以|分开，如：0055
     * |0755|86|0571。业主没有设置区号则为默认区号0086
     */
    public static List<String> parseBindMemberList(String resultXml)
    {
        // Returns the list for code "0", which may be empty, and null for any other code or a
        // parse error, so callers must tell null apart from empty.
        List<String> accountList = new LinkedList<String>();
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStream input = new ByteArrayInputStream(resultXml.getBytes());
        try
        {
            xmlParser.setInput(input, "UTF-8");
            int eventType = xmlParser.getEventType();
            // With these defaults, a reply without ResultCode counts as failure and gives null.
            String resultCode = "9999";
            String resultInfo = "";
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String eleName = xmlParser.getName();
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("ResultCode".equalsIgnoreCase(eleName))
                    {
                        resultCode = xmlParser.nextText();
                    }
                    else if ("ResultInfo".equals(eleName))
                    {
                        // This branch is reached only for the exact name ResultInfo, since this
                        // test is case-sensitive unlike the ResultCode test; the null check below
                        // keeps resultInfo non-null before split().
                        resultInfo = xmlParser.nextText();
                        if (resultInfo == null)
                        {
                            resultInfo = "";
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventType = xmlParser.next();
            }
            // Here only code "0" counts as success.
            if ("0".equals(resultCode))
            {
                // The bar is escaped because split() takes a regular expression. Example: "0055
                // |0755|86" splits into "0055 ", "0755" and "86"; each part is trimmed, passed
                // through SystemUtil.getUserNumFromUri, and added only if the result is non-empty.
                String[] phoneNums = resultInfo.split("\\|");
                if (phoneNums != null)
                {
                    for (String phoneNum : phoneNums)
                    {
                        phoneNum = phoneNum.trim();
                        phoneNum = SystemUtil.getUserNumFromUri(phoneNum);
                        if (!TextUtils.isEmpty(phoneNum))
                        {
                            accountList.add(phoneNum);
                        }
                    }
                }
            }
            else
            {
                // Any code other than "0" discards the list.
                accountList = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG, e.getMessage());
            // A parse error also gives null, even if the code had already been read.
            accountList = null;
        }
        // Logs the input XML and the final list, or null, at info level.
        UcsLog.i(TAG, "Method parseBindMemberList(xml=" + resultXml + ") end, list="
                + accountList);
        return accountList;
    }

    /**
     * 解析群发短信返回结果串
     * 
     * <string>yes</string>
     */
    public static String parseSendMessageResult(String resultXml)
    {
        // Returns the text of the SendSMSResult element, or an empty string if it is missing or
        // parsing fails; the text is passed back as it stands for the caller to interpret.
        String sendResult = "";
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStream input = new ByteArrayInputStream(resultXml.getBytes());
        try
        {
            xmlParser.setInput(input, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String eleName = xmlParser.getName();
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Matched case-insensitively; a later SendSMSResult overwrites an earlier one.
                    if ("SendSMSResult".equalsIgnoreCase(eleName))
                    {
                        sendResult = xmlParser.nextText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;
                }
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                input.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return sendResult;
    }

    /**
     * 构造提交身份认证资料的xml串
     */
    public static String constructSecurityBookCommit(String applyNo, String deviceInfo,
            String imei)
    {
        // Uses the same envelope layout as the address-book search builder, with SubmitApply as
        // the operation and an empty string returned on any failure.
        String xmlStr = "";
        StringWriter writer = null;
        try
        {
            writer = new StringWriter();
            XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
            serializer.setOutput(writer);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.startDocument("utf-8", null);
            serializer.startTag("", "soap:Envelope");
            serializer.attribute("", "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            serializer.attribute("", "xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
            serializer.attribute("", "xmlns:soap", "http://schemas.xmlsoap.org/soap/envelope/");
            serializer.startTag("", "soap:Body");
            serializer.startTag("", "SubmitApply");
            serializer.attribute("", "xmlns", "http://tempuri.org/");

            // 申请编号
            serializer.startTag("", "applyNO");
            serializer.text(applyNo);
            serializer.endTag("", "applyNO");

            // Element names are written exactly as given, including the capitalised applyNO above;
            // the three parameters go out in the fixed order applyNO, deviceInfo, imei.
            serializer.startTag("", "deviceInfo");
            serializer.text(deviceInfo);
            serializer.endTag("", "deviceInfo");

            serializer.startTag("", "imei");
            serializer.text(imei);
            serializer.endTag("", "imei");

            serializer.endTag("", "SubmitApply");
            serializer.endTag("", "soap:Body");
            serializer.endTag("", "soap:Envelope");
            // Closing the document flushes everything into writer before it is read on the next
            // line.
            serializer.endDocument();
            xmlStr = writer.toString();
        }
        catch (XmlPullParserException e)
        {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (writer != null)
            {
                try
                {
                    writer.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return xmlStr;
    }

    /**
     * Returns the text of the last ResultCode element, matched case-insensitively, or null when
     * none is found or parsing fails; unlike parseResultCode there is no "9999" default.
     */
    public static String parseSecurityBookInfo(String result)
    {
        XmlPullParser xmlParser = Xml.newPullParser();
        InputStream input = new ByteArrayInputStream(result.getBytes());
        String resultCode = null;
        try
        {
            xmlParser.setInput(input, "UTF-8");
            int eventType = xmlParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String eleName = xmlParser.getName();
                switch (eventType)
                {
                case XmlPullParser.START_DOCUMENT:
                    break;
                default:
                    // Every event except START_DOCUMENT lands in this default branch, so the
                    // explicit START_TAG test is what limits reads to start tags.
                    if (XmlPullParser.START_TAG == eventType && "ResultCode".equalsIgnoreCase(eleName))
                    {
                        resultCode = xmlParser.nextText();
                    }
                    break;
                }
                eventType = xmlParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UcsLog.d(TAG, e.getMessage());
        }
        finally
        {
            try
            {
                input.close();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        return resultCode;
    }
}
