/*
 * Forwards a fragment's lifecycle events to templates attached to the classes above it in its
 * hierarchy. Each public lifecycle method logs the event, rebuilds the template list through
 * getTemplates, and calls the matching IFragmentTemplate method on each entry in list order. The
 * list is rebuilt on every call by walking superclasses with Injects.getTemplate, so no state is
 * kept between events.
 */
package cn.com.talletia.app.base.fragment;

import android.util.Log;

import cn.com.talletia.app.base.template.ITemplate;
import cn.com.talletia.app.base.template.Injects;

import java.util.LinkedList;

/**
 * <pre>
 * 功能模块：   公共Fragment类的Template扩展处理。提供Template开发方式
 * 类描述  ：
 *
 * 附加说明： 作为Content(AppXXXFragment)的生命周期 Template(AppFragmentTemplate)的封装类。
 * </pre>
 */
public class AppFragmentImpl {

    static final String TAG = "AppFragmentImpl";

    /**
     * <pre>
     *     分发Fragment的 onViewCreated 到各个Template
     * </pre>
     *
     * @param fragment Fragment实例
     */
    public static void onViewCreated(BaseAppFragment fragment) {
        Log.i(TAG, "onViewCreated: " + fragment.getClass().getSimpleName());
        // getTemplates never returns null, so only the empty check can skip the loop. An empty
        // list means no ancestor class has a template.
        LinkedList<IFragmentTemplate> fragmentTemplates = getTemplates(fragment);
        if (fragmentTemplates != null && !fragmentTemplates.isEmpty()) {
            for (IFragmentTemplate template : fragmentTemplates) {
                template.onViewCreated(fragment);
            }
        }
    }

    /**
     * Like every dispatcher here, this runs templates parent-first. The order is the same for
     * teardown events such as onPause, onStop and onDestroy.
     */
    public static void onStart(BaseAppFragment fragment) {
        Log.i(TAG, "onStart: " + fragment.getClass().getSimpleName());
        LinkedList<IFragmentTemplate> fragmentTemplates = getTemplates(fragment);
        if (fragmentTemplates != null && !fragmentTemplates.isEmpty()) {
            for (IFragmentTemplate template : fragmentTemplates) {
                template.onStart(fragment);
            }
        }
    }

    public static void onResume(BaseAppFragment fragment) {
        Log.i(TAG, "onResume: " + fragment.getClass().getSimpleName());
        LinkedList<IFragmentTemplate> fragmentTemplates = getTemplates(fragment);
        if (fragmentTemplates != null && !fragmentTemplates.isEmpty()) {
            for (IFragmentTemplate template : fragmentTemplates) {
                template.onResume(fragment);
            }
        }
    }

    public static void onPause(BaseAppFragment fragment) {
        Log.i(TAG, "onPause: " + fragment.getClass().getSimpleName());
        LinkedList<IFragmentTemplate> fragmentTemplates = getTemplates(fragment);
        if (fragmentTemplates != null && !fragmentTemplates.isEmpty()) {
            for (IFragmentTemplate template : fragmentTemplates) {
                template.onPause(fragment);
            }
        }
    }

    public static void onStop(BaseAppFragment fragment) {
        Log.i(TAG, "onStop: " + fragment.getClass().getSimpleName());
        LinkedList<IFragmentTemplate> fragmentTemplates = getTemplates(fragment);
        if (fragmentTemplates != null && !fragmentTemplates.isEmpty()) {
            for (IFragmentTemplate template : fragmentTemplates) {
                template.onStop(fragment);
            }
        }
    }

    public static void onDestroy(BaseAppFragment fragment) {
        Log.i(TAG, "onDestroy: " + fragment.getClass().getSimpleName());
        LinkedList<IFragmentTemplate> fragmentTemplates = getTemplates(fragment);
        if (fragmentTemplates != null && !fragmentTemplates.isEmpty()) {
            for (IFragmentTemplate template : fragmentTemplates) {
                template.onDestroy(fragment);
            }
        }
    }




    /**
     * A null fragment yields an empty list, so callers can iterate without further checks.
     */
    public static LinkedList<IFragmentTemplate> getTemplates(final BaseAppFragment fragment) {
        LinkedList<IFragmentTemplate> fragmentTemplates = new LinkedList<>();
        if (fragment != null) {
            eachTemplates(fragmentTemplates, fragment.getClass());
        }
        return fragmentTemplates;
    }

    /**
     * Recurses up the superclass chain and looks up a template for each superclass, but never for
     * the starting class itself. For MyFrag extends BaseAppFragment extends BaseFragment extends
     * Fragment, the lookups are BaseAppFragment, BaseFragment, Fragment and Object. The list then
     * ends up as Object's, Fragment's, BaseFragment's and BaseAppFragment's templates, with nulls
     * skipped. A template that is not an IFragmentTemplate fails at the cast.
     */
    @SuppressWarnings("unchecked")
    static void eachTemplates(LinkedList<IFragmentTemplate> templateList, Class<? extends BaseAppFragment> fragmentClass) {
        Class superClass = fragmentClass.getSuperclass();
        // Object has no superclass, which ends the recursion.
        if (superClass == null) {
            return;
        }
        //获取父类的Template
        IFragmentTemplate template = (IFragmentTemplate) Injects.getTemplate(superClass);

        eachTemplates(templateList, superClass);

        // 先加入更上层父类的Template，保证调用顺序由父到子
        if (template != null) {
            templateList.add(template);
        }
    }


    /**
     * Declares one callback per event the dispatchers forward. They call it through the raw type,
     * so FG is not checked against the actual fragment class.
     */
    public interface IFragmentTemplate<FG extends BaseAppFragment> extends ITemplate<FG> {
        void onViewCreated(FG fragment);

        void onStart(FG fragment);

        void onPause(FG fragment);

        void onResume(FG fragment);

        void onStop(FG fragment);

        void onDestroy(FG fragment);
    }
}
