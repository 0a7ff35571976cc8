/*
 * Registers the space feature's repositories in a Koin module when invoked with that module. Every
 * repository is declared as a factory whose constructor receives the SpaceApi resolved from the
 * same container. SpaceApi must therefore be defined somewhere reachable before any repository is
 * requested. The ViewModel definitions resolve these repositories through scope.get, so each
 * ViewModel they build receives a fresh repository rather than a shared instance.
 */
package cn.com.talletia.app.space.di

import cn.com.talletia.app.space.data.network.SpaceApi
import cn.com.talletia.app.space.data.repository.ContentCommentRepository
import cn.com.talletia.app.space.data.repository.ContentDetailRepository
import cn.com.talletia.app.space.data.repository.EditorParentContentRepository
import cn.com.talletia.app.space.data.repository.EditorParentSpaceRepository
import cn.com.talletia.app.space.data.repository.EditorParentSpaceSearchRepository
import cn.com.talletia.app.space.data.repository.EditorRepository
import cn.com.talletia.app.space.data.repository.SpaceCreateRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailLatestRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailRepository
import cn.com.talletia.app.space.data.repository.SpaceDetailTreeRepository
import cn.com.talletia.app.space.data.repository.SpaceFollowSortRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeAtRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeDynamicRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeEditRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeSearchRepository
import cn.com.talletia.app.space.data.repository.SpaceHomeVisitRepository
import cn.com.talletia.app.space.data.repository.SpaceInfoSettingRepository
import cn.com.talletia.app.space.data.repository.SpaceMemberSettingRepository
import cn.com.talletia.app.space.data.repository.SpaceMimeRepository
import cn.com.talletia.app.space.data.repository.SpaceSearchRepository
import org.koin.core.module.Module

/**
 * description ： Repository 注册
 */
internal object SpaceReposModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Inside each factory lambda the receiver is the resolving Scope, so get<SpaceApi>() looks
        // up SpaceApi at the moment a repository is requested, not when this block runs.
        with(module) {
            // factory means a new SpaceHomeRepository is built on every request; whether SpaceApi
            // itself is shared depends on how it is bound.
            factory { SpaceHomeRepository(get<SpaceApi>()) }
            factory { SpaceHomeAtRepository(get<SpaceApi>()) }
            factory { SpaceHomeDynamicRepository(get<SpaceApi>()) }
            factory { SpaceHomeEditRepository(get<SpaceApi>()) }
            factory { SpaceHomeVisitRepository(get<SpaceApi>()) }
            factory { SpaceHomeSearchRepository(get<SpaceApi>()) }
            factory { SpaceMimeRepository(get<SpaceApi>()) }
            factory { SpaceFollowSortRepository(get<SpaceApi>()) }
            factory { SpaceSearchRepository(get<SpaceApi>()) }
            factory { SpaceCreateRepository(get<SpaceApi>()) }
            factory { SpaceDetailRepository(get<SpaceApi>()) }
            factory { SpaceDetailLatestRepository(get<SpaceApi>()) }
            factory { SpaceDetailTreeRepository(get<SpaceApi>()) }
            factory { SpaceMemberSettingRepository(get<SpaceApi>()) }
            factory { SpaceInfoSettingRepository(get<SpaceApi>()) }
            // Content and editor repositories take the same SpaceApi as the space repositories, so
            // one API binding serves all of them.
            factory { ContentDetailRepository(get<SpaceApi>()) }
            factory { ContentCommentRepository(get<SpaceApi>()) }
            factory { EditorRepository(get<SpaceApi>()) }
            factory { EditorParentSpaceRepository(get<SpaceApi>()) }
            factory { EditorParentSpaceSearchRepository(get<SpaceApi>()) }
            factory { EditorParentContentRepository(get<SpaceApi>()) }
        }
    }
}
