package cn.com.talletia.framework.base.mvvm.datasource

/** A local or remote data source of a repository; the repository releases it in onDestroy. */
abstract class BaseDataSource {
    abstract fun onDestroy()
}
