package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel
import org.koin.core.definition.Definition

/**
 * <pre>
 *     desc   : 内容详情 ViewModel
 * </pre>
 */
val ContentDetailViewModelDefinition:Definition<ContentDetailViewModel> = {
    ContentDetailViewModel(
        get<ContentDetailRepository>()
    )
}
