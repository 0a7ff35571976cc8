package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeVisitRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeVisitViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间访问 ViewModel
 * </pre>
 */
val SpaceHomeVisitViewModelDefinition: Definition<SpaceHomeVisitViewModel> = {
    SpaceHomeVisitViewModel(
        get<SpaceHomeVisitRepository>()
    )
}
