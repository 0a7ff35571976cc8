/*
 * Koin definition function building a SpaceHomeSearchRepository from two dependencies looked up in
 * the scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeSearchRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [SpaceHomeSearchRepository]：空间首页搜索。 */
object SpaceHomeSearchRepositoryFactory : (Scope, DefinitionParameters) -> SpaceHomeSearchRepository {
    /**
     * Both lookups infer their type from constructor position; parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceHomeSearchRepository =
        SpaceHomeSearchRepository(scope.get(), scope.get())
}
