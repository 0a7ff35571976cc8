/*
 * Gson data holder for three string fields, IA, GA and DA. Each has a plain getter and setter, and
 * each field name is also its JSON key. No value is checked or converted, so a missing key simply
 * leaves its field null.
 */
package cn.com.talletia.lib.zm.module.contact.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

public class GroupRestrictionInfo extends AppJsonEntity {

    private String IA;
    private String GA;
    private String DA;

    public String getIA() {
        return IA;
    }

    public void setIA(String IA) {
        this.IA = IA;
    }

    public String getGA() {
        return GA;
    }

    public void setGA(String GA) {
        this.GA = GA;
    }

    public String getDA() {
        return DA;
    }

    public void setDA(String DA) {
        this.DA = DA;
    }
}
