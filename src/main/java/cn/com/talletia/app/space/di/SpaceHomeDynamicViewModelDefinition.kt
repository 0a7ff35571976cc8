package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceHomeDynamicRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeDynamicViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间动态 ViewModel
 * </pre>
 */
val SpaceHomeDynamicViewModelDefinition: Definition<SpaceHomeDynamicViewModel> = {
    SpaceHomeDynamicViewModel(
        get<SpaceHomeDynamicRepository>()
    )
}
