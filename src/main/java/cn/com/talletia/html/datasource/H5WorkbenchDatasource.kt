/*
 * Provides a data source subclass whose destroy hook releases nothing.
 */
package cn.com.talletia.html.datasource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

/**
 * 类描述：工作台数据源
 */
class H5WorkbenchDatasource : BaseDataSource() {
    override fun onDestroy() {

    }
}
