/*
 * Koin definition function creating an EditorParentContentRepository whose single dependency comes
 * from the given scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorParentContentRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditorParentContentRepositoryFactory : (Scope, DefinitionParameters) -> EditorParentContentRepository {
    /**
     * Resolution throws if Koin has no definition for that dependency's type; parameters are
     * unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditorParentContentRepository =
        EditorParentContentRepository(scope.get())
}
