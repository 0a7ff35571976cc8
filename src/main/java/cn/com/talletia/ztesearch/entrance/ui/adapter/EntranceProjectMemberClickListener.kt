/*
 * Callback reporting a member click with group and child positions and checked state.
 */
package cn.com.talletia.ztesearch.entrance.ui.adapter

import cn.com.talletia.ztesearch.entrance.data.EntranceProjectMember

interface EntranceProjectMemberClickListener {

    fun onMemberClick(groupPosition: Int, childPosition: Int, member: EntranceProjectMember, checked:Boolean)
}
