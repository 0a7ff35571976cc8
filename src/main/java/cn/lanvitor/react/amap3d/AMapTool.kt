/*
 * Exposes AMap's straight-line distance to React Native as the module "AMapTool": JavaScript
 * passes two coordinate maps and gets the distance back through a promise.
 */
package cn.lanvitor.react.amap3d

import com.amap.api.maps.AMapUtils
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

class AMapTool(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String {
    return "AMapTool"
  }

  @ReactMethod
  fun calculateLineDistance(latLngA: ReadableMap, latLngB: ReadableMap, promise: Promise) {
    // Each map goes through the toLatLng extension before the AMap call.
    promise.resolve(AMapUtils.calculateLineDistance(latLngA.toLatLng(), latLngB.toLatLng()))
  }
}
