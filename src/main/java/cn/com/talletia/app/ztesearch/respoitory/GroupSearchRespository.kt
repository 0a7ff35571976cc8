/*
 * An empty search repository that takes all its behaviour from BaseSearchRepository.
 */
package cn.com.talletia.app.ztesearch.respoitory

import cn.com.talletia.app.ztesearch.source.repository.BaseSearchRepository

class GroupSearchRespository : BaseSearchRepository(){


}
