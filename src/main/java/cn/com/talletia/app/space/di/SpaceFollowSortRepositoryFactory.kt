/*
 * Koin can use this object as a definition lambda because it implements the (Scope,
 * DefinitionParameters) function type.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceFollowSortRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [SpaceFollowSortRepository]：关注列表排序。 */
object SpaceFollowSortRepositoryFactory : (Scope, DefinitionParameters) -> SpaceFollowSortRepository {
    /**
     * Builds a new SpaceFollowSortRepository on each call from one scope-resolved dependency.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceFollowSortRepository =
        SpaceFollowSortRepository(scope.get())
}
