/*
 * Lists why a session ended and maps each reason to and from its ordinal, so constant order is the
 * encoding.
 */
package cn.com.talletia.account

enum class LoginReason{
    NORMAL,//正常登出
    PASSWORD_CHANGED,//密码改变
    DEVICE_CHANGED,//换设备登录
    USER_DELETED,//用户被删除
    UNEXPECTED,
    UNUSED_MAX_DAY,
    ;
    fun isEquals(reason:Int):Boolean{
        return ordinal==reason
    }
    companion object{
        /**
         * Out-of-range values such as -1 or 6 give NORMAL; 2 gives DEVICE_CHANGED.
         */
        fun getReason(reason:Int):LoginReason{
            if(reason>=0&&reason<LoginReason.values().size){
                return values()[reason]
            }
            return NORMAL
        }
    }
}
