/*
 * Koin definition function constructing a SpaceMimeRepository, with mSpaceApi resolved from the
 * scope it receives.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceMimeRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [cn.com.talletia.app.space.data.repository.SpaceMimeRepository]：我的空间数据仓库。 */
object SpaceMimeRepositoryFactory : (Scope, DefinitionParameters) -> SpaceMimeRepository {
    /**
     * Throws if Koin holds no definition for the type of mSpaceApi; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceMimeRepository =
        SpaceMimeRepository(
            mSpaceApi = scope.get(),
        )
}
