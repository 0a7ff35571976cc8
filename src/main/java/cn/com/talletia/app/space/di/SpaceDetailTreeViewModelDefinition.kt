package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailTreeViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间详情树结构 ViewModel
 * </pre>
 */
val SpaceDetailTreeViewModelDefinition: Definition<SpaceDetailTreeViewModel> = {
    SpaceDetailTreeViewModel(
        get<SpaceDetailTreeRepository>()
    )
}
