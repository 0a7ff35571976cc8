/*
 * Builds ids from DateFormatUtil.getCompleteTimeStr1's string plus a synchronized counter.
 */
package com.talletia.softda.util;

/**
 * 该类用于生成msgId或者content id
 *
 */
public class RandomCharUtil {
     private static volatile Integer idSeq = 0;
     public static int CHATROOM_INDEX;

     public static synchronized String getNewMsgId() {
         // A counter value of 4096 gives 4096%0x1000=0, printed as 000, so suffixes repeat every
         // 4096 calls.
         return String.format("%s%03x", DateFormatUtil.getCompleteTimeStr1(), idSeq++%0x1000);
     }
     public static String achieveRandomNumber() {
         return getNewMsgId();
     }
 }
