/*
 * Wraps an AccountStatus as a LiveEvent so account state changes can be posted on the event bus.
 */
package cn.com.talletia.account

import com.jeremyliao.liveeventbus.core.LiveEvent

data class AccountEvent(val accountStatus: AccountStatus): LiveEvent
