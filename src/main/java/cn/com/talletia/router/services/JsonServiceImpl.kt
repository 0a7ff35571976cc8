/*
 * Serializes and parses objects with Gson for ARouter, registered under a route path. init must
 * run before any other method, because it creates the gson instance they all use.
 */
package cn.com.talletia.router.services

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.lang.reflect.Type

/**
 * 基于Gson的ARouter序列化服务
 */
@Route(path = "/ztebase/json")
class JsonServiceImpl : SerializationService {

    /**
     * Reading this before init throws UninitializedPropertyAccessException.
     */
    lateinit var gson:Gson

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T {
        return gson.fromJson(input,clazz)
    }

    override fun init(context: Context?) {
        gson = GsonBuilder().create()
    }

    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T {
        return gson.fromJson<T>(input,clazz)
    }

    override fun object2Json(instance: Any?): String {
        return gson.toJson(instance)
    }
}
