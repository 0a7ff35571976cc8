/*
 * Message type for data-layer errors. Static factories create the codes. Each exception overload
 * rewrites the category as the class name plus the message, then passes a BusinessException to
 * Exceptor.
 */
package cn.com.talletia.lib.zm.base.vo;

import cn.com.talletia.app.base.exception.BaseException;
import cn.com.talletia.app.base.exception.BaseMessage;
import cn.com.talletia.app.base.exception.BusinessException;
import cn.com.talletia.app.base.exception.Exceptor;

public class ErrorCode extends BaseMessage
{
	public static ErrorCode dbFailed()
	{
		// A new instance is made per call, so a category rewritten by exception does not carry
		// over to other callers.
		return new ErrorCode(14433, "dbFailed");
	}

	public static ErrorCode dbError()
	{
		return new ErrorCode(14434, "dbError");
	}

	public static ErrorCode loggerParseFailed()
	{
		return new ErrorCode(14435, "loggerParseFailed");
	}

	public ErrorCode(int code, String category)
	{
		super(code, category);
	}

	@Override
	public BaseException exception(Throwable e)
	{
		// Mutates this instance: a cause whose message is disk full gives ErrorCode : disk full,
		// and a null message gives ErrorCode : null.
		this.category = this.getClass().getSimpleName() + " : " + e.getMessage();
		return Exceptor.exception(new BusinessException(this, e));
	}

	@Override
	public BaseException exception(String message)
	{
		this.category = this.getClass().getSimpleName() + " : " + message;
		return Exceptor.exception(new BusinessException(this, message));
	}

	@Override
	public BaseException exception(String message, Throwable e)
	{
		this.category = this.getClass().getSimpleName() + " : " + message;
		// Here the code is attached through errorCode after construction rather than passed to the
		// constructor.
		return Exceptor.exception(new BusinessException(message, e).errorCode(this));
	}
}
