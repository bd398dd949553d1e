package com.cyrizo.android.push.testing

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.cyrizo.commons.library.api.CyrizoAPIConstants
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import io.moquette.interception.messages.InterceptUnsubscribeMessage
import org.eclipse.paho.android.service.MqttService
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.ServerSocket
import java.nio.file.Files
import java.util.Collections
import java.util.Properties

/**
 * An MQTT broker (moquette, its store in a temporary folder) on 127.0.0.1 and a free port for Robolectric tests
 * (`@get:Rule val broker = MqttBroker()`): it points the SDK's MQTT URL at the broker and does the
 * host's part for Paho's `MqttAndroidClient` (Paho's [MqttService] created, its binder registered
 * with the shadow application). A plain Paho client of the test publishes and subscribes.
 */
class MqttBroker : ExternalResource() {
    private val server = Server()
    private val subscriptions = Collections.synchronizedSet(HashSet<String>())
    private val messages = Collections.synchronizedList(ArrayList<String>())
    private lateinit var pahoService: ServiceController<MqttService>
    private lateinit var client: MqttClient
    private lateinit var config: MemoryConfig
    private val store = Files.createTempDirectory("moquette")

    override fun before() {
        val port = ServerSocket(0).use { it.localPort }
        val props = Properties().apply {
            setProperty("host", "127.0.0.1")
            setProperty("port", port.toString())
            setProperty("allow_anonymous", "true")
            // sessions and subscriptions outlive a restart, as on a broker with a store
            setProperty("persistence_enabled", "true")
            setProperty("data_path", store.toString())
        }
        config = MemoryConfig(props)
        server.startServer(config, listOf(Subscriptions()))
        val url = "tcp://127.0.0.1:$port"
        CyrizoAPIConstants.setMQTTURL(url)

        val app = ApplicationProvider.getApplicationContext<Application>()
        // started, as MqttAndroidClient starts it, so it follows the network as on a device
        pahoService = Robolectric.buildService(MqttService::class.java).create().startCommand(0, 1)
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MqttService::class.java), pahoService.get().onBind(Intent()))

        client = MqttClient(url, CLIENT_ID, MemoryPersistence())
        client.connect()
    }

    override fun after() {
        client.disconnect()
        client.close()
        pahoService.destroy()
        server.stopServer()
        store.toFile().deleteRecursively()
    }

    /** Stops the broker and starts it again on the same port: its clients lose their connection. */
    fun restart() {
        server.stopServer()
        server.startServer(config, listOf(Subscriptions()))
        client.connect()
    }

    /** Drops [clientId]'s connection from the broker's side, as a lost network would; its session stays. */
    fun drop(clientId: String) = server.disconnectClient(clientId)

    /** Publishes [payload] at QoS 1: the broker has it when this returns. */
    fun publish(topic: String, payload: String) = client.publish(topic, payload.toByteArray(), 1, false)

    /** Subscribes the test's client to [topic]; what it gets is in [received]. */
    fun subscribe(topic: String) = client.subscribe(topic, 1) { _, message -> messages.add(message.toString()) }

    /** The payloads the test's client got on the topics it subscribed. */
    fun received(): List<String> = synchronized(messages) { messages.toList() }

    /** Whether a client other than the test's has [topic] subscribed. */
    fun subscribed(topic: String) = topic in subscriptions

    fun connected(clientId: String) = server.listConnectedClients().any { it.clientID == clientId }

    private inner class Subscriptions : AbstractInterceptHandler() {
        override fun getID() = "subscriptions"
        override fun onSubscribe(msg: InterceptSubscribeMessage) {
            if (msg.clientID != CLIENT_ID) subscriptions.add(msg.topicFilter)
        }
        override fun onUnsubscribe(msg: InterceptUnsubscribeMessage) {
            if (msg.clientID != CLIENT_ID) subscriptions.remove(msg.topicFilter)
        }
        override fun onSessionLoopError(error: Throwable) {}
    }

    private companion object {
        const val CLIENT_ID = "test-client"
    }
}
