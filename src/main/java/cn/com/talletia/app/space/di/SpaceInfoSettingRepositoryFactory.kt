/*
 * Koin definition function that builds a SpaceInfoSettingRepository, filling its mSpaceApi from
 * the scope given to invoke.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** [cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository]：设置空间基础信息。 */
object SpaceInfoSettingRepositoryFactory : (Scope, DefinitionParameters) -> SpaceInfoSettingRepository {
    /**
     * The named argument binds mSpaceApi explicitly; scope.get() infers that parameter's type, and
     * parameters are ignored.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SpaceInfoSettingRepository =
        SpaceInfoSettingRepository(
            mSpaceApi = scope.get(),
        )
}
