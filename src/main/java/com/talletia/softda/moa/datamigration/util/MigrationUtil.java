/*
 * Migrates chat messages from a local table named message into the store behind MsgManager,
 * reports progress as MigrationMOADataEvent posts on EventBus, and keeps its state in preferences.
 * migrationStart reads the stored state and checks that there is work to do. It then pages through
 * the table 500 rows at a time with getMsgList, which converts each row with changeToMsg and
 * inserts it. After every 5000 inserted messages it commits, then saves the percent and the next
 * page in ConfigXmlManager, so a later run resumes from that page. Finally it builds chat rooms
 * for each login user that had an insert, and migrationFinished turns each outcome into a stored
 * state and a posted event.
 */
package com.talletia.softda.moa.datamigration.util;

import android.database.Cursor;
import android.text.TextUtils;

import com.talletia.softda.db.DataHelper;
import com.talletia.softda.db.DatabaseService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.main.event.MigrationMOADataEvent;
import com.talletia.softda.preference.ConfigXmlManager;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.eventbus.EventBus;

public class MigrationUtil
{
    private static final String TAG = "MigrationUtil";
    /**
     * Preference key under which getMigrationState and setMigrationState keep the migration state.
     */
    private static final String DATA_MIGRATION_TO_ICENTER_STATE = "data_migration_to_iCenter_state";
    public static final int MIGRATION_STATE_UNDO = 0; //未迁移
    public static final int MIGRATION_STATE_NONE = 1; //不需要迁移(如首次登录或用户之前已经登陆过iCenter版本)
    public static final int MIGRATION_STATE_NEED_RESTART = 2; //待重新登录
    public static final int MIGRATION_STATE_DONE = 3; //迁移完成
    public static final int MIGRATION_STATE_DOING = 4; //迁移中
    public static final int MIGRATION_STATE_ERROR = 5; //迁移异常

    /**
     * Percent that marks completion; migrationFinished caps progress for unfinished or failed runs
     * below this value.
     */
    public static final int PROGRESS_MAX_VALUE = 100;

    public static final int MIGRATION_ERROR_CODE_NOERROR = 0;
    public static final int MIGRATION_ERROR_CODE_OTHER_EXCEPTION = -1;
    /**
     * 每次提交的消息数
     */
    public static final int MIGRATION_COMMIT_SIZE = 5000;
    /**
     * 数据库查询的消息最大条数
     */
    public static final int MIGRATION_QUERY_MAX_SIZE = 500;

    /**
     * 获取迁移状态
     */
    public static int getMigrationState()
    {
        // Falls back to MIGRATION_STATE_UNDO when the key was never written, so a fresh install
        // counts as not yet migrated.
        int state = PreferenceUtil.getInt(DATA_MIGRATION_TO_ICENTER_STATE, MIGRATION_STATE_UNDO);
        UcsLog.d(TAG, "getMigrationState state:"+state);
        return state;
    }

    /**
     * 设置迁移状态
     */
    public static void setMigrationState(final int state)
    {
        PreferenceUtil.commitInt(DATA_MIGRATION_TO_ICENTER_STATE, state);
    }

    /**
     * Stores the state and posts the progress event. NONE and DONE are both saved as DONE and
     * reported at 100 with no error code, and NEED_RESTART is saved and reported the same way. Any
     * other state, such as DOING or ERROR, is posted but not saved, so the stored state is left as
     * it was.
     */
    private static void migrationFinished(int percent , int state , int errorCode)
    {
        UcsLog.d(TAG, "migrationFinished percent:" + percent + " state:" + state + " errorCode:" + errorCode);

        if(state == MIGRATION_STATE_NONE || state == MIGRATION_STATE_DONE)
        {
            setMigrationState(MIGRATION_STATE_DONE);
            EventBus.getDefault().post(new MigrationMOADataEvent(PROGRESS_MAX_VALUE, state , MIGRATION_ERROR_CODE_NOERROR));
        }
        else if(state == MIGRATION_STATE_NEED_RESTART)
        {
            setMigrationState(MIGRATION_STATE_NEED_RESTART);
            EventBus.getDefault().post(new MigrationMOADataEvent(PROGRESS_MAX_VALUE, state , MIGRATION_ERROR_CODE_NOERROR));
        }
        else
        {
            // Keeps listeners from seeing 100 for a run that has not finished; for example, the
            // error path passes 100 and the event carries 99.
            if(percent >= PROGRESS_MAX_VALUE)
            {
                percent = PROGRESS_MAX_VALUE - 1;
            }
            EventBus.getDefault().post(new MigrationMOADataEvent(percent, state , errorCode));
        }
    }

    /**
     * 将旧版本的消息数据迁移到iCenter版本
     */
    public static synchronized void migrationStart()
    {
        // Synchronized, so two callers cannot page through and insert the same rows at the same
        // time. Each exit path posts exactly one final event through migrationFinished, and the
        // paging loop posts one DOING event per page.
        UcsLog.d(TAG, "migrationStart");
        // A finished migration is reported as NONE, which migrationFinished saves again as DONE,
        // so the caller can proceed without migrating.
        if (getMigrationState() == MIGRATION_STATE_DONE)
        {
            UcsLog.d(TAG, "migrationStart state is done,so return.");
            migrationFinished(PROGRESS_MAX_VALUE , MIGRATION_STATE_NONE , MIGRATION_ERROR_CODE_NOERROR);
            return;
        }

        // Once the messages have been copied, every later call only repeats the NEED_RESTART event
        // until something else changes the stored state.
        if (getMigrationState() == MIGRATION_STATE_NEED_RESTART)
        {
            UcsLog.d(TAG, "migrationStart state is need restart,so return.");
            migrationFinished(PROGRESS_MAX_VALUE , MIGRATION_STATE_NEED_RESTART , MIGRATION_ERROR_CODE_NOERROR);
            return;
        }

        long start = System.nanoTime();

        int percent;

        // This handle is used only to read the source tables here and in getSessionList; all
        // writes go through MsgManager.
        SQLiteDatabase db = DatabaseService.getReadDb();

        boolean isExistsMsgTable = DataHelper.tableIsExist(db, "message");
        if (!isExistsMsgTable)
        {
            UcsLog.d(TAG, "migrationStart isExistsMsgTable is false,so return.");
            migrationFinished(PROGRESS_MAX_VALUE , MIGRATION_STATE_NONE , MIGRATION_ERROR_CODE_NOERROR);
            // The saved percent is set to 100 so it agrees with the DONE state just stored.
            ConfigXmlManager.getInstance().setIntByName("moaMigrationPercent", PROGRESS_MAX_VALUE);
            return;
        }

        int msgTotalCount = getMessageTotalCount();
        if (msgTotalCount == 0)
        {
            UcsLog.d(TAG, "migrationStart msgTotalCount equal 0,so return.");
            migrationFinished(PROGRESS_MAX_VALUE , MIGRATION_STATE_NONE , MIGRATION_ERROR_CODE_NOERROR);
            ConfigXmlManager.getInstance().setIntByName("moaMigrationPercent", PROGRESS_MAX_VALUE);
            return;
        }

        try
        {
            // Called once, before any insert. The sdkDBCommit and sdkDBBegin pair below then
            // splits the work into batches.
            MsgManager.getInstance().beginMOADBUpdate();

            int pageSize = MIGRATION_QUERY_MAX_SIZE;
            int finishedSize = 0;
            int offsetPage = ConfigXmlManager.getInstance().getIntByName("moaMigrationOffsetPage", 1);
            // Resumes from the saved page and counts every earlier page as a full page. For
            // example, a saved page of 11 gives 10 * 500 = 5000 finished, while a first run
            // defaults to page 1 and starts at 0.
            finishedSize = (offsetPage - 1) * pageSize; //重新计算finishedSize
            int msgSize;
            int TotalCount = msgTotalCount;
            int commitSize = 0;
            // Filled by getMsgList with each login user that had at least one successful insert in
            // this run, and read after the loop to build chat rooms.
            Set<String> doUserUriSet = new HashSet<String>();
            while (true)
            {
                // msgSize counts only messages inserted from this page, not rows read. The loop
                // ends at the first page from which nothing was inserted and that reaches the total.
                msgSize = getMsgList(db, pageSize, offsetPage, doUserUriSet);
                if (msgSize == 0 && offsetPage * pageSize >= TotalCount)
                {
                    UcsLog.d(TAG, "msgSize == 0");
                    break;
                }
                // Advanced before the commit block, so the saved offset page is the next page to
                // read, not the one just done.
                offsetPage++;
                finishedSize += msgSize;
                commitSize += msgSize;
                // Float division avoids integer truncation before scaling; for example, 2500
                // finished of 10000 gives 25.
                percent = (int) (((float) finishedSize / (float) TotalCount) * 100f);
                UcsLog.d(TAG, "migrationStart msgSize:"+msgSize+" finishedSize:"+finishedSize + " totalCount:"+TotalCount);
                migrationFinished(percent , MIGRATION_STATE_DOING , MIGRATION_ERROR_CODE_NOERROR);

                // commitSize counts inserted messages rather than rows read; ten pages with 500
                // inserts each reach 5000 and trigger a commit.
                if(commitSize >= MIGRATION_COMMIT_SIZE)
                {
                    UcsLog.d(TAG, "sdkDBCommit...");
                    MsgManager.getInstance().sdkDBCommit();
                    UcsLog.d(TAG, "sdkDBCommit");
                    commitSize = 0;
                    // The percent and page are saved only right after a commit, so a resumed run
                    // never skips rows whose inserts were not committed.
                    ConfigXmlManager.getInstance().setIntByName("moaMigrationPercent", percent);
                    ConfigXmlManager.getInstance().setIntByName("moaMigrationOffsetPage", offsetPage);
                    UcsLog.d(TAG, "sdkDBBegin...");
                    MsgManager.getInstance().sdkDBBegin();
                    UcsLog.d(TAG, "sdkDBBegin");
                }
            }
            UcsLog.d(TAG, "migrationStart doUserUriSet size:"+doUserUriSet.size());
            // Both MsgManager calls for a user pass the same flag value 2. The first gets an empty
            // message list, and the second gets the user's session URIs from tab_session_snapshot.
            for(String userUri : doUserUriSet)
            {
                MsgManager.getInstance().insertChatMsg(new ArrayList<Msg>(), 2, userUri);
                ArrayList<String> sesisonUriList = getSessionList(db, userUri);
                // getSessionList gives null when there is no database, no user, no matching rows
                // or a failed query; in that case no chat rooms are generated for the user.
                if(sesisonUriList != null)
                {
                    MsgManager.getInstance().generateChatRoomList(sesisonUriList, 2, userUri);
                    UcsLog.d(TAG, "migrationStart generateChatRoomList  sesisonUriList："+sesisonUriList);
                }
            }
            // NEED_RESTART is saved, so the next migrationStart returns early at the check above
            // instead of copying the messages again.
            migrationFinished(PROGRESS_MAX_VALUE, MIGRATION_STATE_NEED_RESTART , MIGRATION_ERROR_CODE_NOERROR);
            ConfigXmlManager.getInstance().setIntByName("moaMigrationPercent", PROGRESS_MAX_VALUE);
            UcsLog.d(TAG, "finishedSize:"+finishedSize + " msgTotalCount:"+msgTotalCount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The error state is posted but not saved, and the offset page saved at the last
            // commit stays in place, so a later call can try again from that page.
            migrationFinished(PROGRESS_MAX_VALUE , MIGRATION_STATE_ERROR , MIGRATION_ERROR_CODE_OTHER_EXCEPTION);
        }
        long end = System.nanoTime();
        UcsLog.d(TAG, "migrationStart took " + ((end - start) / 1000000)
                + "ms");
    }

    /**
     * Returns the sessionUri of each tab_session_snapshot row with sessionType 0 or 1 for the
     * user, skipping empty values. It gives null when no row matches, and an empty list when every
     * matching URI is empty. Exceptions are swallowed, so a failed read returns whatever was
     * collected before it, possibly null.
     */
    private static ArrayList<String> getSessionList(SQLiteDatabase db, String userUri)
    {
        UcsLog.d(TAG, "getSessionList userUri:"+userUri);
        if(db == null || TextUtils.isEmpty(userUri))
        {
            UcsLog.d(TAG, "getSessionList db is null or userUri is null.");
            return null;
        }

        long start = System.nanoTime();
        String queryStr = "select sessionUri from tab_session_snapshot where sessionType in(0,1) and userUri=?";

        Cursor cursor = null;
        ArrayList<String> sesisonUriList = null;
        try
        {
            cursor = db.rawQuery(queryStr, new String[] {userUri});
            if (cursor != null && cursor.getCount() > 0)
            {
                UcsLog.d(TAG, "getSessionList count[" + cursor.getCount() + "]");
                sesisonUriList = new ArrayList<String>();
                String sessionUri;
                final int sessionUriIndex = cursor.getColumnIndexOrThrow("sessionUri");
                while (cursor.moveToNext())
                {
                    sessionUri = cursor.getString(sessionUriIndex);
                    if (!TextUtils.isEmpty(sessionUri))
                    {
                        sesisonUriList.add(sessionUri);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        long end = System.nanoTime();
        UcsLog.d(TAG, "getSessionList took " + ((end - start) / 1000000)
                + "ms");
        return sesisonUriList;
    }

    /**
     * 获取消息总数
     */
    public static int getMessageTotalCount()
    {
        long start = System.nanoTime();
        // Counts every row, including hidden or unsupported messages that changeToMsg skips later,
        // so finishedSize can stay below this total.
        int totalCount = DatabaseService.getTotalCount("select count(1) from message", null);
        long end = System.nanoTime();
        UcsLog.d(TAG, "getMessageTotalCount took " + ((end - start) / 1000000)
                + "ms count:"+totalCount);
        return totalCount;
    }

    /**
     * Reads one page with LIMIT and OFFSET, converts each row and inserts it, and returns the
     * number of successful inserts. The first insert for a login user not yet in userUriSet passes
     * flag 0 and later ones pass 1. A user is added to the set only after a successful insert, so
     * a failed first insert leaves the next message for that user with flag 0 as well.
     */
    private static int getMsgList(SQLiteDatabase db, int pageSize, int pageIndex, Set<String>  userUriSet)
    {
        UcsLog.d(TAG, "[getMsgList] begin pageSize:"+pageSize+" currentPage:"+pageIndex);
        if (db == null)
        {
            return 0;
        }

        long start = System.nanoTime();

        // Page size and index are raised to at least 1, so the offset below is never negative.
        if (pageSize < 1)
        {
            pageSize = 1;
        }
        if(pageIndex < 1)
        {
            pageIndex = 1;
        }
        String param[] = new String[2];
        param[0] = String.valueOf(pageSize);
        // The offset is the number of earlier rows; page 3 with size 500 gives offset 1000 and
        // reads rows 1000 to 1499.
        param[1] = String.valueOf((pageIndex - 1) * pageSize);

        // The cursor indexes 0 to 17 below follow the order of this select list, so a change here
        // must keep them in step.
        String queryStr = "select userUri,chatRoomUri,sendUri,content,msgid,msgType,picPath,showTime,status,type,isAtMe,fileurl,filestate,isShow,isPlay,isReceiptMsg,receiptSendStatus,unreadCount from message limit ? offset ?";
        Cursor cursor = null;
        Msg msg = null;
        boolean isSuccess;
        int count = 0;
        try
        {
            cursor = db.rawQuery(queryStr, param);
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    // The try sits inside the loop, so an exception on one row, such as a failed
                    // conversion, skips only that row and the page continues.
                    try
                    {
                    ImMessage message = new ImMessage();
                    message.loginUserUri = cursor.getString(0);
                    message.chatRoomUri = cursor.getString(1);
                    message.senderUri = cursor.getString(2);
                    message.content = cursor.getString(3);
                    message.messageId = cursor.getString(4);
                    message.messageType = cursor.getInt(5);
                    message.filePath = cursor.getString(6);
                    message.setShowTime(cursor.getLong(7));
                    message.readState = cursor.getInt(8);
                    message.type = cursor.getInt(9);
                    message.isAtMe = cursor.getInt(10);
                    message.fileurl = cursor.getString(11);
                    message.fileState = cursor.getInt(12);
                    // Only the exact value 1 counts as true; any other stored value makes
                    // changeToMsg drop the message.
                    message.isShow = cursor.getInt(13) == 1;
                    message.isPlay = cursor.getInt(14) == 1;
                    message.isReceiptMsg = cursor.getInt(15);
                    message.receiptSendStatus = cursor.getInt(16);
                    message.unreadCount = cursor.getInt(17);
                    // A null result means the message is skipped; it is neither counted nor logged
                    // as a failed insert.
                    msg = changeToMsg(message);
                    if(msg != null)
                    {
                        if(userUriSet.contains(message.loginUserUri))
                        {
                            isSuccess = MsgManager.getInstance().insertOneChatMsg(msg, 1, message.loginUserUri);
                        }
                        else
                        {
                            isSuccess = MsgManager.getInstance().insertOneChatMsg(msg, 0, message.loginUserUri);
                            if(isSuccess)
                            {
                                userUriSet.add(message.loginUserUri);
                            }
                        }

                        if(isSuccess)
                        {
                            count++;
                        }
                        else
                        {
                            UcsLog.d(TAG, "insert failed msgid:"+msg.msgId);
                        }
                    }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A query exception ends the page early; the messages inserted before it are still counted.
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }

        long end = System.nanoTime();
        UcsLog.d(TAG, "getMsgList took " + ((end - start) / 1000000)
                + "ms");
        return count;
    }

    /**
     * Returns null for hidden messages and for message types other than 0, 1, 2, 8, 22 and 34.
     * Types 0 and 8 map to 1, type 1 to 3 and type 2 to 4, both with the file path kept. Type 22
     * maps to 6, 7 or 11 depending on the message id, and type 34 maps to 30.
     */
    private static Msg changeToMsg(ImMessage imMessage)
    {
        if(!imMessage.isShow)
        {
            return null;
        }

        // Only chat types 0 and 1 set sendUri below; any other chat type leaves it unset.
        int chatType = imMessage.getChatType();
        Msg moaData = new Msg();
        switch (imMessage.messageType)
        {
            case 0:
                moaData.msgType = 1;
                break;
            case 1:
                moaData.msgType = 3;
                moaData.filePath = imMessage.filePath;
                UcsLog.d(TAG, "message.filePath:"+imMessage.filePath+" msg.filePath:"+moaData.filePath+" fileState:"+imMessage.fileState);
                break;
            case 2:
                moaData.msgType = 4;
                moaData.filePath = imMessage.filePath;
                break;
            case 22:
                if(ImUtil.isNameCardMsgId(imMessage.messageId))
                {
                    moaData.msgType = 6; //名片
                }
                else if(ImUtil.isPubAccNameCardMsgId(imMessage.messageId))
                {
                    moaData.msgType = 7;
                }
                else
                {
                    moaData.msgType = 11;
                }
                break;
            case 8:
                moaData.msgType = 1;
                break;
            case 34:
                moaData.msgType = 30;
                break;
            default:
                return null;
        }

        moaData.dataOwnerUri = imMessage.loginUserUri;
        moaData.content = imMessage.content;
        moaData.chatRoomUri = imMessage.getRecipientUri();//UserUri;对方(群)账号
        if (chatType == 0)
        {
            // For chat type 0, type 1 marks the message as sent by the login user, so the sender
            // is taken from loginUserUri instead of the stored sender.
            if (imMessage.type == 1)
            {
                moaData.sendUri = imMessage.loginUserUri;
            }
            else
            {
                moaData.sendUri = imMessage.senderUri;
            }
        }
        else if (chatType == 1)
        {
            moaData.sendUri = imMessage.senderUri;
        }
        // Every occurrence of UE in the id is replaced, so UE123 becomes AS123. A null id throws
        // here, and getMsgList's per-row catch skips that row.
        moaData.msgId = imMessage.messageId.replace("UE", "AS");
        moaData.time = TimeUtil.getGMT0(imMessage.getShowTime());
        if (imMessage.type == 1)
        {
            moaData.msgDirection = 0;
        }
        else if (imMessage.type == 0)
        {
            // This overrides the msgType chosen by the switch: every row with type 0 ends up with
            // msgType 2, whatever its messageType was.
            moaData.msgType = 2;
            moaData.msgDirection = 1;
        }
        else
        {
            moaData.msgDirection = 1;
        }
        // readState 1 gives readStatus 1, or 2 when isPlay is set. readState 2 gives 1 for type 1
        // and 0 otherwise. Any other readState leaves readStatus at its default.
        if (imMessage.readState == 1)
        {
            if (imMessage.isPlay)
            {
                moaData.readStatus = 2;
            }
            else
            {
                moaData.readStatus = 1;
            }
        }
        else if (imMessage.readState == 2)
        {
            if (imMessage.type == 1)
            {
                moaData.readStatus = 1;
            }
            else
            {
                moaData.readStatus = 0;
            }
        }

        // fileState 2 gives msgTransStatus 3. fileState 3 sets bit 4 in msgMode and leaves
        // msgTransStatus at its default. Every other fileState gives msgTransStatus 2.
        if(imMessage.fileState == 2)
        {
            moaData.msgTransStatus = 3;
        }
        else if(imMessage.fileState == 3)
        {
            moaData.msgMode |= 4;
        }
        else
        {
            moaData.msgTransStatus = 2;
        }
        moaData.unReceiptNum = imMessage.unreadCount;
        if(imMessage.isAtMe == 1)
        {
            // ORed in, so any bit set from fileState 3 is kept; the receipt bit below is ORed in
            // afterwards and survives.
            moaData.msgMode |= 32;
        }
        if(imMessage.isReceiptMsg())
        {
            moaData.msgMode |= 2;//移动端发送回执的消息
        }
        // serverFilePath is set only for a non-empty file URL; otherwise it keeps the value Msg
        // gives it by default.
        if (!TextUtils.isEmpty(imMessage.fileurl))
        {
            moaData.serverFilePath = imMessage.fileurl;
        }
        return moaData;
    }
}
