/*
 * Builds a SpaceCreateViewModel for Koin, resolving its SpaceCreateRepository from the scope
 * passed in.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceCreateRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceCreateViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * description ： 创建空间 ViewModel
 */
internal object SpaceCreateViewModelDefinition : (Scope, DefinitionParameters) -> SpaceCreateViewModel {
    /**
     * Parameters passed with the request are ignored; only the scope is used.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceCreateViewModel =
        SpaceCreateViewModel(scope.get<SpaceCreateRepository>())
}
