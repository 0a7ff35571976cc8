/*
 * Koin definition function creating a SpaceHomeVisitRepository with one dependency taken from the
 * scope.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeVisitRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [SpaceHomeVisitRepository]：访问量。 */
object SpaceHomeVisitRepositoryFactory : (Scope, DefinitionParameters) -> SpaceHomeVisitRepository {
    /**
     * Each call constructs a new repository; parameters are unused.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceHomeVisitRepository =
        SpaceHomeVisitRepository(scope.get())
}
