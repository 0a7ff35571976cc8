/*
 * Password rule data carried by CallConfManageNotifyPara: a password, a rule, and hints in two
 * languages.
 */
package com.talletia.softda.sdk.ucsp.bean;


public class PwdCheckRuleInfo implements java.io.Serializable
{
    public String confPassword;
    public String hint;
    public String hintEn;
    public String pwdRule;
}
