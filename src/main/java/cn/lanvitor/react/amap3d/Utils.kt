package cn.lanvitor.react.amap3d

import com.amap.api.maps.model.LatLng
import com.facebook.react.bridge.ReadableMap

/** A point given from JavaScript as {latitude, longitude}. */
fun ReadableMap.toLatLng(): LatLng = LatLng(getDouble("latitude"), getDouble("longitude"))
