package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.ui.viewmodel.ContentCommentViewModel
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentContentViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceSearchViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceViewModel
import cn.com.talletia.app.space.ui.viewmodel.EditorViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceCreateViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailLatestViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailTreeViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceFollowSortViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeAtViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeDynamicViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeEditViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeSearchViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeVisitViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceMimeViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * 空间模块
 */
val viewModelModule = module{

    //############################### 首页相关 ###############################

    viewModel { SpaceHomeViewModel(get(),get(),get(),get(),get(),get()) }
    // Each get() is resolved by the constructor parameter's type only when this ViewModel is first
    // requested, so a missing definition fails at runtime rather than when the module loads.
    viewModel { SpaceHomeAtViewModel(get()) }
    viewModel { SpaceHomeDynamicViewModel(get()) }
    viewModel { SpaceHomeEditViewModel(get()) }
    viewModel { SpaceHomeVisitViewModel(get()) }
    viewModel { SpaceHomeSearchViewModel(get()) }
    viewModel { SpaceMimeViewModel(get()) }
    viewModel { SpaceFollowSortViewModel(get()) }
    viewModel { SpaceSearchViewModel(get()) }
    // There must be one get() per constructor parameter. Adding a parameter needs another get()
    // here, and two parameters of the same type receive the same unqualified definition.
    viewModel { SpaceCreateViewModel(get(),get(),get()) }
    //############################### 空间详情 ###############################
    viewModel { SpaceDetailViewModel(get(),get(),get()) }
    // The viewModel DSL ties each instance to its owner's ViewModelStore. It survives
    // configuration changes, and each separate owner gets its own instance.
    viewModel { SpaceDetailLatestViewModel(get()) }
    viewModel { SpaceDetailTreeViewModel(get(),get()) }
    viewModel { SpaceMemberSettingViewModel(get(),get(),get()) }
    viewModel { SpaceInfoSettingViewModel(get(),get(),get()) }
    //############################### 内容详情 ###############################
    viewModel { ContentDetailViewModel(get(),get()) }
    viewModel { ContentCommentViewModel(get()) }
    //############################### 编辑器 ###############################
    viewModel { EditorViewModel(get(),get(),get(),get(),get(),get()) }
    // 作为父节点的编辑器
    viewModel { EditorParentSpaceViewModel(get(),get()) }
    viewModel { EditorParentSpaceSearchViewModel(get()) }
    viewModel { EditorParentContentViewModel(get(),get()) }

}
