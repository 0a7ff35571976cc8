package cn.com.talletia.rn.bridge.rnpackage

import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher

import okhttp3.OkHttpClient

/**
 * Fresco's network fetcher for the mini-apps' images, over the OkHttp client shared with the
 * pipeline.
 */
class ZTEReactOkHttpNetworkFetcher(client: OkHttpClient) : OkHttpNetworkFetcher(client)
