/*
 * A serializable record of one test task's outcome: its id, total count, start and end times, and
 * three delimited strings of failed numbers, failed codes and successful numbers. The setters fill
 * it in, and toFullString turns it into one bracketed summary line. In that line the success
 * numbers are parsed and sorted, and the two times go through DateFormatUtil.
 */
package com.talletia.softda.im.bean;

import android.text.TextUtils;

import com.talletia.softda.util.DateFormatUtil;

import java.io.Serializable;
import java.util.Arrays;

public class TestMessage implements Serializable
{
    private static final String TAG = TestMessage.class.getSimpleName();

    private static final long serialVersionUID = 1L;

    private String taskId;

    private int totalCount;

    private long startTime;

    private long endTime;

    /**
     * Kept as a raw string and printed verbatim by toFullString, with null or empty shown as
     * blank.
     */
    private String failedNumList;

    private String failedCodeList;

    /**
     * Comma-separated integers. toFullString parses every entry with Integer.parseInt, so an empty
     * string or an entry such as "1,,2" throws NumberFormatException there.
     */
    private String successNumList;

    public String getTaskId()
    {
        return taskId;
    }

    public void setTaskId(String taskId)
    {
        this.taskId = taskId;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public String getFailedNumList()
    {
        return failedNumList;
    }

    public void setFailedNumList(String failedNumList)
    {
        this.failedNumList = failedNumList;
    }

    public String getFailedCodeList()
    {
        return failedCodeList;
    }

    public void setFailedCodeList(String failedCodeList)
    {
        this.failedCodeList = failedCodeList;
    }

    public String getSuccessNumList()
    {
        return successNumList;
    }

    public void setSuccessNumList(String successNumList)
    {
        this.successNumList = successNumList;
    }

    /**
     * Builds "[taskId=…, totalCount=…, …, successNumList=…]"; a null successNumList gives an empty
     * value, while "5,2,9" is printed as "[2, 5, 9]".
     */
    public String toFullString()
    {
        int[] successNums = null;
        String successNumListStr = "";

        if (null != successNumList)
        {
            String[] successNumArr = successNumList.split(",");
            if (null != successNumArr)
            {
                successNums = new int[successNumArr.length];
                for (int i = 0; i < successNumArr.length; i++)
                {
                    successNums[i] = Integer.parseInt(successNumArr[i]);
                }

                // Sorting before Arrays.toString gives ascending order whatever order the numbers
                // were stored in.
                Arrays.sort(successNums);
                successNumListStr = Arrays.toString(successNums);

            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[taskId=");
        builder.append(taskId);
        builder.append(", totalCount=");
        builder.append(totalCount);
        builder.append(", startTime=");
        builder.append(DateFormatUtil.getRecordDateStr(startTime));
        builder.append(", endTime=");
        builder.append(DateFormatUtil.getRecordDateStr(endTime));
        builder.append(", failedNumList=");
        builder.append(TextUtils.isEmpty(failedNumList) ? "" : failedNumList);
        builder.append(", failedCodeList=");
        builder.append(TextUtils.isEmpty(failedCodeList) ? "" : failedCodeList);
        builder.append(", successNumList=");
        builder.append(successNumListStr);
        builder.append("]");

        return builder.toString();
    }
}
