package com.talletia.softda.moa.pubaccount.bean;

/**
 * A call that a page makes through the moa_client bridge, as JSON: which app, module and function
 * it asks for, the function's options (JSON text), and the page function that takes the answer.
 */
public class MoaClientBean {
    private String appid;
    private String module;
    private String func;
    private String options;
    private String callback;

    public String getAppid() {
        return appid;
    }

    public String getModule() {
        return module;
    }

    public String getFunc() {
        return func;
    }

    public String getOptions() {
        return options;
    }

    public String getCallback() {
        return callback;
    }
}
