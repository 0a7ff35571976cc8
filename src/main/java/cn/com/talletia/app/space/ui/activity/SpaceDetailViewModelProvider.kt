/*
 * Supplies SpaceDetailViewModel as a factory function. Each invoke asks Koin for the view model
 * bound to the given owner, passing the optional qualifier and parameters through.
 */
package cn.com.talletia.app.space.ui.activity

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * 为空间详情页面提供SpaceDetailViewModel
 */
class SpaceDetailViewModelProvider(private val owner: LifecycleOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : () -> ViewModel {
    /**
     * The declared return type is ViewModel, so callers must cast to reach SpaceDetailViewModel
     * members.
     */
    override fun invoke(): ViewModel = owner.getViewModel(SpaceDetailViewModel::class, qualifier, parameters)
}
