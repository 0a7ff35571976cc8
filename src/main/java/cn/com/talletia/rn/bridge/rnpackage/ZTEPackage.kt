/*
 * Bundles the app's own native modules and one view manager into a React Native package. React
 * Native calls createNativeModules and createViewManagers while it sets up the instance, and
 * PackageManager places this package second in its list. Every module receives the same
 * ReactApplicationContext, and new instances are built on each call.
 */
package cn.com.talletia.rn.bridge.rnpackage

import cn.com.talletia.rn.bridge.rnmodel.EMMNavigationModule
import cn.com.talletia.rn.bridge.rnmodel.EMMPrivacyPolicyManager
import cn.com.talletia.rn.bridge.rnmodel.EMMRNJumpCall
import cn.com.talletia.rn.bridge.rnmodel.EMMShareManager
import cn.com.talletia.rn.bridge.rnmodel.EMMSoftInputManager
import cn.com.talletia.rn.bridge.rnmodel.EMMSwitchManager
import cn.com.talletia.rn.bridge.rnmodel.EMMTrackManager
import cn.com.talletia.rn.bridge.rnmodel.OpenMOASelectImageModule
import cn.com.talletia.rn.bridge.rnmodel.RNAppConfigManager
import cn.com.talletia.rn.bridge.rnmodel.RNCameraPreviewManager
import cn.com.talletia.rn.bridge.rnmodel.RNCameraPreviewModule
import cn.com.talletia.rn.bridge.rnmodel.RNContainerManager
import cn.com.talletia.rn.bridge.rnmodel.RNCustomFetch
import cn.com.talletia.rn.bridge.rnmodel.RNFaceManager
import cn.com.talletia.rn.bridge.rnmodel.RNKeyEventModule
import cn.com.talletia.rn.bridge.rnmodel.RNLocationDetectorModule
import cn.com.talletia.rn.bridge.rnmodel.RNLogManager
import cn.com.talletia.rn.bridge.rnmodel.RNMgsFetch
import cn.com.talletia.rn.bridge.rnmodel.RNMgsWebSocket
import cn.com.talletia.rn.bridge.rnmodel.RNMsgManager
import cn.com.talletia.rn.bridge.rnmodel.RNPersonBridgeManager
import cn.com.talletia.rn.bridge.rnmodel.RNSettingManager
import cn.com.talletia.rn.bridge.rnmodel.RNTrackerManager
import cn.com.talletia.rn.bridge.rnmodel.RNUserInfoManager
import cn.com.talletia.rn.bridge.rnmodel.RNUtilManager
import cn.com.talletia.rn.bridge.rnmodel.RNWXManager

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ZTEPackage : ReactPackage {

    /**
     * Creates 25 modules in a fixed order. Each method call returns new objects, so any state a
     * module keeps belongs to that React instance only. A module added here must be constructed
     * from the context and must not share a name with another module in this package or in any
     * other registered package.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = mutableListOf()
        modules.add(EMMNavigationModule(reactContext))
        modules.add(RNUserInfoManager(reactContext))
        modules.add(RNUtilManager(reactContext))
        modules.add(RNFaceManager(reactContext))
        modules.add(RNSettingManager(reactContext))
        modules.add(RNLogManager(reactContext))
        modules.add(RNContainerManager(reactContext))
        modules.add(RNLocationDetectorModule(reactContext))
        modules.add(EMMShareManager(reactContext))
        modules.add(EMMRNJumpCall(reactContext))
        modules.add(RNPersonBridgeManager(reactContext))
        modules.add(EMMTrackManager(reactContext))
        modules.add(OpenMOASelectImageModule(reactContext))
        modules.add(RNMsgManager(reactContext))
        modules.add(EMMPrivacyPolicyManager(reactContext))
        modules.add(RNTrackerManager(reactContext))
        modules.add(RNAppConfigManager(reactContext))
        modules.add(EMMSoftInputManager(reactContext))
        modules.add(EMMSwitchManager(reactContext))
        modules.add(RNWXManager(reactContext))
        modules.add(RNCustomFetch(reactContext))
        modules.add(RNCameraPreviewModule(reactContext))
        modules.add(RNKeyEventModule(reactContext))
        modules.add(RNMgsFetch(reactContext))
        modules.add(RNMgsWebSocket(reactContext))

        return modules
    }

    /**
     * Unlike the modules, RNCameraPreviewManager is created with no arguments, so any context it
     * needs must come from React Native later. It is the only native view type this package
     * registers.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> {
        val viewManagers: MutableList<ViewManager<*, *>> = mutableListOf()
        viewManagers.add(RNCameraPreviewManager())
        return viewManagers
    }

}
