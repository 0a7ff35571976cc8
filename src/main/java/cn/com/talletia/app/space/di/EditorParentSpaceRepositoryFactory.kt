/*
 * Koin definition function that builds an EditorParentSpaceRepository, injecting mSpaceApi from
 * the scope it is called with.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository]：选择父级空间。 */
object EditorParentSpaceRepositoryFactory : (Scope, DefinitionParameters) -> EditorParentSpaceRepository {
    /**
     * Returns a new repository on every call; the definition parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditorParentSpaceRepository =
        EditorParentSpaceRepository(
            mSpaceApi = scope.get(),
        )
}
