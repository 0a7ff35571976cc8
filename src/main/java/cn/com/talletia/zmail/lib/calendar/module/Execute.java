package cn.com.talletia.zmail.lib.calendar.module;

/**
 * Description:通用执行供应商接口
 */
public interface Execute<T> {

    /**
     * 执行入口
     *
     * @param t
     */
    void exec(T t);


    /**
     * Adds a find test that decides which targets exec is applied to.
     */
    interface ExecuteByFind<T> extends Execute<T> {

        /**
         * 对执行对象进行过滤
         *
         * @param t
         * @return
         */
        boolean find(T t);
    }


}
