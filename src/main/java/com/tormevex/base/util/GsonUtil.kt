@file:JvmName("GsonUtil")

package com.tormevex.base.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import com.google.gson.reflect.TypeToken

/*
 * Gson helpers. The shared [Gson] is created only on first use ([gsonLazy]).
 * Uses [ToNumberPolicy.LAZILY_PARSED_NUMBER] so numbers in untyped JSON are not all turned into [Double].
 */

@JvmField
val gsonLazy: Lazy<Gson> = lazy { buildGson() }

/** Shared [Gson] instance. */
fun getGson(): Gson = gsonLazy.value

/**
 * Uses the raw class, so type arguments of a generic T are erased. Use the TypeToken helpers below
 * for lists and maps.
 */
inline fun <reified T : Any> String.fromJsonAny(): T = getGson().fromJson(this, T::class.java)

fun <T : Any> String.fromJsonInferred(clazz: Class<T>): T = getGson().fromJson(this, clazz)

/**
 * Gson returns null for an empty string or the JSON literal null. This variant types that result
 * as nullable.
 */
inline fun <reified T : Any> String.fromJsonAnyOrNull(): T? = getGson().fromJson(this, T::class.java)

fun <T : Any> String.fromJsonOrNull(clazz: Class<T>): T? = getGson().fromJson(this, clazz)

/** Builds a new [Gson] with the shared settings. */
fun buildGson(): Gson =
    GsonBuilder()
        .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
        .create()

/** Serialize to JSON. */
fun Any.toJson(): String = getGson().toJson(this)

/** Same as [toJson]. */
fun List<*>.listToJson(): String = getGson().toJson(this)

/** Same as [toJson]. */
fun Map<*, *>.mapToJson(): String = getGson().toJson(this)

/** `List<T>` where [T] is inferred at the call site (e.g. `fromJsonList<String>()`). */
inline fun <reified T : Any> String.fromJsonList(): List<T> =
    getGson().fromJson<List<T>>(this, object : TypeToken<List<T>>() {}.type)
        ?: emptyList()

/**
 * An empty list is returned when Gson yields null, for example for empty input.
 */
fun <T : Any> String.fromJsonListFor(clazz: Class<T>): List<T> =
    getGson().fromJson<List<T>>(this, TypeToken.getParameterized(List::class.java, clazz).type)
        ?: emptyList()

/** Mutable `List<T>`; an empty [ArrayList] when the JSON is null. */
inline fun <reified T : Any> String.fromJsonMutableList(): MutableList<T> =
    getGson().fromJson<MutableList<T>>(this, object : TypeToken<MutableList<T>>() {}.type)
        ?: ArrayList()

fun <T : Any> String.fromJsonMutableListFor(clazz: Class<T>): MutableList<T> =
    getGson().fromJson<MutableList<T>>(this, TypeToken.getParameterized(MutableList::class.java, clazz).type)
        ?: ArrayList()

/**
 * Untyped values come back as nested maps, lists and strings. Numbers are LazilyParsedNumber (see
 * buildGson), not Double, so "1" is not read as 1.0.
 */
fun String.fromJsonMap(): Map<String, Any> =
    getGson().fromJson<Map<String, Any>>(this, object : TypeToken<Map<String, Any>>() {}.type)
        ?: emptyMap()

/** Mutable `Map<String, Any>`; an empty [LinkedHashMap] when the JSON is null. */
fun String.fromJsonLinkedMap(): MutableMap<String, Any> =
    getGson().fromJson<MutableMap<String, Any>>(this, object : TypeToken<MutableMap<String, Any>>() {}.type)
        ?: linkedMapOf()

/** Typed map: infer [K] and [V]. */
inline fun <reified K : Any, reified V : Any> String.fromJsonTypedMap(): Map<K, V> =
    getGson().fromJson<Map<K, V>>(this, object : TypeToken<Map<K, V>>() {}.type)
        ?: emptyMap()

fun <K : Any, V : Any> String.fromJsonTypedMapFor(keyClazz: Class<K>, valueClazz: Class<V>): Map<K, V> =
    getGson().fromJson<Map<K, V>>(this, TypeToken.getParameterized(Map::class.java, keyClazz, valueClazz).type)
        ?: emptyMap()

/** Typed mutable map: infer [K] and [V]; an empty [LinkedHashMap] when the JSON is null. */
inline fun <reified K : Any, reified V : Any> String.fromJsonLinkedMapOf(): MutableMap<K, V> =
    getGson().fromJson<MutableMap<K, V>>(this, object : TypeToken<MutableMap<K, V>>() {}.type)
        ?: linkedMapOf()

fun <K : Any, V : Any> String.fromJsonLinkedMapFor(keyClazz: Class<K>, valueClazz: Class<V>): MutableMap<K, V> =
    getGson().fromJson<MutableMap<K, V>>(this, TypeToken.getParameterized(MutableMap::class.java, keyClazz, valueClazz).type)
        ?: linkedMapOf()
