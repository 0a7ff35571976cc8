package com.talletia.softda.sdk.ai.bean;

import java.util.List;

/** The robot's answer to a question. */
public class Answer implements java.io.Serializable
{
    public boolean isGetNull;
    /** 1 a text, 2 a link. */
    public int answerType;
    public String stdQuestion;
    public String answer;
    public String url;
    public List<Attachment> attachmentList;
}
