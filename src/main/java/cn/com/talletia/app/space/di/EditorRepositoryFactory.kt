/*
 * Koin definition function that builds an EditorRepository with one dependency taken from the
 * scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditorRepositoryFactory : (Scope, DefinitionParameters) -> EditorRepository {
    /**
     * Passed parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EditorRepository =
        EditorRepository(scope.get())
}
