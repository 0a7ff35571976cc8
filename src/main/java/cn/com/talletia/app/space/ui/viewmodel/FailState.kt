/*
 * State event for a failed action, holding its code and optional message.
 */
package cn.com.talletia.app.space.ui.viewmodel

class FailState(val code:String,val message:String?):StateActionEvent()
