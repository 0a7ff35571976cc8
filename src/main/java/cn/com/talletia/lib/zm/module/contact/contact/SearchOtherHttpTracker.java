/*
 * Supplies the reporting fields and three fixed operation descriptions used by BaseAppHttpTracker
 * to log contact searches: one for the request, one for success and one for failure. The
 * constructor sets the tag and platform, system, app and subsystem names, and getIns returns a
 * newly built tracker each time.
 */
package cn.com.talletia.lib.zm.module.contact.contact;

import cn.com.talletia.app.base.track.BaseAppHttpTracker;

/**
 * 埋点打印的类
 */
public class SearchOtherHttpTracker extends BaseAppHttpTracker {
    final String Operate_Desc_Request = "SearchOthersCalRequest";
    final String Operate_Desc_Success = "SearchOthersCalSuccess";
    final String Operate_Desc_Failed = "SearchOthersCalFailed";

    public SearchOtherHttpTracker(){
        setSyslogtag("itp-contact-client-mnt");
        setPLAT_NAME("ITP");
        setSYS_NAME("ITC");
        setAPP_NAME("CONTACT");
        setSUBSYS_NAME("CONTACT");
    }
    public static SearchOtherHttpTracker getIns(){
        return new SearchOtherHttpTracker();
    }

    @Override
    protected String operateDescRequest() {
        return Operate_Desc_Request;
    }

    @Override
    protected String operateDescSuccess() {
        return Operate_Desc_Success;
    }

    @Override
    protected String operateDescFailed() {
        return Operate_Desc_Failed;
    }
}
