package cn.com.talletia.app.space.ui.activity

import java.io.Serializable

/**
 * The participants picked for a space's members or admins: the chosen people and departments, by id.
 */
class ContactDeptSimpleInfo(
    var contacts: List<String>? = null,
    var depts: List<String>? = null
) : Serializable
