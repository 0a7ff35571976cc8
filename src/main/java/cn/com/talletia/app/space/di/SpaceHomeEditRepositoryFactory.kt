/*
 * Koin definition function that creates a SpaceHomeEditRepository whose one dependency comes from
 * the calling scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeEditRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [SpaceHomeEditRepository]：编辑空间。 */
object SpaceHomeEditRepositoryFactory : (Scope, DefinitionParameters) -> SpaceHomeEditRepository {
    /**
     * Parameters are ignored, so callers cannot supply values here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceHomeEditRepository =
        SpaceHomeEditRepository(scope.get())
}
