package com.talletia.softda.ai.bean.message;

/**
 * 出差相关动作参数
 *
 */
public class ActionParams {
    // 出差开始时间
    public String dateFrom;

    // 出差结束时间
    public String dateTo;

    // 离开地点
    public String departure;

    // 审批单号
    public String processId;

    // 目的地
    public String destination;

    // 出差事由
    public String reason;

    // 出差类型
    public int businessType;

    // 用户名
    public String userId;
}
