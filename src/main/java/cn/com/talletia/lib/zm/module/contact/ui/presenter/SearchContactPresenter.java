/*
 * Drives a contact search popup: it runs a first-page server search, loads further pages from the
 * local store or the server on load-more, searches the user's groups, and passes search-back
 * events to the view. Each request goes through ISearchContactDataModel with an anonymous callback
 * that updates shared paging state (page numbers, has-more flags, isLoading, isAlreadyLoadLocal)
 * and switches the view's loading footers. Each callback checks presenterView first; onDestroy
 * unregisters from the event bus and sets it to null, so later responses are dropped. The
 * constructor registers for events, so onDestroy must run to balance it.
 */
package cn.com.talletia.lib.zm.module.contact.ui.presenter;

import android.app.Activity;
import android.content.Context;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.ZMAppPresenter;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.module.contact.contact.ContactManager;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.event.SearchContactBackEvent;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactManager;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.ISearchContactDataModel;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.ISearchContactDataModel.SearchMyGroupResponse;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.ISearchContactDataModel.SearchResponse;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.ifs.ISearchContactPopPresenter;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.view.ISearchContactPopView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchContactPresenter extends ZMAppPresenter<ISearchContactPopView> implements ISearchContactPopPresenter {

    /**
     * Performs every search request; the presenter only supplies paging values and the callback
     * that receives the outcome.
     */
    private ISearchContactDataModel mISearchContactDataModel;
    private final IContactManager mContactManager;
    /**
     * One-based page numbers, kept separately for local and server paging; the pnoPlus methods
     * only raise them while the matching has-more flag is set.
     */
    private int pnoLocal = 1;
    private int pnoServer = 1;
    /**
     * Page size for every request. A local page shorter than this is taken as the last local page,
     * and the search switches to the server.
     */
    private final int psize = 20;
    private boolean isLocalHasMore = false;
    private boolean isServerHasMore = false;
    /**
     * Set when loadMore begins a request and cleared by its callbacks, so a second scroll while a
     * page is in flight returns at once.
     */
    private boolean isLoading = false;
    /**
     * True once a local page has been shown. It decides whether the next server load-more fetches
     * the current pnoServer or moves to the next page.
     */
    private boolean isAlreadyLoadLocal = false;
    /**
     * The list handed to the last loadMore, read later by the local load-more callback to apply
     * the 200-item cap.
     */
    private List<T_ZM_ContactInfo> oldContactInfos;
    /**
     * Passed as the last argument of server searches started from paging.
     */
    private boolean isFilter = false;

    public SearchContactPresenter(ISearchContactPopView presenterView, ISearchContactDataModel iSearchContactDataModel, boolean isFilter) {
        super(presenterView);
        mISearchContactDataModel = iSearchContactDataModel;
        // The contact manager is looked up once for the mail account current at construction time
        // and is reused for every later search.
        mContactManager = ModuleManager.get(getCurrMailAccount(), IContactManager.class);
        this.isFilter = isFilter;
        init();
    }

    /**
     * Registers for SearchContactBackEvent and resets paging, so a new presenter always starts at
     * page 1 with nothing pending.
     */
    private void init() {
        EventExtKt.registerEventBus(this);
        pnoLocal = 1;
        pnoServer = 1;
        isLocalHasMore = false;
        isServerHasMore = false;
        isLoading = false;
    }

    /**
     * Only moves forward while local results remain, so a finished source keeps its last page
     * number.
     */
    private void pnoPlusLocal() {
        if (isLocalHasMore) {
            pnoLocal++;
        }
    }

    private void pnoPlusServer() {
        if (isServerHasMore) {
            pnoServer++;
        }
    }

    @Override
    public void search(Context context, String key, boolean isFromNewContact) {
        if (null != presenterView) {
            if (!NetWorkUtil.netIsConnect(context)) {
                presenterView.netError();
            } else {
                presenterView.loadStart();
                mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), mContactManager, key, getServerSearchResponse(context.getApplicationContext(), mContactManager), pnoServer, psize, null, isFromNewContact);
            }
        }
    }

    /**
     * ASYNC mode makes EventBus deliver this on a background thread rather than the poster's or
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(SearchContactBackEvent backEvent) {
        presenterView.updateContact(backEvent);
    }

    @Override
    public void onDestroy() {
        EventExtKt.unregisterEventBus(this);
        presenterView = null;
    }

    /**
     * Callback for first-page server searches, also reused when the local load-more path falls
     * through to the server. The context and manager parameters are not read inside it.
     */
    private SearchResponse getServerSearchResponse(Context context, IContactManager contactManager) {
        SearchResponse searchResponse = new SearchResponse() {
            @Override
            public void noDatas(String key, boolean hasMore) {
                if (null != presenterView) {
                    // An empty result means there is nothing further on the server, so load-more
                    // will take the no-more branch unless local paging still has results.
                    isServerHasMore = false;
                    presenterView.loadFinish();
                    presenterView.noData();
                }
            }

            @Override
            public void loadData(String key, List<T_ZM_ContactInfo> contactInfos, boolean hasMore) {
                if (null != presenterView) {
                    // The recorded flag decides what the next loadMore does.
                    isServerHasMore = hasMore;
                    presenterView.loadSuccess(contactInfos);
                    presenterView.loadFinish();
                    if (!hasMore) {
                        presenterView.loadNoMoreData();
                    } else {
                        presenterView.loadServerMoreFinish();
                        // Clearing this makes the next loadMore raise pnoServer before asking, so
                        // page 1 is not fetched twice.
                        isAlreadyLoadLocal = false;
                    }
                }
            }

            @Override
            public void fail() {
                if (null != presenterView) {
                    presenterView.requestFail();
                    presenterView.loadFinish();
                }
            }

            @Override
            public void httpError() {
                if (null != presenterView) {
                    presenterView.requestFail();
                    presenterView.loadFinish();
                }
            }
        };
        return searchResponse;
    }

    private SearchResponse getLocalSearchResponse(Context context, ContactManager contactManager) {
        SearchResponse searchResponse = new SearchResponse() {
            @Override
            public void noDatas(String key, boolean hasMore) {
                if (null != presenterView) {
                    isLocalHasMore = false;
                    if (!netIsAvailable()) {
                        presenterView.loadFinish();
                        presenterView.noData();
                    } else {
                        mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), contactManager, key, getServerSearchResponse(context.getApplicationContext(), contactManager), pnoServer, psize, null, isFilter);
                    }
                }
            }

            @Override
            public void loadData(String key, List<T_ZM_ContactInfo> contactInfos, boolean hasMore) {
                if (null != presenterView) {
                    isAlreadyLoadLocal = true;
                    if (netIsAvailable() && (contactInfos != null && contactInfos.size() < psize)) {
                        isLocalHasMore = false;
                        mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), contactManager, key, getServerSearchResponse(context.getApplicationContext(), contactManager), pnoServer, psize, contactInfos, isFilter);
                    } else {
                        isLocalHasMore = hasMore;
                        presenterView.loadSuccess(contactInfos);
                        if (!hasMore) {
                            presenterView.loadServerMoreFinish();
                            isServerHasMore = true;
                        } else {
                            presenterView.loadFinish();
                        }
                    }
                }
            }

            @Override
            public void fail() {
                if (null != presenterView) {
                    presenterView.requestFail();
                    presenterView.loadFinish();
                }
            }

            @Override
            public void httpError() {
                if (null != presenterView) {
                    presenterView.loadFinish();
                }
            }
        };
        return searchResponse;
    }

    /**
     * Checks connectivity through the application context. When it is false it also reports
     * netError to the view, so each call can surface that message again.
     */
    private boolean netIsAvailable() {
        boolean isAvailable = NetWorkUtil.noNetworkPromptProcessingWithToast(ContextProviderKt.context());
        if (!isAvailable && presenterView != null) {
            presenterView.netError();
        }
        return isAvailable;
    }

    @Override
    public void loadMore(Context context, String key, boolean oldIsLocal, List<T_ZM_ContactInfo> contactInfos) {
        if (null != presenterView) {
            if (isLoading) {
                return;
            }
            oldContactInfos = contactInfos;
            isLoading = true;
            // False for null or fewer than 200 items; e.g. 150 items gives false and paging
            // continues, 200 gives true and no more is loaded.
            boolean oldInfosFull = !(contactInfos == null || contactInfos.size() < 200);
            if ((!isLocalHasMore && !isServerHasMore) || oldInfosFull) {
                presenterView.loadMoreStart();
                // Nothing is requested; after a one-second pause on a worker thread the view is
                // told there is no more data and isLoading is cleared on the UI thread. That reset
                // happens only when context is an Activity.
                ThreadUtil.executeRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        if (null != context && context instanceof Activity) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isLoading = false;
                                    if (null != presenterView) {
                                        presenterView.loadNoMoreData();
                                    }
                                }
                            });
                        }
                    }
                });
            } else {
                presenterView.loadMoreStart();
                // Local paging is used before the server. pnoLocal is raised first because the
                // page last shown is already displayed.
                if (isLocalHasMore) {
                    pnoPlusLocal();
                    mISearchContactDataModel.searchContactFromLocal(context.getApplicationContext(), mContactManager, key, getLoadMoreLocalResponse(context), pnoLocal, psize, contactInfos);
                } else {
                    // After a local page the server page number has not been used yet, so it is
                    // fetched as is; e.g. local results shown with pnoServer at 1 fetch server
                    // page 1, while after server page 1 with more left, page 2 is fetched.
                    if (!isAlreadyLoadLocal) {
                        pnoPlusServer();
                    }
                    if (netIsAvailable()) {
                        mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), mContactManager, key, getLoadMoreServerResponse(context), pnoServer, psize, null, isFilter);
                    } else {
                        // No request is sent, so the guard is cleared here to let a later scroll
                        // retry.
                        isLoading = false;
                        presenterView.loadServerMoreFinish();
                    }
                }
            }
        }
    }

    @Override
    public void searchMyGroup(Context context, String key) {
        if (null != presenterView) {
            // A missing connection only reports netError through netIsAvailable; no loading
            // indicator is started.
            if (netIsAvailable()) {
                presenterView.loadStart();
                mISearchContactDataModel.searchMyGroup(context, mContactManager, key, getSearchMyGroupResponse());
            }
        }
    }

    /**
     * Callback for local load-more pages; each branch clears isLoading so paging can continue.
     */
    public ISearchContactDataModel.SearchResponse getLoadMoreLocalResponse(Context context) {
        SearchResponse response = new SearchResponse() {
            @Override
            public void noDatas(String key, boolean hasMore) {
                if (null != presenterView) {
                    // With local results exhausted, paging is handed over to the server by setting
                    // isServerHasMore.
                    isLocalHasMore = false;
                    if (!netIsAvailable()) {
                        isLoading = false;
                        presenterView.loadServerMoreFinish();
                        presenterView.noData();
                    } else {
                        isLoading = false;
                        isServerHasMore = true;
                        presenterView.loadServerMoreFinish();
                        // The connection is checked again, which can report netError twice. The
                        // server is asked only when the displayed list is below 200 items, and its
                        // results go through the first-page server callback.
                        if (netIsAvailable() && (oldContactInfos != null && oldContactInfos.size() < 200)) {
                            mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), mContactManager, key, getServerSearchResponse(context.getApplicationContext(), mContactManager), pnoServer, psize, null, isFilter);
                        }
                    }
                }
            }

            @Override
            public void loadData(String key, List<T_ZM_ContactInfo> contactInfos, boolean hasMore) {
                if (null != presenterView) {
                    isLoading = false;
                    isAlreadyLoadLocal = true;
                    // netIsAvailable runs before the size test, so it is checked even for full
                    // pages. A short page, e.g. 12 of 20, means no more local data, and it is
                    // passed with the server request for the current pnoServer.
                    if (netIsAvailable() && (contactInfos != null && contactInfos.size() < psize)) {
                        isLocalHasMore = false;
                        mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), mContactManager, key, getServerSearchResponse(context.getApplicationContext(), mContactManager), pnoServer, psize, contactInfos, isFilter);
                    } else {
                        isLocalHasMore = hasMore;
                        // A full local page with more left keeps local paging; a full last page
                        // switches the next loadMore to the server without raising pnoServer,
                        // since isAlreadyLoadLocal was just set.
                        if (hasMore) {
                            presenterView.loadLocalMoreFinish();
                        } else {
                            presenterView.loadServerMoreFinish();
                            isServerHasMore = true;
                        }
                        presenterView.loadSuccess(contactInfos);
                    }
                }
            }

            @Override
            public void fail() {
                if (null != presenterView) {
                    isLoading = false;
                    presenterView.requestFail();
                    // httpError below ends the footer without the failure message.
                    presenterView.loadLocalMoreFinish();
                }
            }

            @Override
            public void httpError() {
                if (null != presenterView) {
                    isLoading = false;
                    presenterView.loadLocalMoreFinish();
                }
            }
        };
        return response;
    }

    /**
     * Callback for server load-more pages; it also passes itself on for the empty-page retry
     * below.
     */
    public ISearchContactDataModel.SearchResponse getLoadMoreServerResponse(Context context) {
        SearchResponse response = new SearchResponse() {
            @Override
            public void noDatas(String key, boolean hasMore) {
                if (null != presenterView) {
                    isServerHasMore = false;
                    isLoading = false;
                    presenterView.loadServerMoreFinish();
                    presenterView.loadNoMoreData();
                    // An empty page while the server still reports more moves to the next page on
                    // its own, e.g. an empty page 3 requests page 4, and so on until page 10 is
                    // requested; at pnoServer 11 the chain stops.
                    if (hasMore) {
                        pnoServer++;
                        //页数限制
                        if (pnoServer <= 10) {
                            mISearchContactDataModel.searchContactFromServer(context.getApplicationContext(), mContactManager, key, getLoadMoreServerResponse(context), pnoServer, psize, null, isFilter);
                        }
                    } else {
                        isLoading = false;
                        presenterView.loadServerMoreFinish();
                        presenterView.loadNoMoreData();
                    }
                }
            }

            @Override
            public void loadData(String key, List<T_ZM_ContactInfo> contactInfos, boolean hasMore) {
                if (null != presenterView) {
                    isLoading = false;
                    isServerHasMore = hasMore;
                    if (hasMore) {
                        presenterView.loadServerMoreFinish();
                    } else {
                        presenterView.loadNoMoreData();
                    }
                    // Clearing this makes the next loadMore raise pnoServer past the page just
                    // shown.
                    isAlreadyLoadLocal = false;
                    presenterView.loadSuccess(contactInfos);
                }
            }

            @Override
            public void fail() {
                if (null != presenterView) {
                    isLoading = false;
                    presenterView.requestFail();
                    presenterView.loadServerMoreFinish();
                }
            }

            @Override
            public void httpError() {
                if (null != presenterView) {
                    isLoading = false;
                    // Unlike the first-page callback, a transport error here reports netError
                    // instead of requestFail.
                    presenterView.netError();
                    presenterView.loadServerMoreFinish();
                }
            }
        };
        return response;
    }

    /**
     * Callback for group searches. Each outcome ends the loading indicator before reporting the
     * failure or the group results.
     */
    public ISearchContactDataModel.SearchMyGroupResponse getSearchMyGroupResponse() {
        SearchMyGroupResponse searchMyGroupResponse = new SearchMyGroupResponse() {
            @Override
            public void fail() {
                if (null != presenterView) {
                    presenterView.loadFinish();
                    presenterView.requestFail();
                }
            }

            @Override
            public void httpError() {
                if (null != presenterView) {
                    presenterView.loadFinish();
                    presenterView.netError();
                }
            }

            @Override
            public void loadDataSuccess(List<T_ZM_ContactInfo> contactInfoList) {
                if (null != presenterView) {
                    presenterView.loadFinish();
                    presenterView.myGroupLoadSuccess(contactInfoList);
                }
            }
        };
        return searchMyGroupResponse;
    }

}
