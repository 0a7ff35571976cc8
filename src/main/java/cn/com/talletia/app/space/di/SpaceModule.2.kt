package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.db.SpaceDao
import cn.com.talletia.app.space.data.db.getSpaceDaoImpl
import cn.com.talletia.app.space.data.network.ContentApi
import cn.com.talletia.app.space.data.network.EditorApi
import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.data.network.getContentApiImpl
import cn.com.talletia.app.space.data.network.getEditorApiImpl
import cn.com.talletia.app.space.data.network.getSpaceApiImpl
import cn.com.talletia.app.space.data.repository.SpaceCreateRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import org.koin.dsl.module

val viewModelModule = module {
}

val reposModule = module {
	// 以下为所有需要注入的Repositories
	factory {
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
}

val remoteModule = module {
	// A single is created on first request and then reused by every repository in the same Koin
	// context.
	single<SpaceApi> { getSpaceApiImpl() }
	single<ContentApi> { getContentApiImpl() }
	single<EditorApi> { getEditorApiImpl() }
}

val localModule = module {
	single<SpaceDao>{getSpaceDaoImpl()}
}

/**
 * Load these modules together. get() resolves bindings at creation time, so their order in this
 * list does not matter.
 */
val spaceModule = listOf(
	viewModelModule,
	reposModule,
	remoteModule,
	localModule
)
