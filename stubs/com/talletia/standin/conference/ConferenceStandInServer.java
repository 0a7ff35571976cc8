/*
 * Stand-in for the conference server's booked meetings (the server that the native conference SDK
 * reaches, which can't be had): a plain HTTP server on this machine that keeps the meetings booked
 * with it, from the CallConferenceBook that the app sends (theme, creator, start, end, length,
 * reminder, password, members), gives each a conference id and number, and answers each request
 * with the SDK's notification (CallConfManageNotifyPara, with the request's id): a booking (type 1)
 * with the meeting booked, a cancel (2), a change of its theme, time, length, password or members
 * (3) with the changed meeting, a meeting's detail (4), and the asker's meetings (5: those he
 * created or is a member of, by start, less the ended and cancelled ones). A meeting's state
 * (reservStatus) is 1 booked, 2 begun, 4 ended, 3 cancelled; a begun or ended meeting is not changed
 * or cancelled (426, 425), and a detail, change or cancel of a meeting that it does not hold fails
 * with 404. The asker is the request's X-Emp-No. UcspCallManager reaches it through the system
 * property "conference.server".
 */
package com.talletia.standin.conference;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConferenceBook;
import com.talletia.softda.sdk.ucsp.bean.CallONEMemberInfo;
import com.talletia.softda.sdk.ucsp.bean.CmdSenderName;
import com.talletia.softda.sdk.ucsp.bean.ConfCallBriefInfo;
import com.talletia.softda.sdk.ucsp.bean.ConfCallMemberBriefInfo;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.standin.StandInHttp;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConferenceStandInServer {
    private static final String PATH = "/conference/";
    private static final int BOOK = 1, CANCEL = 2, MODIFY = 3, DETAIL = 4, LIST = 5;
    private static final int NOT_HELD = 404, ENDED = 425, BEGUN = 426;

    private final HttpServer server;
    /** conference id -> the meeting's book as booked or last changed, its id and number set */
    private final Map<String, CallConferenceBook> meetings = new LinkedHashMap<>();
    /** the conference ids of the cancelled meetings */
    private final Set<String> cancelled = new HashSet<>();
    private int lastNumber;

    /** Starts on a free port of the loopback address and sets "conference.server" to it. */
    public static ConferenceStandInServer start() throws IOException {
        ConferenceStandInServer standIn = new ConferenceStandInServer();
        System.setProperty("conference.server", "http://127.0.0.1:" + standIn.server.getAddress().getPort() + PATH);
        return standIn;
    }

    private ConferenceStandInServer() throws IOException {
        server = StandInHttp.start(PATH, this::handle);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(PATH.length());
        String asker = exchange.getRequestHeaders().getFirst("X-Emp-No");
        CallConferenceBook book = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), CallConferenceBook.class);
        CallConfManageNotifyPara para;
        synchronized (this) {
            switch (call) {
                case "book": para = book(book); break;
                case "list": para = list(asker); break;
                case "detail": para = detail(book); break;
                case "modify": para = modify(book); break;
                case "cancel": para = cancel(book); break;
                default: StandInHttp.reply(exchange, 404, "text/plain", new byte[0]); return;
            }
        }
        para.streamingNO = StandInHttp.query(exchange.getRequestURI().getRawQuery()).get("reqId");
        StandInHttp.replyJson(exchange, para);
    }

    private CallConfManageNotifyPara book(CallConferenceBook book) {
        lastNumber++;
        book.confID = "conf-" + lastNumber;
        book.confUri = String.valueOf(900000000 + lastNumber);
        meetings.put(book.confID, book);
        return answer(BOOK, 0, book);
    }

    private CallConfManageNotifyPara list(String asker) {
        ArrayList<CallConferenceBook> his = new ArrayList<>();
        for (CallConferenceBook book : meetings.values()) {
            String status = status(book);
            boolean member = book.memberList != null && book.memberList.stream().anyMatch(m -> asker.equals(m.memberUri));
            if ((asker.equals(book.createrID) || member) && ("1".equals(status) || "2".equals(status))) {
                his.add(book);
            }
        }
        his.sort(Comparator.comparing(book -> book.startTime));
        return answer(LIST, 0, his.toArray(new CallConferenceBook[0]));
    }

    private CallConfManageNotifyPara detail(CallConferenceBook asked) {
        CallConferenceBook book = held(asked);
        return book == null ? answer(DETAIL, NOT_HELD) : answer(DETAIL, 0, book);
    }

    private CallConfManageNotifyPara modify(CallConferenceBook changed) {
        CallConferenceBook book = held(changed);
        int refused = refused(book);
        if (refused != 0) {
            return answer(MODIFY, refused);
        }
        book.conferenceName = changed.conferenceName;
        book.startTime = changed.startTime;
        book.endTime = changed.endTime;
        book.duration = changed.duration;
        book.notifyTime = changed.notifyTime;
        book.conferencePassword = changed.conferencePassword;
        book.mediaType = changed.mediaType;
        book.memberList = changed.memberList;
        book.memberCount = changed.memberCount;
        return answer(MODIFY, 0, book);
    }

    private CallConfManageNotifyPara cancel(CallConferenceBook asked) {
        CallConferenceBook book = held(asked);
        int refused = refused(book);
        if (refused != 0) {
            return answer(CANCEL, refused);
        }
        cancelled.add(book.confID);
        return answer(CANCEL, 0);
    }

    /** The meeting that the request names by its conference id, else by its number; null when none. */
    private CallConferenceBook held(CallConferenceBook asked) {
        if (meetings.containsKey(asked.confID)) {
            return meetings.get(asked.confID);
        }
        for (CallConferenceBook each : meetings.values()) {
            if (each.confUri.equals(asked.confUri)) {
                return each;
            }
        }
        return null;
    }

    /** Why a meeting can't be changed or cancelled (0 when it can). */
    private int refused(CallConferenceBook book) {
        String status = book == null ? "3" : status(book);
        return "1".equals(status) ? 0 : "2".equals(status) ? BEGUN : "4".equals(status) ? ENDED : NOT_HELD;
    }

    /** 1 booked, 2 begun, 4 ended (by the time now), 3 cancelled. */
    private String status(CallConferenceBook book) {
        if (cancelled.contains(book.confID)) {
            return "3";
        }
        long now = System.currentTimeMillis();
        try {
            return now < TimeUtil.convertGMTTime(book.startTime) ? "1" : now < TimeUtil.convertGMTTime(book.endTime) ? "2" : "4";
        } catch (ParseException e) {
            return "1";
        }
    }

    private CallConfManageNotifyPara answer(int type, int result, CallConferenceBook... books) {
        CallConfManageNotifyPara para = new CallConfManageNotifyPara();
        para.aNotifyType = type;
        para.result = result;
        para.success = result == 0;
        para.confInfoList = new ArrayList<>();
        for (CallConferenceBook book : books) {
            para.confInfoList.add(brief(book));
        }
        return para;
    }

    private ConfCallBriefInfo brief(CallConferenceBook book) {
        ConfCallBriefInfo info = new ConfCallBriefInfo();
        info.confID = book.confID;
        info.confUri = book.confUri;
        info.callID = book.callID;
        info.confName = book.conferenceName;
        info.confPassword = book.conferencePassword;
        info.creatTime = book.startTime;
        info.endTime = book.endTime;
        info.bookDuration = book.duration;
        info.notifyTime = book.notifyTime;
        info.chatRoomUri = book.chatUri;
        info.createrUri = book.createrID;
        info.createrName = name(book.createrName, book.createrNameEn);
        info.createrDeptName = name(book.createrDeptName, book.createrDeptNameEn);
        info.reservStatus = status(book);
        info.memberInfoList = new ArrayList<>();
        for (CallONEMemberInfo member : book.memberList == null ? new ArrayList<CallONEMemberInfo>() : book.memberList) {
            ConfCallMemberBriefInfo brief = new ConfCallMemberBriefInfo();
            brief.memberIdMsg = member.memberUri;
            brief.memberName = name(member.memberNameToServer, member.memberNameEnToServer);
            brief.memberDeptName = name(member.memberDeptName, member.memberDeptNameEn);
            info.memberInfoList.add(brief);
        }
        return info;
    }

    private static CmdSenderName name(String name, String nameEn) {
        CmdSenderName senderName = new CmdSenderName();
        senderName.senderName = name;
        senderName.senderNameEn = nameEn;
        return senderName;
    }
}
