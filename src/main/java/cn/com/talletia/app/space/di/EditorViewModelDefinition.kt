package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.ui.viewmodel.EditorViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 编辑器 ViewModel
 * </pre>
 */
val EditorViewModelDefinition: Definition<EditorViewModel> = {
    EditorViewModel(
        get<EditorRepository>(),
        get<SpaceDetailRepository>()
    )
}
