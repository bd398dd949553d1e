package com.cyrizo.example

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.cyrizo.android.kernel.KernelScope
import com.cyrizo.android.kernel.models.Content
import com.cyrizo.android.kernel.models.Group
import com.cyrizo.android.kernel.models.LocalizedValue
import com.cyrizo.android.kernel.models.LocationData
import com.cyrizo.android.kernel.models.internal.ContentDataResponse
import com.cyrizo.android.kernel.utilities.ContentDataParameters
import com.cyrizo.android.kernel.utilities.ContentParameters
import com.cyrizo.android.kernel.utilities.GroupParameters
import com.cyrizo.android.push.PushScope
import com.cyrizo.android.push.api.PushAPIManager
import com.cyrizo.android.push.api.PushPreferenceManager
import com.cyrizo.android.push.models.PushTemplate
import com.cyrizo.android.push.models.newPush.Push
import com.cyrizo.android.push.services.CyrizoMQTTService
import com.cyrizo.android.push.utils.PushQueryParameters
import com.cyrizo.commons.library.SharedElements
import com.cyrizo.commons.library.SharedElementsFactory
import com.cyrizo.commons.library.api.CyrizoAPIConstants
import com.cyrizo.commons.library.api.FlyJWT
import com.cyrizo.commons.library.api.results.callbacks.BasicResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ListResultCallback
import com.cyrizo.commons.library.api.results.callbacks.ObjectResultCallback
import com.cyrizo.commons.library.api.results.callbacks.PagedResultCallback
import com.cyrizo.commons.library.exceptions.CyrizoException
import com.cyrizo.commons.library.models.User
import com.cyrizo.commons.library.models.internal.Pagination
import com.cyrizo.internal.db.CommonsDatabase
import com.google.firebase.messaging.RemoteMessage
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.net.ServerSocket
import java.util.Properties

/**
 * The example host app at work, with Robolectric as its Android host: it starts the platform
 * replacement (as a program) and an MQTT broker, plays the platform core's part (URLs, identity,
 * JWT, active user, scope start), then makes one SDK call per area and prints what came back.
 */
@RunWith(RobolectricTestRunner::class)
class ExampleApp {
    private val app: Application = RuntimeEnvironment.getApplication()

    /** The data of the sample's articles, as the app models it. */
    class Article {
        var title: String? = null
        var rating = 0f
        var tags: List<String>? = null
        var place: LocationData? = null
        var headline: LocalizedValue? = null
    }

    @Test
    fun run() {
        val platform = startPlatform()
        val broker = Server()
        try {
            val mqttPort = ServerSocket(0).use { it.localPort }
            broker.startServer(MemoryConfig(Properties().apply {
                setProperty("host", "127.0.0.1")
                setProperty("port", mqttPort.toString())
                setProperty("allow_anonymous", "true")
                setProperty("persistence_enabled", "false")
            }))
            session("http://127.0.0.1:${platform.second}", "tcp://127.0.0.1:$mqttPort")
            areas()
            mqtt("tcp://127.0.0.1:$mqttPort")
        } finally {
            broker.stopServer()
            platform.first.destroy()
        }
    }

    /** Starts the platform replacement as a program; answers the process and its port. */
    private fun startPlatform(): Pair<Process, Int> {
        val java = File(System.getProperty("java.home"), "bin/java").path
        val process = ProcessBuilder(java, "-cp", System.getProperty("platform.classpath"),
            "com.cyrizo.stubs.platform.PlatformServer", System.getProperty("platform.data"), "0")
            .redirectErrorStream(true).start()
        val line = process.inputStream.bufferedReader().readLine() ?: error("the platform replacement did not start")
        show("platform", line)
        return process to line.substringAfterLast(':').trim().toInt()
    }

    /** The platform core's part: where the platform is, who is signed in, the scopes started. */
    private fun session(baseUrl: String, mqttUrl: String) {
        CyrizoAPIConstants.setBaseURL(baseUrl)
        CyrizoAPIConstants.setMQTTURL(mqttUrl)
        SharedElementsFactory.get(app).setIdentity("example-project", "example-user", "example-device")
        val jwt = FlyJWT.refreshJWT(app)
        CommonsDatabase.getDatabase(app).userDao().insert(User("example-user", true, true))
        show("session", "JWT for example-user: ${jwt.take(24)}…")

        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        KernelScope.get(app).onStart()
        // no Google Play services here to hand out an FCM token: the app's service gets one below
        PushScope(false, app).onStart()
        Robolectric.buildService(ExamplePushService::class.java).create().get().onNewToken("example-fcm-token")
    }

    private fun areas() {
        val page = await<Pair<List<Content>, Pagination>> { Content.get(app, ContentParameters(), paged(it)) }
        show("content", page.first.joinToString { "${it.id} \"${it.name}\"" } + " (${page.second.total} in all)")

        val data = await<ContentDataResponse<Article>> {
            Content.getData(app, ContentDataParameters("c1"), Article::class.java, objects(it), false)
        }.items[0]
        show("content data", "c1: ${data.title}, rated ${data.rating}, tags ${data.tags}, " +
                "at ${data.place?.address}, headline \"${data.headline?.value}\"")

        val c1 = await<Content> { Content.getById(app, "c1", objects(it), false) }
        await<Unit> { c1.setFavourite(app, basic(it)) }
        val favourites = await<List<Content>> { Content.getFavourites(app, list(it), false) }
        show("favourite", "c1 added; favourites: " + favourites.joinToString { "${it.id} (${it.isFavourite})" })

        val groups = await<Pair<List<Group>, Pagination>> { Group.get(app, GroupParameters(), paged(it)) }
        show("groups", groups.first.joinToString { "${it.id} \"${it.name}\"" })

        val pushes = await<Pair<List<Push>, Pagination>> { PushAPIManager.get(app, PushQueryParameters(), paged(it)) }
        show("notifications", pushes.first.joinToString { "${it.id} ${it::class.simpleName}" })

        await<Unit> { PushPreferenceManager.unsubscribe(app, "sports", basic(it)) }
        val unsubscribed = await<Array<String>> { PushPreferenceManager.get(app, objects(it)) }
        await<Unit> { PushPreferenceManager.subscribe(app, "sports", basic(it)) }
        val after = await<Array<String>> { PushPreferenceManager.get(app, objects(it)) }
        show("topics", "unsubscribed ${unsubscribed.toList()}, after subscribing \"sports\" again ${after.toList()}")

        val template = PushTemplate.Builder(app, "welcome", "Welcome", "Glad to have you")
            .addRule("signed-up", PushTemplate.ResultType.CHANGED_TO_TRUE).build()
        val created = await<PushTemplate> { template.create(app, objects(it)) }
        show("template", "created \"${created.name}\" with id ${created.id}")

        val push = RemoteMessage.Builder("example@fcm").setData(mapOf("id" to "fcm-1", "timestamp" to "1700000400000",
            "version" to "2", "title" to "Hello", "alert" to "A push for the example",
            "body" to """{"pushRequestId":"pr-fcm"}""")).build()
        Robolectric.buildService(ExamplePushService::class.java).create().get().onMessageReceived(push)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        show("push", shown.joinToString { "notification \"${it.extras.getString("android.title")}\" on ${it.channelId}" })
    }

    /** The MQTT service connects to the broker; a message on the personal topic reaches the SDK. */
    private fun mqtt(url: String) {
        val paho = Robolectric.buildService(MqttService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            android.content.ComponentName(app, MqttService::class.java), paho.get().onBind(Intent()))
        Robolectric.buildService(CyrizoMQTTService::class.java).create().startCommand(0, 1)

        val topic = SharedElements.getDeviceID(app) + "_" + SharedElements.getProjectID(app)
        val publisher = MqttClient(url, "example-publisher", MemoryPersistence()).apply { connect() }
        val received = await<String> { found ->
            Thread {
                while (ShadowLog.getLogsForTag("PushMQTTReceiver").isEmpty()) {
                    publisher.publish(topic, """{"entity":"content","action":"updated","data":{"id":"c1"}}""".toByteArray(), 1, false)
                    Thread.sleep(500)
                }
                found(ShadowLog.getLogsForTag("PushMQTTReceiver")[0].msg)
            }.start()
        }
        publisher.disconnect()
        show("mqtt", "message on $topic reached PushMQTTReceiver: $received")
    }

    private fun show(area: String, what: String) = println(String.format("%-14s %s", area, what))

    /** Runs [call], idling the main looper (where callbacks arrive) until it hands back a value. */
    private fun <T> await(call: (found: (T) -> Unit) -> Unit): T {
        var value: Any? = NONE
        call { value = it }
        val end = System.currentTimeMillis() + 20_000
        while (value === NONE) {
            check(System.currentTimeMillis() < end) { "no answer within 20 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        if (value is CyrizoException) throw value as CyrizoException
        @Suppress("UNCHECKED_CAST") return value as T
    }

    private fun basic(found: (Unit) -> Unit) = object : BasicResultCallback {
        override fun onSuccess() = found(Unit)
        override fun onException(e: CyrizoException) = fail(found, e)
    }

    private fun <T> objects(found: (T) -> Unit) = object : ObjectResultCallback<T> {
        override fun onSuccess(result: T) = found(result)
        override fun onException(e: CyrizoException) = fail(found, e)
    }

    private fun <T> list(found: (List<T>) -> Unit) = object : ListResultCallback<T> {
        override fun onSuccess(result: List<T>) = found(result)
        override fun onException(e: CyrizoException) = fail(found, e)
    }

    private fun <T> paged(found: (Pair<List<T>, Pagination>) -> Unit) = object : PagedResultCallback<T> {
        override fun onSuccess(items: List<T>, pagination: Pagination) = found(items to pagination)
        override fun onException(e: CyrizoException) = fail(found, e)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> fail(found: (T) -> Unit, e: CyrizoException) = (found as (Any) -> Unit)(e)

    private companion object {
        val NONE = Any()
    }
}
