/*
 * Supplies the member-setting view model on demand: each invoke asks Koin, through getViewModel on
 * the stored lifecycle owner, for a SpaceMemberSettingViewModel with the given qualifier and
 * parameters, either of which may be null.
 */
package cn.com.talletia.app.space.ui.activity

import androidx.lifecycle.LifecycleOwner
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SpaceMemberSettingViewModelProvider(
    private val owner: LifecycleOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<SpaceMemberSettingViewModel> {
    override fun invoke(): SpaceMemberSettingViewModel = owner.getViewModel(
        SpaceMemberSettingViewModel::class,
        qualifier,
        parameters
    )

}
