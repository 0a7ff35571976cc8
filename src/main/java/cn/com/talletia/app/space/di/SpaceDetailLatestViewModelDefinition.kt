/*
 * Builds a SpaceDetailLatestViewModel for Koin, pulling its SpaceDetailLatestRepository from the
 * given scope, where SpaceReposModule declares that repository as a factory.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailLatestViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * description ： 空间详情最新 ViewModel
 */
internal object SpaceDetailLatestViewModelDefinition : (Scope, DefinitionParameters) -> SpaceDetailLatestViewModel {
    /**
     * The definition parameters go unused, so the repository comes only from the scope.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceDetailLatestViewModel =
        SpaceDetailLatestViewModel(scope.get<SpaceDetailLatestRepository>())
}
