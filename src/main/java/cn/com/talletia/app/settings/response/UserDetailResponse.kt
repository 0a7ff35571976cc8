/*
 * Response holding a user's account, personal and enterprise details.
 */
package cn.com.talletia.app.settings.response

/**
 * Only accountId, userId and accountStatus are non-null types; every other field, including
 * userAttributes, may be null.
 */
data class UserDetailResponse(
    val accountId: String,
    val userId: String,
    /** 账户状态 */
    val accountStatus: String,
    val userName: String?,
    val phone: String?,
    val email: String?,
    val gender: String?,
    val userType: String?,
    val personName: String?,
    val avatar: String?,
    val enterpriseCode: String?,
    val enterpriseCategoryCode: String?,
    val enterpriseCategoryParentCode: String?,
    val enterpriseNameCn: String?,
    val enterpriseNameEn: String?,
    val userAttributes: UserAttribute?
) {
    /**
     * Nested attributes holding only a nullable English name.
     */
    data class UserAttribute(
        val englishName: String?
    )
}
