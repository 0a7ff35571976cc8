package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeEditRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeEditViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间编辑 ViewModel
 * </pre>
 */
val SpaceHomeEditViewModelDefinition: Definition<SpaceHomeEditViewModel> = {
    SpaceHomeEditViewModel(
        get<SpaceHomeEditRepository>()
    )
}
