/*
 * A BaseDataSource with no members; onDestroy has nothing to release.
 */
package cn.com.talletia.account.datasource

import cn.com.talletia.framework.base.mvvm.datasource.BaseDataSource

class RegisterDataSource :BaseDataSource() {
    override fun onDestroy() {
    }
}
