/*
 * Returns a fixed result for any keyword, with no network call: one Searcher.Result that holds two
 * default DemoSearchModel items, the label "Demo" and section index -100.
 */
package cn.com.talletia.ztesearch.source

import cn.com.talletia.ztesearch.model.DemoSearchModel
import cn.com.talletia.ztesearch.ui.ifs.Searcher

import io.reactivex.Observable

class DemoSearcher : Searcher {
    override fun createSearchAction(keyword: String): Observable<Searcher.Result> {
        // Observable.just emits this one result and then completes once subscribed, and the
        // keyword is never used.
        return Observable.just(
                Searcher.Result(
                        arrayListOf(
                                DemoSearchModel(),
                                DemoSearchModel()
                        ),
                        resultSectionDisplayLabelText(),
                        SECTION_INDEX
                )
        )
    }

    companion object {
        const val SECTION_INDEX: Int = -100
    }

    override fun resultSectionDisplayLabelText(): String = "Demo"
}
