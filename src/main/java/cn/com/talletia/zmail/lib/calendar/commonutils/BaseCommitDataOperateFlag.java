/*
 * Base class for a set of per-operation done flags keyed by an int operation type, used to tell
 * when an offline task made of several data operations has finished. Subclasses choose the keys in
 * init and decide in isAllDone what counts as complete. Both work on the shared public array.
 */
package cn.com.talletia.zmail.lib.calendar.commonutils;

import android.util.SparseArray;

/**
 * @Describe 基类. 存储同步操作数据的完成标志
 */

public abstract class BaseCommitDataOperateFlag {
    /**
     * 用来标识同步的相关操作数据是否执行成功.
     * 因为一次的数据执行操作不只是一个部分，需要获取的标志位来判断是否结束离线任务
     */
    public SparseArray<Boolean> mSyncDataIsDoneArray = new SparseArray<Boolean>();

    /**
     * 清空{@link #mSyncDataIsDoneArray}当中的内容
     */
    public void clear() {
        // The array field is public and not final, so it can be replaced with null; each accessor
        // then becomes a no-op or returns false.
        if (mSyncDataIsDoneArray != null) {
            mSyncDataIsDoneArray.clear();
        }
    }

    /**
     * 操作{@link #mSyncDataIsDoneArray}
     *
     * @param key 相关操作的类型
     * @param value 相关的数据操作是否已经结束.
     */
    public void put(Integer key, boolean value) {
        if (mSyncDataIsDoneArray != null) {
            // The Integer key is unboxed here, so a null key throws NullPointerException.
            mSyncDataIsDoneArray.put(key, value);
        }
    }

    /**
     * 获取当前同步请求的状态标志位<br>如果mSyncDataIsDoneArray存储为null则不可能获取正确的value值，会返回false
     */
    public boolean get(Integer key) {
        if (mSyncDataIsDoneArray != null) {
            Boolean value = mSyncDataIsDoneArray.get(key);
            // A key that was never put and a key stored as false both read as false.
            return value != null && value;
        } else {
            return false;
        }
    }

    /**
     * 初始化标志位
     */
    public abstract void init();

    /**
     * 判断mSyncDataIsDoneArray内部的value是否全是true
     *
     * @return 如果value值存在一个false，则表明没结束
     */
    public abstract boolean isAllDone();
}
