/*
 * A chat search repository that adds nothing to the base class.
 */
package cn.com.talletia.app.ztesearch.source.repository

class ChatSearchRespository: BaseSearchRepository() {

}
