package com.talletia.softda.moa.recallmsg;

import com.talletia.softda.im.bean.ImMessage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the messages that the user recalled, by message id, so that the tip row that replaces a
 * recalled text can offer to edit it again.
 */
public class RecallManager {

    private static final RecallManager INSTANCE = new RecallManager();

    private final ConcurrentHashMap<String, ImMessage> recalled = new ConcurrentHashMap<>();

    public static RecallManager getInstance() {
        return INSTANCE;
    }

    /** Keeps a copy of the type and content of the message being recalled. */
    public void putRecallMsg(ImMessage message) {
        ImMessage copy = new ImMessage();
        copy.messageId = message.messageId;
        copy.type = message.type;
        copy.content = message.content;
        recalled.put(message.messageId, copy);
    }

    public boolean containMsg(ImMessage message) {
        return message != null && message.messageId != null && recalled.containsKey(message.messageId);
    }

    /** The type of the recalled message, or -1 when it is not kept. */
    public int getRecallMsgType(String messageId) {
        ImMessage kept = messageId == null ? null : recalled.get(messageId);
        return kept == null ? -1 : kept.type;
    }

    /** The text of the recalled message, or "" when it is not kept. */
    public String getRecallMsgContent(ImMessage message) {
        ImMessage kept = containMsg(message) ? recalled.get(message.messageId) : null;
        return kept == null || kept.content == null ? "" : kept.content;
    }
}
