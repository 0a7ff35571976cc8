/*
 * Turns user actions such as clicks, view state changes, posted events, folder refreshes and
 * network checks into UserActionExc instances passed to Exceptor.exception. Each static helper
 * builds a message with a fixed code and the caller's category, can attach an event or throwable,
 * wraps the message with build and hands it off. onHandle lets callers pick any code.
 */
package cn.com.talletia.app.base.action;

import cn.com.talletia.app.base.exception.Exceptor;

/**
 * 用户操作消息，以异常的形式交给 Exceptor 处理
 */

public class UserActionMsg<T> extends ZXActionMsg {
  /** 界面被点击 */
  public static final int USER_VIEWS_CLICK = 13654;
  /** 界面状态及回收 */
  public static final int USER_VIEWS_STATE = 13655;
  /** 发送事件 */
  public static final int USER_EVENT_POST = 13656;
  /** 界面刷新数据 */
  public static final int USER_UPDATE_FOLDER = 13657;
  /** 网络校验 */
  public static final int USER_NET_CHECK = 13664;

  /** 用户事件 */
  public Object event;

  /** 需要处理的异常 */
  public Throwable th;

  public UserActionMsg(int code, String category) {
    // Uses the two-argument ZXActionMsg constructor, so handler() returns null for these messages.
    super(code, category);
  }

  public UserActionMsg throwable(Throwable th){
    this.th = th;
    return this;
  }

  private UserActionMsg event(Object event){
    this.event = event;
    return this;
  }

  public String logStr() {
    // Returns an empty string rather than null when no event was attached.
    return event != null ? event.toString() : "";
  }

  public Throwable throwable(){
    return this.th;
  }

  private UserActionExc build(){
    // The exception holds this message as its IMessage; a throwable set on the message stays there
    // and is not passed on as the exception's cause.
    return new UserActionExc(this);
  }

  /*********************************************************************************************
   *  default proxy
   ********************************************************************************************/

  public static void onHandleUpdateFolder(String category){
    Exceptor.exception(new UserActionMsg(USER_UPDATE_FOLDER, category).build());
  }

  public static void onHandleClick(String category) {
    Exceptor.exception(new UserActionMsg(USER_VIEWS_CLICK, category).build());
  }

  public static void onHandlePostEvent(String category,Object event) {
    Exceptor.exception(new UserActionMsg(USER_EVENT_POST, category).event(event).build());
  }

  public static void onHandleViewRecycle(String category) {
    Exceptor.exception(new UserActionMsg(USER_VIEWS_STATE, category).build());
  }

  public static void onHandleViewRecycle(String category,Throwable throwable) {
    Exceptor.exception(new UserActionMsg(USER_VIEWS_STATE, category).throwable(throwable).build());
  }

  public static void onUserNetCheck(String category) {
    Exceptor.exception(new UserActionMsg(USER_NET_CHECK, category).build());
  }
  /*********************************************************************************************
   *  public proxy
   ********************************************************************************************/
  public static void onHandle(int code,String category){
    Exceptor.exception(new UserActionMsg(code, category).build());
  }

}
