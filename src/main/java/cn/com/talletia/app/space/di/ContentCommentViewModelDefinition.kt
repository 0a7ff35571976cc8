package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.ContentCommentRepository
import cn.com.talletia.app.space.ui.viewmodel.ContentCommentViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 内容评论 ViewModel
 * </pre>
 */
val ContentCommentViewModelDefinition: Definition<ContentCommentViewModel> = {
    ContentCommentViewModel(
        get<ContentCommentRepository>()
    )
}
