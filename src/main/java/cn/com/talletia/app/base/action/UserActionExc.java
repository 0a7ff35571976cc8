/*
 * Exception that wraps an IMessage so user actions can be passed to Exceptor like any other error;
 * stack capture is skipped.
 */
package cn.com.talletia.app.base.action;

import cn.com.talletia.app.base.exception.BaseException;
import cn.com.talletia.app.base.exception.IMessage;

/**
 * 操作异常的情况
 */

public class UserActionExc extends BaseException {
  /**
   * 异常原因
   */
  Throwable throwable;

  public UserActionExc(String message) {
    super(message);
  }

  public UserActionExc(IMessage iMessage){
    super(iMessage);
  }

  public UserActionExc(IMessage iMessage,Throwable throwable){
    // Only this constructor stores the cause in the throwable field.
    super(iMessage);
    this.throwable =throwable;
  }

  public UserActionExc(IMessage iMessage, Object args) {
    super(iMessage, args);
  }

  public UserActionExc(IMessage iMessage, Object[] args) {
    super(iMessage, args);
  }

  public UserActionExc(IMessage iMessage, Object[] args, Throwable cause) {
    super(iMessage, args, cause);
  }

  @Override
  protected void init() {
    super.init();
  }

  @Override
  public Throwable fillInStackTrace() {
    // Returning this without calling super leaves the stack trace empty, which avoids a stack walk
    // each time an action message is built.
    return this;
  }

}
