package com.talletia.softda.sdk.ai.bean;

import java.util.List;

/** A card of questions that the robot offers: associated ones (type 2) or a topic's (type 3). */
public class QuestionCard implements java.io.Serializable
{
    public String title;
    public int type;
    public List<String> questions;
    public int page;
    public int totalPage;
}
