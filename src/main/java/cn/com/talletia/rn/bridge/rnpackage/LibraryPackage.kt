/*
 * Bundles two native modules, VectorIconsModule and RNI18nModule, into one React Native package.
 * Each module is built on the ReactApplicationContext that React Native passes in, and the package
 * registers no views.
 */
package cn.com.talletia.rn.bridge.rnpackage

import android.view.View

import cn.com.talletia.rn.bridge.rnmodel.RNI18nModule

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.oblador.vectoricons.VectorIconsModule

class LibraryPackage : ReactPackage {
    /**
     * Builds a new list with fresh module instances on every call. Every module shares the given
     * context. Their names must not clash with modules from the other packages that PackageManager
     * returns.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> {
        val modules: MutableList<NativeModule> = mutableListOf()
        modules.add(VectorIconsModule(reactContext))
        modules.add(RNI18nModule(reactContext))
        return modules
    }

    /**
     * Returns an empty list, so this package contributes native modules only and no view types.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        return mutableListOf()
    }
}
