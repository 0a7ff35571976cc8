/*
 * Checked exception that carries one of the 501–504 code constants alongside its text. Callers
 * branch on the failure kind by reading the public code field.
 */
package com.talletia.softda.customexception;

/**
 * 消息任务处理异常类
 *
 */
public class MessageTaskException
        extends Exception
{
    private static final long serialVersionUID = 1L;
    
    /** 任务列表为空或者无任务可执行 */
    public static final int ERROR_CODE_NULL_OR_EMPTY = 501;
    
    /** 接口传递的Task参数错误，taskId/taskTime/taskContent为空 */
    public static final int ERROR_CODE_PARAMETER_ERROR = 502;
    
    /** JSON 解析等引起SystemException异常 */
    public static final int ERROR_CODE_SYTEM_EXCEPTION = 503;
    
    /** 文件处理异常 */
    public static final int ERROR_CODE_FILE_ERROR = 504;
    
    /** 异常编码 */
    public int code;
    
    /** 异常描述 */
    public String message;
    
    /**
     * 
     * 构造异常
     * 
     * @param code 异常编码
     * @param message 异常描述
     */
    public MessageTaskException(int code, String message)
    {
        super(message);
        // This field is a separate copy of the text passed to super. Reassigning it later does not
        // change getMessage(), which keeps returning the constructor argument.
        this.message = message;
        this.code = code;
    }
    
}
