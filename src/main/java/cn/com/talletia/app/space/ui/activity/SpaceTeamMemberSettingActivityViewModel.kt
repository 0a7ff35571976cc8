/*
 * Gives any lifecycle owner a lazy delegate that resolves SpaceMemberSettingViewModel through Koin
 * with the optional qualifier and parameters.
 */
package cn.com.talletia.app.space.ui.activity

import androidx.lifecycle.LifecycleOwner
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * SpaceTeamMemberSettingActivity ViewModel注入构造
 *
 */
fun LifecycleOwner.spaceMemberSettingViewModel(
    qualifier: Qualifier? = null,
    parameters: ParametersDefinition? = null
): Lazy<SpaceMemberSettingViewModel> {
    val lifecycleOwner = this
    // The lookup runs on the first read of the Lazy, and later reads reuse that instance.
    return lazy { lifecycleOwner.getViewModel(SpaceMemberSettingViewModel::class, qualifier, parameters) }
}
