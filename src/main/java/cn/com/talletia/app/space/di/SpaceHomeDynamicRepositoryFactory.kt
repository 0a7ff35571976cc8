/*
 * Koin definition function building a SpaceHomeDynamicRepository from two scope-resolved
 * dependencies.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeDynamicRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [SpaceHomeDynamicRepository]：动态列表。 */
object SpaceHomeDynamicRepositoryFactory : (Scope, DefinitionParameters) -> SpaceHomeDynamicRepository {
    /**
     * Each get() is typed by its constructor slot, so argument order decides which type is looked
     * up.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceHomeDynamicRepository =
        SpaceHomeDynamicRepository(scope.get(), scope.get())
}
