/*
 * Serializes and parses JSON through one lazily built Gson that keeps untyped numbers as lazily
 * parsed numbers. The generic list and map parsers pass a TypeToken so element types survive
 * erasure, and they return an empty collection when Gson yields null, as it does for empty input.
 */
package com.tormevex.wxsdk.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

private val sharedGsonLazy by lazy { buildGson() }

/**
 * Unlike sharedGson, each read of this property builds a new Gson with the same settings.
 */
val gson: Gson
    get() = buildGson()

fun buildGson(): Gson {
    return GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
        .create()
}

val sharedGson: Gson
    get() = sharedGsonLazy

fun Any.toJson(): String {
    return sharedGson.toJson(this)
}

fun List<*>.listToJson(): String {
    return sharedGson.toJson(this)
}

fun Map<*, *>.mapToJson(): String {
    return sharedGson.toJson(this)
}

/**
 * This uses the erased class, so a generic T such as List<Foo> loses its element type.
 */
inline fun <reified T> String.parseObject(): T {
    return sharedGson.fromJson(this, T::class.java)
}

inline fun <reified T : Any> String.parseList(): List<T> {
    return sharedGson.fromJson<List<T>>(this, object : TypeToken<List<T>>() {}.type) ?: emptyList()
}

fun String.parseMap(): Map<String, Any> {
    return sharedGson.fromJson<Map<String, Any>>(this, object : TypeToken<Map<String, Any>>() {}.type) ?: emptyMap()
}

inline fun <reified T> String.parseArrayList(): MutableList<T> {
    return sharedGson.fromJson<MutableList<T>>(this, object : TypeToken<MutableList<T>>() {}.type)
        ?: arrayListOf()
}

inline fun <reified T> String.parseUntyped(): T {
    return sharedGson.fromJson(this, T::class.java)
}

fun String.parseLinkedMap(): Map<String, Any> {
    return sharedGson.fromJson<MutableMap<String, Any>>(this, object : TypeToken<MutableMap<String, Any>>() {}.type) ?: mutableMapOf()
}
