/*
 * Koin definition function that constructs a ContentDetailRepository from two dependencies
 * resolved through the scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [ContentDetailRepository]：内容详情。 */
object ContentDetailRepositoryFactory : (Scope, DefinitionParameters) -> ContentDetailRepository {
    /**
     * Each scope.get() looks up the type of its positional constructor slot; parameters go unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContentDetailRepository =
        ContentDetailRepository(scope.get(), scope.get())
}
