package com.talletia.softda.sdk.ai.bean;

import java.util.List;

/** A message between the user and the assistant robot: a question, an answer, a card of questions. */
public class RobotMsg extends BaseMessage
{
    public ItRobotMessageContent robotMsgContent;
    public boolean isShowBugBtn;
    public List<Attachment> attachmentList;
    public QuestionCard questionCard;
    public List<QuestionCard> questionCardList;
    public String sessionId;
    public String typeDescZh;
    public String typeDescEn;

    public RobotMsg()
    {
        msgType = 31;
    }
}
