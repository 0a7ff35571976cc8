/*
 * Koin definition function creating a SpaceHomeAtRepository from a single dependency looked up in
 * the scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeAtRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [SpaceHomeAtRepository]：@ 信息。 */
object SpaceHomeAtRepositoryFactory : (Scope, DefinitionParameters) -> SpaceHomeAtRepository {
    /**
     * Throws if the scope cannot resolve the dependency type; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceHomeAtRepository =
        SpaceHomeAtRepository(scope.get(), )
}
