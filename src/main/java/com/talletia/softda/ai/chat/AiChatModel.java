/*
 * Implements AiChatContract.IModel with no fields or methods of its own.
 */
package com.talletia.softda.ai.chat;

import com.talletia.softda.ai.interfaces.AiChatContract;

public class AiChatModel implements AiChatContract.IModel {
}
