/*
 * Koin definition function producing an EditorParentSpaceSearchRepository from one scope-resolved
 * dependency.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorParentSpaceSearchRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditorParentSpaceSearchRepositoryFactory : (Scope, DefinitionParameters) -> EditorParentSpaceSearchRepository {
    /**
     * The dependency type is inferred from the constructor's first parameter; parameters are
     * unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditorParentSpaceSearchRepository =
        EditorParentSpaceSearchRepository(scope.get())
}
