/*
 * Stores typed key/value settings in a Preferences DataStore named umeng_settings that is attached
 * to the Application. Each read maps the store's data flow to one typed key, takes the first
 * snapshot and falls back to the caller's default when the key is absent. Each write runs an edit
 * that sets a single key. Every function reaches the store through getPreferencesDataStore, which
 * resolves it from getApplication on the first call and reuses it after that. All functions
 * suspend, so callers need a coroutine.
 */
package com.tormevex.umeng.util

import android.app.Application
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.tormevex.umeng.getApplication
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * DataStore 相关方法
 */

/**
 * 获取应用的 DataStore 实例
 */
fun getAppDataStore(): DataStore<Preferences> = getApplication().dataStore

/**
 * Application 上名为 umeng_settings 的 DataStore
 */
val Application.dataStore: DataStore<Preferences> by preferencesDataStore(name = "umeng_settings")

/**
 * 获取自定义的 DataStore 实例
 */
fun getPreferencesDataStore(): DataStore<Preferences> = dataStoreLazy.value

/**
 * 延迟初始化的 DataStore 实例
 */
private val dataStoreLazy = lazy { getAppDataStore() }

/**
 * Boolean
 * ===============================================================================================
 */
suspend fun readBoolean(key: String, default: Boolean = false): Boolean {
    val preferencesKey = booleanPreferencesKey(key)
    return getPreferencesDataStore().run {
        // first() collects one current snapshot and then stops, so the call returns a single value
        // and does not track later changes; on a fresh store readBoolean("x") returns false. Read
        // errors propagate to the caller, because nothing here catches them.
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeBoolean(key: String, value: Boolean) {
    val preferencesKey = booleanPreferencesKey(key)
    // edit applies the block as one transaction and suspends until the change is persisted, so a
    // read that follows the returned write sees the new value.
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}

/**
 * Double
 * ===============================================================================================
 */
suspend fun readDouble(key: String, default: Double = 0.0): Double {
    val preferencesKey = doublePreferencesKey(key)
    return getPreferencesDataStore().run {
        // This works like readBoolean: with no stored value, readDouble("k", 1.5) returns 1.5.
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeDouble(key: String, value: Double) {
    val preferencesKey = doublePreferencesKey(key)
    // Writing an existing key replaces its earlier value.
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}

/**
 * Float
 * ===============================================================================================
 */
suspend fun readFloat(key: String, default: Float = 0f): Float {
    val preferencesKey = floatPreferencesKey(key)
    return getPreferencesDataStore().run {
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeFloat(key: String, value: Float) {
    val preferencesKey = floatPreferencesKey(key)
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}

/**
 * Int
 * ===============================================================================================
 */
suspend fun readInt(key: String, default: Int = 0): Int {
    val preferencesKey = intPreferencesKey(key)
    return getPreferencesDataStore().run {
        // The default is used only when the key is absent, so a stored 0 and a missing key both
        // give 0 under the default argument.
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeInt(key: String, value: Int) {
    val preferencesKey = intPreferencesKey(key)
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}

/**
 * Long
 * ===============================================================================================
 */
suspend fun readLong(key: String, default: Long = 0L): Long {
    val preferencesKey = longPreferencesKey(key)
    return getPreferencesDataStore().run {
        // As with readInt, an unset key falls back to the default, 0L unless the caller passes
        // another value.
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeLong(key: String, value: Long) {
    val preferencesKey = longPreferencesKey(key)
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}

/**
 * String
 * ===============================================================================================
 */
suspend fun readString(key: String, default: String = ""): String {
    val preferencesKey = stringPreferencesKey(key)
    return getPreferencesDataStore().run {
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

/**
 * The default here is nullable and is null unless the caller passes one, so callers can tell an
 * unset key apart from any stored string.
 */
suspend fun readStringOrNull(key: String, default: String? = null): String? {
    val preferencesKey = stringPreferencesKey(key)
    return getPreferencesDataStore().run {
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeString(key: String, value: String) {
    val preferencesKey = stringPreferencesKey(key)
    // The value parameter is non-null, so this function can store a string but cannot remove the
    // key.
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}

/**
 * StringSet
 * ===============================================================================================
 */
suspend fun readStringSet(key: String, default: Set<String> = emptySet()): Set<String> {
    val preferencesKey = stringSetPreferencesKey(key)
    return getPreferencesDataStore().run {
        // An absent key yields the default set, which is empty unless the caller passes another
        // set.
        data.map { pref ->
            pref[preferencesKey] ?: default
        }.first()
    }
}

suspend fun writeStringSet(key: String, value: Set<String>) {
    val preferencesKey = stringSetPreferencesKey(key)
    // The whole stored set is replaced by value and is not merged with earlier entries, so to add
    // one element a caller must read the set, add to it and write it back.
    getPreferencesDataStore().edit {
        it[preferencesKey] = value
    }
}
