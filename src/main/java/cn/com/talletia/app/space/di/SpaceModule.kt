/*
 * Koin dependency wiring for the space feature, with four modules bundled into spaceModule so they
 * can be loaded together. Resolution runs downward: each viewModel block gets its repository with
 * get(), each repository factory pulls SpaceApi, ContentApi or EditorApi from remoteModule, and
 * those APIs are bound as singles to existing implementation values. Lookups happen by type only
 * when an instance is requested, so a type with no matching definition among the loaded modules
 * fails at that moment rather than when the module is declared.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.db.SpaceDao
import cn.com.talletia.app.space.data.db.spaceDaoImpl
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.EditorApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.data.network.contentApiImpl
import cn.com.talletia.app.space.data.network.editorApiImpl
import cn.com.talletia.app.space.data.network.spaceApiImpl
import cn.com.talletia.app.space.data.repository.SpaceCreateRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import cn.com.talletia.app.space.data.repository.SpaceSearchRepository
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

    viewModel { SpaceHomeViewModel(get()) }
    // Each get() is resolved from the constructor parameter's type, so these view models depend on
    // the repository definitions in reposModule; the viewModel DSL ties each instance to its
    // owning screen's ViewModel lifecycle rather than sharing one globally.
    viewModel { SpaceHomeAtViewModel(get()) }
    viewModel { SpaceHomeDynamicViewModel(get()) }
    viewModel { SpaceHomeEditViewModel(get()) }
    viewModel { SpaceHomeVisitViewModel(get()) }
    viewModel { SpaceHomeSearchViewModel(get()) }
    viewModel { SpaceMimeViewModel(get()) }
    viewModel { SpaceFollowSortViewModel(get()) }
    viewModel { SpaceSearchViewModel(get()) }
    viewModel { SpaceCreateViewModel(get()) }
    //############################### 空间详情 ###############################
    viewModel { SpaceDetailViewModel(get()) }
    viewModel { SpaceDetailLatestViewModel(get()) }
    viewModel { SpaceDetailTreeViewModel(get()) }
    viewModel { SpaceMemberSettingViewModel(get()) }
    viewModel { SpaceInfoSettingViewModel(get()) }
    //############################### 内容详情 ###############################
    viewModel { ContentDetailViewModel(get()) }
    viewModel { ContentCommentViewModel(get()) }
    //############################### 编辑器 ###############################
    viewModel { EditorViewModel(get(),get()) }
    // 作为父节点的编辑器
    viewModel { EditorParentSpaceViewModel(get()) }
    viewModel { EditorParentSpaceSearchViewModel(get()) }
    viewModel { EditorParentContentViewModel(get()) }

}

/**
 * Repositories are registered with factory, so every resolution builds a fresh repository; two
 * view models never share a repository instance, though they all end up sharing the single API
 * objects.
 */
val reposModule = module {
	// 以下为所有需要注入的Repositories
	factory {
		// The explicit local types tell get() which API definition to look up, and the values are
		// passed positionally, so their order must match SpaceHomeRepository's constructor:
		// SpaceApi, ContentApi, then EditorApi.
		val remote: SpaceApi = get()
		val remote2: ContentApi = get()
		val editor: EditorApi = get()
		SpaceHomeRepository(remote, remote2, editor)
	}
	factory {
		val remote: SpaceApi = get()
		SpaceCreateRepository(remote)
	}
	factory {
		val remote: SpaceApi = get()
		val remote2: ContentApi = get()
		SpaceDetailRepository(remote,remote2)
	}
	factory {
		val remote: SpaceApi = get()
		val remote2: ContentApi = get()
		SpaceDetailLatestRepository(remote,remote2)
	}
	factory {
		val remote: SpaceApi = get()
		val remote2: ContentApi = get()
		SpaceDetailTreeRepository(remote,remote2)
	}
	factory {
		val remote: SpaceApi = get()
		SpaceMemberSettingRepository(remote)
	}
	// From here the definition lambdas are supplied as named values instead of inline blocks; Koin
	// invokes each one on every request, just like the inline factories above.
	factory(definition = ContentCommentRepositoryFactory)
	factory(definition = ContentDetailRepositoryFactory)
	factory(definition = EditorParentContentRepositoryFactory)
	factory(definition = EditorParentSpaceRepositoryFactory)
	factory(definition = EditorParentSpaceSearchRepositoryFactory)
	factory(definition = EditorRepositoryFactory)
	factory(definition = SpaceFollowSortRepositoryFactory)
	factory(definition = SpaceHomeAtRepositoryFactory)
	factory(definition = SpaceHomeDynamicRepositoryFactory)
	factory(definition = SpaceHomeEditRepositoryFactory)
	factory(definition = SpaceHomeSearchRepositoryFactory)
	factory(definition = SpaceHomeVisitRepositoryFactory)
	factory(definition = SpaceInfoSettingRepositoryFactory)
	factory(definition = SpaceMimeRepositoryFactory)
	// The single constructor argument is inferred from SpaceSearchRepository's parameter type
	// rather than spelled out through a typed local.
	factory { SpaceSearchRepository(get()) }
}

/**
 * single binds each interface to one shared instance created on first request; the lambda only
 * returns the already existing implementation value, so every consumer receives that same object.
 */
val remoteModule = module {
	single<SpaceApi> { spaceApiImpl }
	single<ContentApi> { contentApiImpl }
	single<EditorApi> { editorApiImpl }
}

/**
 * The DAO uses the same single binding pattern as the API interfaces, so every request for
 * SpaceDao yields the one spaceDaoImpl value.
 */
val localModule = module {
	single<SpaceDao>{ spaceDaoImpl }
}

/**
 * All four must be loaded together, because view models resolve repositories and repositories
 * resolve APIs declared in other modules of this list.
 */
val spaceModule = listOf(
	viewModelModule,
	reposModule,
	remoteModule,
	localModule
)
