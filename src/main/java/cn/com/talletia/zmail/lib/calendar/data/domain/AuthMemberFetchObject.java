/*
 * Builds the parameter objects used to page through authorized members. The overloads chain down
 * to the six-argument from, which copies each argument into the public fields of a new instance.
 * The five-argument form derives type from isAuthToMe: "2" when true and "1" otherwise.
 * fromOpenToAll fixes page 1, isAuthToMe true, type TYPE_TO_ALL and authType "3", and passes the
 * current email as authAccountNo.
 */
package cn.com.talletia.zmail.lib.calendar.data.domain;

public class AuthMemberFetchObject {

    static final String TYPE_TO_ALL = "4";

    public int pageNo;

    public String authType;

    public String type;

    public boolean isAuthToMe;

    public String findUserNO;

    public String authAccountNo;


    public static AuthMemberFetchObject from(int pageNo, boolean isAuthToMe, String authType, String authAccountNo){
        // findUserNO is left null, and type is derived from isAuthToMe in the next overload.
        return from(pageNo, isAuthToMe, authType, authAccountNo, null);
    }
    public static AuthMemberFetchObject from(int pageNo, boolean isAuthToMe, String authType, String authAccountNo,
                                             String findUserNO){
        String type = isAuthToMe ? "2" : "1";
        return from(pageNo, isAuthToMe, type, authType, authAccountNo, findUserNO);
    }
    public static AuthMemberFetchObject from(int pageNo, boolean isAuthToMe, String type, String authType,
                                             String authAccountNo, String findUserNO){
        AuthMemberFetchObject mo = new AuthMemberFetchObject();
        mo.authAccountNo = authAccountNo;
        mo.authType = authType;
        mo.pageNo = pageNo;
        mo.isAuthToMe = isAuthToMe;
        mo.findUserNO = findUserNO;
        mo.type = type;
        return mo;
    }

    public static AuthMemberFetchObject fromOpenToAll(String curEmail, String findUserNO){
        return from(1, true, TYPE_TO_ALL, "3", curEmail, findUserNO);
    }
}
