package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间信息设置 ViewModel
 * </pre>
 */
val SpaceInfoSettingViewModelDefinition: Definition<SpaceInfoSettingViewModel> = {
    SpaceInfoSettingViewModel(
        get<SpaceInfoSettingRepository>()
    )
}
