package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 编辑器父空间 ViewModel
 * </pre>
 */
val EditorParentSpaceViewModelDefinition: Definition<EditorParentSpaceViewModel> = {
    EditorParentSpaceViewModel(
        get<EditorParentSpaceRepository>()
    )
}
