/*
 * Builds the full list of React Native packages for the host to register. First it creates one
 * OkHttp client and uses it to configure Fresco image loading for MainReactPackage. The client
 * runs its calls on a ThreadUtil executor. Image work uses ZTEExecutorSupplier, and downloads go
 * through ZTEReactOkHttpNetworkFetcher. The returned list then joins the core package, the in-app
 * ZTEPackage and LibraryPackage, and the third-party library packages.
 */
package cn.com.talletia.rn.bridge.rnpackage

import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.ThreadUtil
import cn.lanvitor.react.amap3d.AMap3DPackage

import com.BV.LinearGradient.LinearGradientPackage
import com.RNFetchBlob.RNFetchBlobPackage
import com.airbnb.android.react.maps.MapsPackage
import com.brentvatne.react.ReactVideoPackage
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainPackageConfig
import com.facebook.react.shell.MainReactPackage
import com.horcrux.svg.SvgPackage
import com.imagepicker.ImagePickerPackage
import com.jimmydaddy.imagemarker.ImageMarkerPackage
import com.learnium.RNDeviceInfo.RNDeviceInfo
import com.marcshilling.idletimer.IdleTimerPackage
import com.reactlibrary.LHPing.RNReactNativePingPackage
import com.reactlibrary.RNAudiosPackage
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage
import com.reactnativecommunity.cameraroll.CameraRollPackage
import com.reactnativecommunity.rnpermissions.RNPermissionsPackage
import com.reactnativecommunity.webview.RNCWebViewPackage
import com.rnfs.RNFSPackage
import com.rnziparchive.RNZipArchivePackage
import com.rssignaturecapture.RSSignatureCapturePackage
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.vinzscam.reactnativefileviewer.RNFileViewerPackage
import com.talletia.scan.ZternScannerPackage

import fr.bamlab.rnimageresizer.ImageResizerPackage

import io.github.elyx0.reactnativedocumentpicker.DocumentPickerPackage
import io.sentry.RNSentryPackage

import okhttp3.Dispatcher
import okhttp3.OkHttpClient

import org.pgsqlite.SQLitePluginPackage
import org.reactnative.camera.RNCameraPackage

object PackageManager {
    /**
     * Each call creates a new OkHttpClient, a new Fresco config and new package instances. It is
     * meant to be called once for each React instance being built, not for each screen.
     */
    fun getRNPackages(): MutableList<ReactPackage> {
        // One shared client for the Fresco pipeline and its network fetcher
        val client = OkHttpClient.Builder().dispatcher(Dispatcher(ThreadUtil.getCachedExecutor())).build()

        // Only MainReactPackage receives this config, so its image components load through the
        // shared client and the executors from ZTEExecutorSupplier. With downsampling turned off,
        // Fresco does not shrink images while decoding them.
        var mainPackageConfig = MainPackageConfig.Builder()
                .setFrescoConfig(
                        OkHttpImagePipelineConfigFactory.newBuilder(BaseApp.getInstance(), client)
                                .setExecutorSupplier(ZTEExecutorSupplier())
                                .setNetworkFetcher(ZTEReactOkHttpNetworkFetcher(client))
                                .setDownsampleEnabled(false)
                                .build())
                .build()
        // React Native collects modules from each package in this list. Any two modules with the
        // same name conflict, so a newly added package must not reuse a name that is already
        // registered here. The trailing comma is only a list separator and adds no element.
        return mutableListOf(
                MainReactPackage(mainPackageConfig)
                , ZTEPackage()
                , LibraryPackage()
                , AMap3DPackage()
                , AsyncStoragePackage()
                , RNFSPackage()
                , RNGestureHandlerPackage()
                , ImagePickerPackage()
                , RNPermissionsPackage()
                , SQLitePluginPackage()
                , RNCWebViewPackage()
                , RNFetchBlobPackage()
                , ImageMarkerPackage()
                , RNFileViewerPackage()
                , CameraRollPackage()
                , RNScreensPackage()
                , ReactVideoPackage()
                , IdleTimerPackage()
                , RNCameraPackage()
                , RNSentryPackage()
                , RNAudiosPackage()
                , RNDeviceInfo()
                , ImageResizerPackage()
                , RSSignatureCapturePackage()
                , SvgPackage()
                , RNZipArchivePackage()
                , DocumentPickerPackage()
                , MapsPackage()
                , LinearGradientPackage()
                , RNReactNativePingPackage()
                , ZternScannerPackage()
                ,
        )
    }
}
