/*
 * State event that carries the exception behind a failed action.
 */
package cn.com.talletia.app.space.ui.viewmodel

class ErrorState(val e: Exception):StateActionEvent()
