package com.talletia.softda.sdk.message.bean;

import java.util.ArrayList;

public class CombineMsg implements java.io.Serializable
{
    public ArrayList<Msg> messageList;
}
