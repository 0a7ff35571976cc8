package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 空间成员设置 ViewModel
 * </pre>
 */
val SpaceMemberSettingViewModelDefinition: Definition<SpaceMemberSettingViewModel> = {
    SpaceMemberSettingViewModel(
        get<SpaceMemberSettingRepository>()
    )
}
