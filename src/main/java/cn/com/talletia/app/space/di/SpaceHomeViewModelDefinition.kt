/*
 * Builds a SpaceHomeViewModel for Koin by resolving SpaceHomeRepository from the calling scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * description ： 空间首页 ViewModel
 */
internal object SpaceHomeViewModelDefinition : (Scope, DefinitionParameters) -> SpaceHomeViewModel {
    /**
     * Resolution fails at call time if no SpaceHomeRepository binding is reachable from this
     * scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceHomeViewModel =
        SpaceHomeViewModel(scope.get<SpaceHomeRepository>())
}
