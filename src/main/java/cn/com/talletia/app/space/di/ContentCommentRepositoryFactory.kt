/*
 * Koin definition function that builds a ContentCommentRepository, fetching its contentApi from
 * the scope passed in.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.ContentCommentRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [cn.com.talletia.app.space.data.repository.ContentCommentRepository]：内容详情评论。 */
object ContentCommentRepositoryFactory : (Scope, DefinitionParameters) -> ContentCommentRepository {
    /**
     * Parameters are ignored; scope.get() infers the type to look up from the contentApi argument.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContentCommentRepository =
        ContentCommentRepository(
            contentApi = scope.get(),
        )
}
