/*
 * Builds a repository on BaseRepository from two separately created H5WorkbenchDatasource
 * instances and adds no members of its own.
 */
package cn.com.talletia.html.repository

import cn.com.talletia.framework.base.mvvm.repository.BaseRepository
import cn.com.talletia.html.datasource.H5WorkbenchDatasource

class H5WorkbenchRepository :
        BaseRepository<H5WorkbenchDatasource, H5WorkbenchDatasource>(H5WorkbenchDatasource(),
                H5WorkbenchDatasource()) {

}
