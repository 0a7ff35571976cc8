/*
 * Maps release and test environments to integer codes 0 and 1.
 */
package cn.com.talletia.html.type

/**
 * 环境类型的枚举类
 */
enum class EnumEnvType(val value:Int) {
    RELEASE(0),
    TEST(1)
}
