package com.talletia.softda.sdk_ucsp.bean;

import java.util.List;

/** The conference servers, as the SDK lists them in JSON: {"list": [...]}. */
public class ConfConfigList
{
    private List<ConfConfig> list;

    public List<ConfConfig> getList()
    {
        return list;
    }
}
