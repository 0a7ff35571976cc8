/*
 * Fans each activity lifecycle callback out to the templates injected for the activity's class and
 * its superclasses. Every static entry point calls getTemplates, which builds a new list on each
 * call by walking the class hierarchy through eachTemplates and Injects.getTemplate. It then
 * invokes the matching IActivityTemplate method on each template in list order, superclass
 * templates first. Nothing is cached between calls, so the walk repeats for every callback.
 */
package cn.com.talletia.app.base.activity;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talletia.app.base.template.ITemplate;
import cn.com.talletia.app.base.template.Injects;

import java.util.LinkedList;

public class AppActivityImpl {

  static final String TAG = "Injects";

  /**
   * Hooks a template implements to run alongside the activity; each receives the activity instance
   * from the static dispatcher of the same name.
   */
  public interface IActivityTemplate<ACT extends BaseAppActivity> extends ITemplate<ACT> {

    /*****************************************************************************************
     * 系统初始化调用生命周期执行的
     ****************************************************************************************/

    /**
     * 注入配置操作
     */
    void initWindowFeature(ACT activity);

    /**
     * 注入window主题
     */
    void initTheme(ACT activity);

    /*****************************************************************************************
     * 与Activity所建立的访问逻辑
     ****************************************************************************************/

    /**
     * 构造
     */
    void onCreate(ACT activity);

    /**
     * 启动
     */
    void onStart(ACT activity);

    /**
     * 恢复
     */
    void onResume(ACT activity);

    /**
     * 暂停
     */
    void onPause(ACT activity);

    /**
     * 停止
     */
    void onStop(ACT activity);

    /**
     * 摧毁，Activity摧毁时，我们的资源也会一并被销毁掉
     * 因此在后台的操作类中，我们可以不必单独的释放到这个里面去
     */
    void onDestroy(ACT activity);

    /** 已经存在的页面再次进入 {@link android.app.Activity#onNewIntent} */
    void onNewIntent(ACT activity);

    /** 关闭Activity的事件 {@link android.app.Activity#finish} */
    void finish(ACT activity);

  }

  /**
   * 执行当前支持的初始化逻辑
   */
  public static <ACT extends BaseAppActivity> void initTheme(ACT activity) {
    // An empty list means no class in the hierarchy has a template, so nothing runs.
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    // Templates run in list order, so a superclass template's initTheme runs before a subclass's.
    for (IActivityTemplate itemplate : templates) {
      itemplate.initTheme(activity);
    }
  }

  /**
   * 执行当前支持的创建逻辑
   */
  public static <ACT extends BaseAppActivity> void onCreate(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onCreate(activity);
    }
  }

  /**
   * 执行当前支持的开始逻辑
   */
  public static <ACT extends BaseAppActivity> void onStart(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onStart(activity);
    }
  }

  /**
   * 执行当前支持的Resume
   */
  public static <ACT extends BaseAppActivity> void onResume(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onResume(activity);
    }
  }

  /**
   * 执行当前支持的暂停
   */
  public static <ACT extends BaseAppActivity> void onPause(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onPause(activity);
    }
  }

  /**
   * 执行当前支持的停止
   */
  public static <ACT extends BaseAppActivity> void onStop(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onStop(activity);
    }
  }

  /**
   * 执行当前支持的摧毁
   */
  public static <ACT extends BaseAppActivity> void onDestroy(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onDestroy(activity);
    }
  }

  /**
   * 页面被二次唤醒
   */
  public static <ACT extends BaseAppActivity> void onNewIntent(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.onNewIntent(activity);
    }
  }

  /**
   * 页面被关闭
   */
  public static <ACT extends BaseAppActivity> void finish(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      // Only the templates' finish hooks run here; this dispatcher does not itself call
      // Activity.finish.
      itemplate.finish(activity);
    }
  }

  /**
   * 执行页面配置的初始化
   */
  public static <ACT extends BaseAppActivity> void initWindowFeature(ACT activity) {
    LinkedList<IActivityTemplate> templates = getTemplates(activity);
    if (templates != null && templates.isEmpty()) {
      return;
    }
    for (IActivityTemplate itemplate : templates) {
      itemplate.initWindowFeature(activity);
    }
  }

  /**
   * 获取Activity及其父类注入的模板列表，父类的模板在前
   */
  public static <ACT extends BaseAppActivity> LinkedList<IActivityTemplate> getTemplates(
      ACT activity) {
    LinkedList<IActivityTemplate> templates = new LinkedList<>();
    // A null activity yields an empty list rather than null, which the dispatchers treat as no
    // templates.
    if (activity != null) {
      eachTemplates(templates, activity.getClass());
    }
    return templates;
  }

  /**
   * 递归执行对应的操作
   */
  static <ACT extends BaseAppActivity> void eachTemplates(LinkedList<IActivityTemplate> templates,
      Class<? extends ACT> clazz) {
    if (clazz == null) {
      return;
    }
    // Looked up before recursing but added only after the superclass walk returns, which is what
    // puts parent templates first.
    IActivityTemplate template = (IActivityTemplate) Injects.getTemplate(clazz);
    // 获取父类Class对象
    Class<?> superClass = clazz.getSuperclass();
    // 向上寻找
    if (superClass == null) {
      return;
    } else if (!AppCompatActivity.class.isAssignableFrom(superClass)) {
      return;
    }
    // 递归寻找父类数据
    eachTemplates(templates, (Class<? extends ACT>) superClass);
    // 如果找到了服务注入，则添加到服务列表之后
    if (template != null) {
      templates.add(template);
    }
  }


}
