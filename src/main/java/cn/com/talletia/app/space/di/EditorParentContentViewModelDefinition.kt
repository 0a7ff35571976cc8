package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.EditorParentContentRepository
import cn.com.talletia.app.space.ui.viewmodel.EditorParentContentViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 编辑器父内容 ViewModel
 * </pre>
 */
val EditorParentContentViewModelDefinition: Definition<EditorParentContentViewModel> = {
    EditorParentContentViewModel(
        get<EditorParentContentRepository>()
    )
}
