/*
 * Builds a SpaceDetailViewModel for Koin from the SpaceDetailRepository found in the scope passed
 * to invoke.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * description ： 空间详情 ViewModel
 */
internal object SpaceDetailViewModelDefinition : (Scope, DefinitionParameters) -> SpaceDetailViewModel {
    /**
     * With the factory binding in SpaceReposModule, each ViewModel built here receives its own
     * repository instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceDetailViewModel =
        SpaceDetailViewModel(scope.get<SpaceDetailRepository>())
}
