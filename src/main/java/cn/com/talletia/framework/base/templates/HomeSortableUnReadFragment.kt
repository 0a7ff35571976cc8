package cn.com.talletia.framework.base.templates

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * @description：主fragment可调顺序切带未读数的fragment
 */
interface HomeSortableUnReadFragment : HomeSortableFragment {
    /**
     * 实现这个属性，当有未读数时，对应水平TabLayout需要显示未读数。
     */
    val unReadCount: LiveData<Int>

    /**
     * 实现这个属性，当点击空白位置时，界面应该归零。
     */
    val contactClick: MutableLiveData<Int>
}
