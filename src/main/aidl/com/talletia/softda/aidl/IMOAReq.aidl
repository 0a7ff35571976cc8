package com.talletia.softda.aidl;

// A request to the calling service of a paired device (WatchHandler); the answer is a message text.
interface IMOAReq {
    String moaReqMsg(String req);
}
