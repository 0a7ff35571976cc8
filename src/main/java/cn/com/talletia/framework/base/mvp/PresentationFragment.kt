/*
 * Fragment base that mirrors PresentationActivity. Registered Destroyable objects are destroyed
 * when the fragment's view is destroyed, not the fragment itself. Toasts use the host activity's
 * application context. The progress helpers act only when the host is a PresentationActivity; with
 * any other host, or none, they do nothing.
 */
package cn.com.talletia.framework.base.mvp

import android.widget.Toast

import cn.com.talletia.framework.base.templates.BaseFragment

/**
 * @program: framework
 * @description: 对照文档中的规范，进行实现，多人写公共类需要约定地基或架构风格
 *       1、 V :  继承 PresentationFragment 重写 menuLayoutId 和 onViewCreated方法，
 *       通过继承PresentationView和PresentationViewDelegate来实现Activity的数据显示
 *       2、 P : 继承BasePresenter或PresentationPresenter 非必须，
 *       不继承可以只使用该类的一些工具方法，对于有订阅和RX需要的控制则继承 BasePresenter，
 *   同时注意资源销毁回收（里面已经提供了get方法和set方法，可以在适合的地方进行实例）
 *       3、 M :  model业务模块，最多分为3类， xxxBz;xxxManager;xxxUtil;
 *      xxxBiz：负责处理业务逻辑，这个类的依赖倾向于第3类，避免将太过于特性化的情况；
 *      xxxManager:管理类，业务逻辑和共用信令的抽象，对应Viewpager中的Adapter
 *      xxxUtil: 工具类,
 *      其他业务模块的数据层都在不同业务Model包中实现
 */
 open class PresentationFragment : BaseFragment() {

    protected var destroyables: MutableList<Destroyable> = mutableListOf()

    /**
     * 当Activity或Fragment销毁时 调用各自的Presenter的销毁方法
     */
    fun manageDestroyable(destroyable: Destroyable) {
        this.destroyables.add(destroyable)
    }



    /**
     * 视图销毁，释放资源，启动的事件订阅者
     */
    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the fragment's views still exist.
        for (destroyalbe in destroyables) {
            destroyalbe.destroy()
        }
        super.onDestroyView()
    }


    fun showToast(resId: Int) {
        // Returns early when the fragment is not attached to an activity.
        activity?:return
        Toast.makeText(activity!!.application, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(toastStr: String) {
        activity?:return
        Toast.makeText(activity!!.application, toastStr, Toast.LENGTH_SHORT).show()
    }

    fun showProgress() {

        val act = activity
        // Uses the activity's default touchCancelable of true.
        if (act is PresentationActivity) {
            act.showProgress()
        }
    }

    fun hideTProgress() {

        val act = activity
        // Forwards to PresentationActivity.hideProgress, which also dismisses the activity's
        // loading dialog.
        if (act is PresentationActivity) {
            act.hideProgress()
        }
    }

}
