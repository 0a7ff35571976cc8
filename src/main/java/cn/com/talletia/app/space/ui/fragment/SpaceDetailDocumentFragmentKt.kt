/*
 * Names the JS component that the document fragment's root view starts.
 */
package cn.com.talletia.app.space.ui.fragment

const val MAIN_COMPONENT_NAME = "EMMReactNative"
