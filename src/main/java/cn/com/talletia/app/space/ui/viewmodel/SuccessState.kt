/*
 * Single shared instance signalling success in the StateActionEvent hierarchy.
 */
package cn.com.talletia.app.space.ui.viewmodel

object SuccessState: StateActionEvent()
