/*
 * Turns stored chat messages into display models for a robot chat room and posts them on the
 * EventBus. Each incoming message is routed by msgType to a robot conversion or a business-trip
 * conversion. The robot conversion then picks a parser by direction, msgType and
 * robotMsgContent.requestType, and most parsers read JSON from subContent. dealBatchMessageArrived
 * runs this conversion for a batch and announces the result as one event. formateSendMsg works the
 * other way: it fills the content object of an outgoing robot message with the current user and
 * the configured chat room.
 */
package com.talletia.softda.ai;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ai.bean.message.BusinessTripAction;
import com.talletia.softda.ai.event.BusinessTripMsgArrivedEvent;
import com.talletia.softda.ai.event.EnterItRobotChatRoomEvent;
import com.talletia.softda.ai.event.RobotMsgArrivedEvent;
import com.talletia.softda.sdk.ai.bean.Answer;
import com.talletia.softda.sdk.ai.bean.Attachment;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.BusinessTripMsg;
import com.talletia.softda.sdk.ai.bean.ItRobotMessageContent;
import com.talletia.softda.sdk.ai.bean.QuestionCard;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiMsgUtil {

    public String sessionId;
    private static final String TAG = "AiMsgUtil";
    private static final int MAX_SIZE = 5;
    /**
     * Cached chat room URI, read from the app config by getItRobotChatUri; stays empty until the
     * config yields a value.
     */
    private static String itRobotChatUri;

    /**
     * Loads the config key lazily and reads it again on every call while the cached value is
     * empty. It maps null to an empty string, so callers such as the room check in
     * dealBatchMessageArrived can call equalsIgnoreCase on the result directly.
     */
    public static String getItRobotChatUri() {
        if (TextUtils.isEmpty(itRobotChatUri))
            itRobotChatUri = Utils.getAppConfigProperty("itRobotChatUri");
        return itRobotChatUri == null ? "" : itRobotChatUri;
    }

    /**
     * Msg消息转RobotMsg
     */
    public static BaseMessage changeMsgToRobotMsg(Msg msg) {
        UcsLog.d(TAG, "changeMsgToRobotMsg start");

        // A null message yields null, and changeToBaseMessageList adds that null to its list.
        if (null == msg) {
            UcsLog.d(TAG, "changeMsgToRobotMsg msg is null");
            return null;
        }

        RobotMsg robotMsg = null;
        // Direction 0 or 2 with msgType 1 counts as a text message the user sent. This check comes
        // before the bug branch, so a message with direction 2, msgType 1 and requestType 5
        // becomes plain text, not a bug reply.
        boolean isSendTextMsg = (msg.msgDirection == 0
                || msg.msgDirection == 2)
                && msg.msgType == 1;

        if (isSendTextMsg) {   //发送文本消息
            robotMsg = parseSendTxtMsg(msg);
        } else if (msg.robotMsgContent != null && msg.robotMsgContent.requestType == 5) {  //bug信息
            robotMsg = parseBugContentMsg(msg);
        } else if (msg.msgDirection == 1) {   //接收消息

            // A received message without robot content cannot be dispatched, so it yields null.
            if (msg.robotMsgContent == null) {
                UcsLog.d(TAG, "changeMsgToRobotMsg msg.robotMsgContent is null");
                return null;
            }

            // A requestType outside 1 to 4 matches no case and leaves robotMsg null. So does any
            // direction other than 0, 1 or 2 that reaches this point.
            switch (msg.robotMsgContent.requestType) {
                case 1:   //获取机器人回答
                    robotMsg = parseAnswer(msg);
                    break;
                case 2:   //联想词
                    robotMsg = parseAssociateResult(msg);
                    break;
                case 3:   //话题列表
                    robotMsg = parseQuestionList(msg);
                    break;
                case 4:    //招呼语
                    robotMsg = getHelloWord(msg);
                    break;
            }

        }

        // The result may be null; callers must skip null entries.
        return robotMsg;
    }

    //转成消息列表
    public static List<BaseMessage> changeToBaseMessageList(List<Msg> mainMessageList) {

        // Null input returns null rather than an empty list, and dealBatchMessageArrived checks
        // for this.
        if (mainMessageList == null) {
            return null;
        }

        List<BaseMessage> messageList = new ArrayList<BaseMessage>();
        // Messages whose msgType is neither 31 nor 34 are dropped. Null conversion results are
        // still added, so the list can hold null entries.
        for (Msg msg : mainMessageList) {

            if (msg.msgType == 31) {   //帮小智信息

                messageList.add(changeMsgToRobotMsg(msg));

            } else if (msg.msgType == 34) {
                messageList.add(getBusinessTripMsg(msg));
            }
        }

        return messageList;
    }

    //解析文本消息
    public static RobotMsg parseSendTxtMsg(Msg msg) {

        // A sent text is drawn on the user's side (direction 1) as subType 6. Its content is
        // copied without any JSON parsing.
        RobotMsg robotMsg = new RobotMsg();
        robotMsg.msgId = msg.msgId;
        robotMsg.mid = msg.rowId;
        robotMsg.msgTime = msg.time;
        robotMsg.direction = 1;
        robotMsg.senderUri = msg.sendUri;
        robotMsg.msgStatus = msg.msgTransStatus;
        robotMsg.readStatus = msg.readStatus;
        robotMsg.senderName = msg.sendName;
        robotMsg.senderNameEn = msg.sendNameEn;
        robotMsg.chatRoomType = msg.chatRoomType;
        robotMsg.chatRoomUri = msg.chatRoomUri;
        robotMsg.robotMsgContent = msg.robotMsgContent;
        robotMsg.msgSubType = 6;
        robotMsg.content = msg.content;

        // The display name is the Chinese or the English sender name, depending on locale and
        // version type. Every converter here uses the same rule.
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            robotMsg.displayName = msg.sendName;
        } else {
            robotMsg.displayName = msg.sendNameEn;
        }

        return robotMsg;
    }


    //解析获取机器人回答消息
    public static RobotMsg parseAnswer(Msg msg) {

        if (msg == null) {
            return null;
        }

        // The robot answer is JSON in subContent. optInt returns 0 when errorCode is absent, so a
        // reply without errorCode is treated as a success.
        String jsonResult = msg.subContent;
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }
        UcsLog.d(TAG, "parseAnswer jsonResult=" + jsonResult);
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);

            if (jsonObject.optInt("errorCode") != 0) {
                return null;
            }
            // getJSONObject throws when "result" is absent or is not an object. The catch below
            // turns that into a null return.
            JSONObject answerObject = jsonObject
                    .getJSONObject("result");

            if (answerObject == null) {
                return null;
            }

            RobotMsg robotMsg = new RobotMsg();
            robotMsg.msgId = msg.msgId;
            robotMsg.mid = msg.rowId;
            robotMsg.msgTime = msg.time;
            robotMsg.direction = 2;
            robotMsg.senderUri = msg.sendUri;
            robotMsg.msgStatus = msg.msgTransStatus;
            robotMsg.readStatus = msg.readStatus;
            robotMsg.senderName = msg.sendName;
            robotMsg.senderNameEn = msg.sendNameEn;
            robotMsg.chatRoomType = msg.chatRoomType;
            robotMsg.chatRoomUri = msg.chatRoomUri;
            robotMsg.robotMsgContent = msg.robotMsgContent;

            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                robotMsg.displayName = msg.sendName;
            } else {
                robotMsg.displayName = msg.sendNameEn;
            }

            Answer answer = new Answer();
            // When isGetNull is false, the reply is a real answer typed by resultType. When it is
            // true, the else branch shows the fallback text with a bug button.
            answer.isGetNull = answerObject.optBoolean("isGetNull");

            if (answer.isGetNull == false) {
                answer.answerType = answerObject.optInt("resultType");
                answer.stdQuestion = answerObject
                        .optString("stdQuestion");
                answer.answer = answerObject.optString("answer");
                answer.url = answerObject.optString("url");

                //附件信息
                if (!answerObject.isNull("attachments")) {
                    JSONArray jSONArray = answerObject
                            .getJSONArray("attachments");

                    if (jSONArray != null && jSONArray.length() > 0) {
                        List<Attachment> attachmentList = new ArrayList<Attachment>();

                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Each attachment element is cast to JSONObject, so the array must
                            // hold objects.
                            JSONObject jobj = (JSONObject) jSONArray.get(i);
                            Attachment attachment = new Attachment();
                            attachment.attachmentId = jobj
                                    .optString("attachmentId");
                            attachment.attachmentName = jobj
                                    .optString("attachmentName");
                            attachmentList.add(attachment);
                        }

                        answer.attachmentList = attachmentList;
                        if (answer.attachmentList != null) {
                            robotMsg.attachmentList = answer.attachmentList;
                        }
                    }
                }

                // resultType 1 gives plain text, subType 1, with no bug button. resultType 2 gives
                // a link card, subType 2, titled with stdQuestion and pointing at url. Any other
                // value leaves content and subType unset.
                if (answer.answerType == 1) {
                    robotMsg.content = answer.answer;
                    robotMsg.msgSubType = 1;
                    robotMsg.isShowBugBtn = false;
                } else if (answer.answerType == 2) {
                    robotMsg.content = answer.answer;
                    robotMsg.msgSubType = 2;
                    robotMsg.title = answer.stdQuestion;
                    robotMsg.linkUrl = answer.url;
                }
            } else {
                // When the robot found no answer, the reply is forced to plain text, subType 1,
                // with the bug button shown. This lets the user report the miss.
                answer.answerType = 1;
                answer.answer = answerObject.optString("answer");
                robotMsg.content = answer.answer;
                robotMsg.msgSubType = 1;
                robotMsg.isShowBugBtn = true;
            }
            return robotMsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    //解析招呼语消息
    public static RobotMsg getHelloWord(Msg msg) {

        // The greeting needs no JSON. Content is copied directly and shown on the robot side
        // (direction 2) as text, subType 1.
        RobotMsg robotMsg = new RobotMsg();
        robotMsg.msgId = msg.msgId;
        robotMsg.mid = msg.rowId;
        robotMsg.msgTime = msg.time;
        robotMsg.direction = 2;
        robotMsg.senderUri = msg.sendUri;
        robotMsg.msgStatus = msg.msgTransStatus;
        robotMsg.readStatus = msg.readStatus;
        robotMsg.senderName = msg.sendName;
        robotMsg.senderNameEn = msg.sendNameEn;
        robotMsg.chatRoomType = msg.chatRoomType;
        robotMsg.chatRoomUri = msg.chatRoomUri;
        robotMsg.robotMsgContent = msg.robotMsgContent;
        robotMsg.msgSubType = 1;
        robotMsg.content = msg.content;

        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            robotMsg.displayName = msg.sendName;
        } else {
            robotMsg.displayName = msg.sendNameEn;
        }

        return robotMsg;
    }

    //解析联想词消息
    public static RobotMsg parseAssociateResult(Msg msg) {

        if (msg == null) {
            return null;
        }

        // The associated-word reply uses the same envelope as parseAnswer: JSON in subContent,
        // errorCode 0 or absent, and an object under "result".
        String jsonResult = msg.subContent;
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);

            if (jsonObject.optInt("errorCode") != 0) {
                return null;
            }

            JSONObject associateObject = jsonObject.getJSONObject("result");

            if (associateObject == null) {
                return null;
            }

            // Unlike the other robot parsers, this one copies only ids, time, direction, sender
            // URI, statuses and display name. Sender names, chat room fields and robotMsgContent
            // stay unset.
            RobotMsg robotMsg = new RobotMsg();
            robotMsg.msgId = msg.msgId;
            robotMsg.mid = msg.rowId;
            robotMsg.msgTime = msg.time;
            robotMsg.direction = 2;
            robotMsg.senderUri = msg.sendUri;
            robotMsg.msgStatus = msg.msgTransStatus;
            robotMsg.readStatus = msg.readStatus;

            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                robotMsg.displayName = msg.sendName;
            } else {
                robotMsg.displayName = msg.sendNameEn;
            }

            // The card is attached even when associateResult is missing or empty. In that case it
            // keeps its default title, type and questions.
            QuestionCard questionCard = new QuestionCard();

            //联想词
            if (!associateObject.isNull("associateResult")) {
                List<String> associateList = new ArrayList<String>();
                JSONArray jSONArray = associateObject.getJSONArray("associateResult");
                if (jSONArray != null && jSONArray.length() > 0) {

                    for (int i = 0; i < jSONArray.length(); i++) {
                        // toString keeps each element as text, so a numeric entry such as 42
                        // becomes "42".
                        associateList.add(jSONArray.get(i).toString());
                    }
                    // Title comes from an app string resource; type 2 marks an association card.
                    questionCard.title = MoaGlobalVarManager.getAppContext().getString(R.string.str_associate_title);
                    questionCard.type = 2;
                    questionCard.questions = associateList;

                }
            }

            robotMsg.questionCard = questionCard;
            // Every association reply is shown as a single card, subType 3, whatever the card
            // holds.
            robotMsg.msgSubType = 3;
            return robotMsg;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    //解析话题列表
    public static RobotMsg parseQuestionList(Msg msg) {

        if (msg == null) {
            return null;
        }

        String jsonResult = msg.subContent;
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }

        try {
            JSONObject questionCardListObject = new JSONObject(jsonResult);

            if (questionCardListObject.optInt("errorCode") != 0) {
                return null;
            }

            JSONObject contentListObject = questionCardListObject
                    .getJSONObject("result");

            if (contentListObject == null) {
                return null;
            }

            // sessionId is read from the top level of the JSON, beside "result", not from inside
            // it.
            String sessionId = questionCardListObject.optString("sessionId");

            RobotMsg robotMsg = new RobotMsg();
            robotMsg.msgId = msg.msgId;
            robotMsg.mid = msg.rowId;
            robotMsg.msgTime = msg.time;
            robotMsg.direction = 2;
            robotMsg.senderUri = msg.sendUri;
            robotMsg.msgStatus = msg.msgTransStatus;
            robotMsg.sessionId = sessionId;
            robotMsg.readStatus = msg.readStatus;

            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                robotMsg.displayName = msg.sendName;
            } else {
                robotMsg.displayName = msg.sendNameEn;
            }

            List<QuestionCard> questionCardList = new ArrayList<>();
            // A missing resultArray leaves the card list empty. A present but empty array makes
            // the whole message null.
            if (!contentListObject.isNull("resultArray")) {

                JSONArray jSONArray = contentListObject.getJSONArray("resultArray");

                if (jSONArray == null || jSONArray.length() <= 0) {
                    return null;
                }

                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jobj = (JSONObject) jSONArray.get(i);
                    QuestionCard queCard = new QuestionCard();
                    queCard.title = jobj.optString("title");
                    // Each topic card gets type 3. page and totalPage fall back to 0 when absent.
                    queCard.type = 3;
                    queCard.page = jobj.optInt("page");
                    queCard.totalPage = jobj.optInt("totalPage");

                    //热点问题列表
                    List<String> hotQuestions = new ArrayList<String>();
                    // getJSONArray throws when a card lacks hotQuestions. The catch then turns the
                    // whole reply into null.
                    JSONArray jSONArray2 = jobj.getJSONArray("hotQuestions");

                    for (int j = 0; j < jSONArray2.length(); j++) {
                        hotQuestions.add(jSONArray2.get(j).toString());
                    }

                    queCard.questions = hotQuestions;
                    questionCardList.add(queCard);
                }
            }

            // robotMsgContent.type 0 shows all cards as a list, subType 4. Any other type shows
            // only the first card, subType 3. For example, two cards with type 1 display just the
            // first. Without robotMsgContent the message is returned with no subType set.
            if (msg.robotMsgContent != null) {
                //话题列表
                if (msg.robotMsgContent.type == 0) {
                    robotMsg.msgSubType = 4;
                    robotMsg.questionCardList = questionCardList;
                } else { //单个问题
                    if (questionCardList.isEmpty()) {
                        return null;
                    }
                    robotMsg.msgSubType = 3;
                    robotMsg.questionCard = questionCardList.get(0);
                }
            }


            return robotMsg;

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 根据发送的不同消息，分析并展示聊天框
     *
     * @param robotMsg 发送的消息
     */
    public static ItRobotMessageContent formateSendMsg(RobotMsg robotMsg) {
        // The returned object is the same one held by robotMsg.robotMsgContent, updated in place.
        // robotMsg must therefore carry non-null content.
        ItRobotMessageContent msg = robotMsg.robotMsgContent;
        msg.chatRoomUri = getItRobotChatUri();
        msg.senderUri = MainService.getCurrentAccount();
        // msgType 31 is the type that changeToBaseMessageList sends back through the robot
        // conversion. The other fixed values mark the robot room and a status of 1.
        msg.msgType = 31;
        msg.senderName = LoginUtil.getLoginUserName();
        msg.senderNameEn = LoginUtil.getLoginUserNameEn();
        msg.messageAttributeMode = 0;
        msg.chatRoomType = 5;
        msg.chatRoomSubType = 0;
        msg.isForward = robotMsg.isForward;
        msg.mid = robotMsg.mid;
        msg.msgTime = robotMsg.msgTime;
        msg.direction = robotMsg.direction;
        msg.msgStatus = 1;

        return msg;
    }

    public static String getSessionId() {
        // Joins the logged-in user id, the literal "_AD_" and the current time string from
        // DateFormatUtil into one id.
        return LoginUtil.getLoginUserId() + "_AD_" + DateFormatUtil.getCompleteTimeStr2();
    }


    //解析bug信息回复消息
    public static RobotMsg parseBugContentMsg(Msg msg) {

        // There is no null check on msg here; changeMsgToRobotMsg has already returned for a null
        // message.
        String jsonResult = msg.subContent;
        if (TextUtils.isEmpty(jsonResult)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);

            // This envelope is checked with resultCode, not errorCode. An absent code counts as
            // success, and no "result" object is required.
            if (jsonObject.optInt("resultCode") != 0) {
                return null;
            }

            RobotMsg robotMsg = new RobotMsg();
            robotMsg.msgId = msg.msgId;
            robotMsg.mid = msg.rowId;
            robotMsg.msgTime = msg.time;
            // A bug reply is placed on the user's side (direction 1) as subType 7. Its title and
            // type descriptions in both languages come from the top-level JSON.
            robotMsg.direction = 1;
            robotMsg.senderUri = msg.sendUri;
            robotMsg.msgStatus = msg.msgTransStatus;
            robotMsg.title = jsonObject.optString("title");
            robotMsg.typeDescEn = jsonObject.optString("typeDescEn");
            robotMsg.typeDescZh = jsonObject.optString("typeDescZh");
            robotMsg.msgSubType = 7;

            if (MainService.isShowCNNameByLocaleAndVersionType()) {
                robotMsg.displayName = msg.sendName;
            } else {
                robotMsg.displayName = msg.sendNameEn;
            }

            return robotMsg;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fields taken from msg itself are filled before any parsing. So an empty or unparsable
     * subContent still yields a message with subType 8, only without trip content.
     */
    public static BusinessTripMsg getBusinessTripMsg(Msg msg) {
        UcsLog.i(TAG, "getBusinessTripMsg  msg=" + msg);
        BusinessTripMsg businessTripMsg = new BusinessTripMsg();
        businessTripMsg.msgId = msg.msgId;
        businessTripMsg.mid = msg.rowId;
        businessTripMsg.msgTime = msg.time;
        businessTripMsg.direction = 2;
        businessTripMsg.senderUri = msg.sendUri;
        businessTripMsg.msgStatus = msg.msgTransStatus;
        businessTripMsg.senderName = msg.sendName;
        businessTripMsg.senderNameEn = msg.sendNameEn;
        businessTripMsg.chatRoomType = msg.chatRoomType;
        businessTripMsg.chatRoomUri = msg.chatRoomUri;
        businessTripMsg.serverFilePath = msg.filePath;
        businessTripMsg.readStatus = msg.readStatus;
        businessTripMsg.msgSubType = 8;
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            businessTripMsg.displayName = msg.sendName;
        } else {
            businessTripMsg.displayName = msg.sendNameEn;
        }
        String jsonResult = msg.subContent;
        if (TextUtils.isEmpty(jsonResult)) {
            return businessTripMsg;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // The "forward" flag is read at the top level before "show" is looked up, so it
            // survives a missing "show".
            businessTripMsg.isForward = jsonObject.optBoolean("forward");
            // A missing "show" object throws. The catch returns the partly filled message holding
            // base fields and isForward.
            JSONObject messageObject = jsonObject.getJSONObject("show");
            if (messageObject == null) {
                return businessTripMsg;
            }
            businessTripMsg.tripMsgType = messageObject.optInt("msgType");
            // Only show.msgType 3 is displayed as a trip card. Any other value marks the message
            // with subType -1 and leaves content fields empty.
            if (businessTripMsg.tripMsgType != 3) {
                businessTripMsg.msgSubType = -1;
            } else {
                businessTripMsg.content = messageObject.optString("content");
                businessTripMsg.empNo = messageObject.optString("empNo");
                businessTripMsg.title = messageObject.optString("title");
                businessTripMsg.titleEn = messageObject.optString("titleEn");
                businessTripMsg.summary = messageObject.optString("summary");
                businessTripMsg.logoUrl = messageObject.optString("logoUrl");
                businessTripMsg.linkUrl = messageObject.optString("url");
                businessTripMsg.sourceZh = messageObject.optString("sourceZh");
                businessTripMsg.sourceEn = messageObject.optString("sourceEn");
                // Actions are read from the top-level JSON, not from inside "show". A missing key
                // or an empty array gives a null action list.
                if (!jsonObject.has("actions")) {
                    businessTripMsg.actionList = null;
                } else {
                    JSONArray jSONArray = jsonObject
                            .optJSONArray("actions");

                    if (jSONArray != null && jSONArray.length() > 0) {
                        List<BusinessTripAction> businessTripActionList = new ArrayList<BusinessTripAction>();
                        // The list is assigned before filtering. If no action qualifies,
                        // actionList ends up empty, not null.
                        businessTripMsg.actionList = businessTripActionList;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Each action element is cast to JSONObject, so the array must hold
                            // objects.
                            JSONObject jobj = (JSONObject) jSONArray.get(i);
                            BusinessTripAction businessTripAction = new BusinessTripAction();
                            businessTripAction.actionDescZh = jobj.optString("actionDescZh");
                            businessTripAction.actionDescEn = jobj.optString("actionDescEn");
                            businessTripAction.paramJson = jobj.optString("param");
                            businessTripAction.actionType = jobj.optInt("actionType");
                            businessTripAction.appId = jobj.optString("appId");
                            businessTripAction.appName = jobj.optString("appName");
                            businessTripAction.appPackage = jobj.optString("appPackage");
                            businessTripAction.appIcon = jobj.optString("appIcon");

                            // 只保留打开应用类型的操作
                            if (businessTripAction.actionType == 2) {
                                businessTripActionList.add(businessTripAction);
                            }


                        }
                    } else {
                        businessTripMsg.actionList = null;
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return businessTripMsg;
    }

    public static void dealBatchMessageArrived(String requestId, String chatRoomUri, List<Msg> msglist, boolean isFroceSync, boolean isTrackBack) {
        // msglist.size() is called here, so msglist must be non-null.
        UcsLog.i(TAG, "dealBatchMessageArrived  reqId:" + requestId + ",msglist.size:" + msglist.size() + ",isEventCallBack:" + isFroceSync + ",isTrackBack:" + isTrackBack);
        // Without force sync the batch is converted and at most one event is posted. The first
        // non-null message that matches either check below decides which event, and the loop then
        // returns.
        if (!isFroceSync) {
            List<BaseMessage> messageList = AiMsgUtil.changeToBaseMessageList(msglist);
            if (messageList == null) {
                return;
            }

            // For example, the batch [robot message from another room, trip message, robot
            // message] posts only the trip event. The first entry matches no check, and the trip
            // entry ends the loop.
            for (BaseMessage baseMessage : messageList) {
                if (baseMessage == null) {
                    continue;
                }
                if (baseMessage.msgType == 34) {
                    // The cast assumes a message with msgType 34 came from getBusinessTripMsg.
                    BusinessTripMsgArrivedEvent businessTripMsgArrivedEvent = new BusinessTripMsgArrivedEvent(baseMessage.chatRoomUri, (BusinessTripMsg) baseMessage);
                    EventBus.getDefault().post(businessTripMsgArrivedEvent);
                    return;
                }

                // The room match ignores case and compares against the configured robot chat URI.
                if (AiMsgUtil.getItRobotChatUri().equalsIgnoreCase(baseMessage.chatRoomUri)) {
                    RobotMsgArrivedEvent event = new RobotMsgArrivedEvent(baseMessage.chatRoomUri, baseMessage);
                    // The request id travels with the event, so subscribers can link the arrival
                    // to the request that produced it.
                    event.setReqId(requestId);
                    EventBus.getDefault().post(event);
                    return;
                }
            }
        } else { // 是拉取消息回调事件
            // For a sync callback, the whole converted list goes out in one event for the given
            // room. That list can be null or hold null entries, since it is not filtered here.
            EnterItRobotChatRoomEvent event = new EnterItRobotChatRoomEvent(chatRoomUri, false, 0, 0, AiMsgUtil.changeToBaseMessageList(msglist), false);
            // The track-back flag is copied onto the event before posting.
            event.setTrackBack(isTrackBack);
            EventBus.getDefault().post(event);
        }
    }
}
