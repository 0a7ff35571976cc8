/*
 * Holds a response body with its result code, both fixed at construction. getQueryVersionInfo
 * parses the body with Gson on each call and returns a new list every time. Nothing is cached.
 */
package com.talletia.softda.modules.message.event;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talletia.softda.moa.bean.QueryVersionInfo;

import java.util.ArrayList;
import java.util.List;

/** Posted on the event bus. */
public class UserInfoEvent
{
    private String responseBody;
    private int resultCode;

    public UserInfoEvent(String responseBody, int resultCode)
    {
        this.responseBody = responseBody;
        this.resultCode = resultCode;
    }

    public String getResponseBody()
    {
        return responseBody;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    /**
     * The versions that the response body carries: a JSON array of them, or one; empty when the body
     * holds none or can't be read.
     */
    public List<QueryVersionInfo> getQueryVersionInfo()
    {
        List<QueryVersionInfo> list = new ArrayList<>();
        try
        {
            // A null body goes to the parser as an empty string instead of null. Any top-level
            // value that is neither an array nor an object matches no branch below and leaves the
            // list empty.
            JsonElement json = JsonParser.parseString(responseBody == null ? "" : responseBody);
            Gson gson = new Gson();
            if (json.isJsonArray())
            {
                for (JsonElement item : json.getAsJsonArray())
                {
                    // Each array element becomes one entry, in order. The body [{...},{...}] gives
                    // two versions, and the body {...} gives one through the object branch.
                    list.add(gson.fromJson(item, QueryVersionInfo.class));
                }
            }
            else if (json.isJsonObject())
            {
                list.add(gson.fromJson(json, QueryVersionInfo.class));
            }
        }
        catch (JsonParseException e)
        {
            // A parse failure returns whatever was collected so far. If one array element fails to
            // convert, the elements before it stay in the list.
            return list;
        }
        return list;
    }
}
