/*
 * Every request method here builds a JSON params object and hands it to call, with an op name and
 * a lambda that maps the answer. call reads the server address on the calling thread. It then runs
 * request on the shared executor, where a non-200 status or an "error" key becomes an exception
 * and the lambda maps the parsed object. The outcome, success or any throwable, is wrapped in a
 * Result and posted to the main looper for onResult.
 */
package com.jalberix.wialon.data.repository

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.domain.entities.geofences.GeoFenceDomainEntity
import com.jalberix.wialon.domain.entities.geofences.GeoFencesGroup
import com.jalberix.wialon.presentation.model.ItemModel
import com.jalberix.wialon.presentation.notifications.templates.NotificationTemplateModel
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The app's access to the tracking server: each call is one POST of {"op", "params"} to
 * "<server address>api", made off the main thread; the result or the failure is handed to
 * onResult on the main thread. The server address is a setting whose default is SDK_URL.
 */
class WialonRepository(context: Context) {

    /**
     * Thrown by request when the answer has an "error" key: code is that key's integer, and
     * message is "reason" or null when absent. As an IOException it reaches onResult as an
     * ordinary failed Result.
     */
    class ServerException(val code: Int, message: String?) : IOException(message)

    private val preferences =
        context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Read on every access, so a setServerUrl change applies to the next call. request appends
     * "api" with no separator, so the stored value must end with "/": "host/" gives "host/api".
     */
    val serverUrl: String
        get() = preferences.getString(KEY_SERVER_URL, null) ?: BuildConfig.SDK_URL

    /**
     * isUnits is sent inverted: true asks with groups=false. Each entry of "items" goes through
     * toItem.
     */
    fun loadItems(isUnits: Boolean, onResult: (Result<List<ItemModel>>) -> Unit) =
        call("units", JsonObject().apply { addProperty("groups", !isUnits) }, onResult) { answer ->
            answer.getAsJsonArray("items").map { toItem(it.asJsonObject) }
        }

    /**
     * The notifications, and the user's measure system, which a new notification takes.
     */
    fun loadNotifications(onResult: (Result<Pair<List<NotificationTemplateModel>, Int>>) -> Unit) =
        call("notifications", JsonObject(), onResult) { answer ->
            val measure = answer["measure"].asInt
            // Every template gets the same top-level "measure", and the list is paired with that
            // value for the caller.
            answer.getAsJsonArray("items").map {
                val json = it.asJsonObject
                val type = NotificationType.fromString(json["type"].asString)
                NotificationTemplateModel(
                    name = json["name"].asString,
                    description = json["description"].asString,
                    items = json.getAsJsonArray("items").map { item -> toItem(item.asJsonObject) },
                    actions = json["actions"].asString,
                    controlType = type,
                    controlParameters = json["params"].asString,
                    userMeasureSystem = measure,
                    id = json["id"].asLong,
                )
            } to measure
        }

    fun createNotification(template: NotificationTemplateModel, onResult: (Result<Long>) -> Unit) =
        call("notification_create", notificationParams(template), onResult) { it["id"].asLong }

    fun updateNotification(template: NotificationTemplateModel, onResult: (Result<Long>) -> Unit) =
        call("notification_update", notificationParams(template), onResult) { it["id"].asLong }

    fun deleteNotification(template: NotificationTemplateModel, onResult: (Result<Unit>) -> Unit) =
        call("notification_delete", JsonObject().apply { addProperty("id", template.id) }, onResult) {}

    /**
     * The parameters of the last messages of the given units, as (name, value).
     */
    fun loadMessageParameters(unitsIds: List<Long>, onResult: (Result<List<Pair<String, String>>>) -> Unit) {
        val ids = JsonArray().apply { unitsIds.forEach { add(it) } }
        call("last_message_params", JsonObject().apply { add("units", ids) }, onResult) { answer ->
            answer.getAsJsonArray("params").map {
                it.asJsonObject["name"].asString to it.asJsonObject["value"].asString
            }
        }
    }

    /**
     * The two arrays are read separately with the same three keys; if either array is absent, map
     * throws and the call fails.
     */
    fun loadGeofences(onResult: (Result<Pair<List<GeoFenceDomainEntity>, List<GeoFencesGroup>>>) -> Unit) =
        call("geofences", JsonObject(), onResult) { answer ->
            val geofences = answer.getAsJsonArray("geofences").map {
                val json = it.asJsonObject
                GeoFenceDomainEntity(json["resourceId"].asLong, json["id"].asLong, json["name"].asString)
            }
            val groups = answer.getAsJsonArray("groups").map {
                val json = it.asJsonObject
                GeoFencesGroup(json["resourceId"].asLong, json["id"].asLong, json["name"].asString)
            }
            geofences to groups
        }

    fun loadServerVersion(onResult: (Result<Int>) -> Unit) =
        call("version", JsonObject(), onResult) { it["version"].asInt }

    fun changePassword(oldPassword: String, newPassword: String, onResult: (Result<Unit>) -> Unit) {
        val params = JsonObject().apply {
            addProperty("old", oldPassword)
            addProperty("new", newPassword)
        }
        call("change_password", params, onResult) {}
    }

    /**
     * Used by both create and update, with the template under "notification"; a null controlType
     * writes "type" as JSON null. Each item shrinks to its id and group flag, so a group with id 7
     * becomes {"id":7,"group":true}.
     */
    private fun notificationParams(template: NotificationTemplateModel) = JsonObject().apply {
        add("notification", JsonObject().apply {
            addProperty("id", template.id)
            addProperty("name", template.name)
            addProperty("description", template.description)
            addProperty("type", template.controlType?.type)
            addProperty("params", template.controlParameters)
            addProperty("actions", template.actions)
            add("items", JsonArray().apply {
                template.items.forEach { item ->
                    add(JsonObject().apply {
                        addProperty("id", item.id)
                        addProperty("group", item.isGroup)
                    })
                }
            })
        })
    }

    /**
     * name and icon become null when absent or JSON null. icon is a path appended to serverUrl,
     * read again at parse time on the executor thread. A missing "group" means false, and a
     * missing "units" array gives null.
     */
    private fun toItem(json: JsonObject) = ItemModel(
        json["id"].asLong,
        json["name"]?.takeUnless { it.isJsonNull }?.asString,
        json["icon"]?.takeUnless { it.isJsonNull }?.asString?.let { serverUrl + it },
        json["group"]?.asBoolean == true,
        json.getAsJsonArray("units")?.map { it.asLong },
    )

    private fun <T> call(
        op: String,
        params: JsonObject,
        onResult: (Result<T>) -> Unit,
        map: (JsonObject) -> T,
    ) {
        // Captured before the hand-off, so the request goes to the address current when call ran,
        // even if setServerUrl changes it meanwhile.
        val url = serverUrl
        // The pool is shared and runs calls concurrently, so results may arrive in a different
        // order from the calls.
        executor.execute {
            // Catches any throwable: a connection error, a ServerException, or a missing or
            // mistyped key in map.
            val result = runCatching { map(request(url, op, params)) }
            Handler(Looper.getMainLooper()).post { onResult(result) }
        }
    }

    private fun request(url: String, op: String, params: JsonObject): JsonObject {
        val connection = URL(url + "api").openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            connection.setRequestProperty("Content-Type", "application/json")
            val body = JsonObject().apply {
                addProperty("op", op)
                add("params", params)
            }
            connection.outputStream.use { it.write(body.toString().toByteArray()) }
            // Fails before the body is read, with a plain IOException whose message holds the
            // status, e.g. "HTTP 500".
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw IOException("HTTP ${connection.responseCode}")
            }
            val answer = connection.inputStream.bufferedReader().use {
                JsonParser.parseString(it.readText()).asJsonObject
            }
            // An "error" key fails the call even with status 200.
            if (answer.has("error")) {
                throw ServerException(answer["error"].asInt, answer["reason"]?.asString)
            }
            return answer
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val PREFERENCES = "settings"
        const val KEY_SERVER_URL = "server_url"
        /**
         * Applies to connecting and to each read separately.
         */
        private const val TIMEOUT_MILLIS = 15_000

        /**
         * Lives in the companion, so all repositories share one pool; a cached pool reuses idle
         * threads and starts a new one when all are busy.
         */
        private val executor = Executors.newCachedThreadPool()

        /**
         * Points the app at another server; the address ends with "/".
         */
        fun setServerUrl(context: Context, url: String) {
            // apply updates the in-memory value at once and writes to disk later, so the next
            // serverUrl read already sees the new address.
            context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .edit().putString(KEY_SERVER_URL, url).apply()
        }
    }
}
