package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorParentSpaceSearchRepository
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceSearchViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 编辑器父空间搜索 ViewModel
 * </pre>
 */
val EditorParentSpaceSearchViewModelDefinition: Definition<EditorParentSpaceSearchViewModel> = {
    EditorParentSpaceSearchViewModel(
        get<EditorParentSpaceSearchRepository>()
    )
}
