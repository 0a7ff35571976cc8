/*
 * Implements IModel, which declares no methods, and holds only a TAG set to "ChatModel".
 */
package com.talletia.softda.modules.message.chat;

public final class ChatModel implements ChatContract.IModel {

    private final String TAG = ChatModel.class.getSimpleName();
}
