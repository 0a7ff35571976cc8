/*
 * Sealed base for state-action events; subclasses must live in this package and module.
 */
package cn.com.talletia.app.space.ui.viewmodel

sealed class StateActionEvent
