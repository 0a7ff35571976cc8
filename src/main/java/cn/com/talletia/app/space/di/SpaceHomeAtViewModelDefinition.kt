package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeAtRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeAtViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间@ ViewModel
 * </pre>
 */
val SpaceHomeAtViewModelDefinition: Definition<SpaceHomeAtViewModel> = {
    SpaceHomeAtViewModel(
        get<SpaceHomeAtRepository>()
    )
}
