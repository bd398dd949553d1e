package com.cyrizo.android.push.services

import android.app.Application
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.support.v4.content.LocalBroadcastManager
import com.cyrizo.android.push.testing.MqttBroker
import com.cyrizo.android.push.testing.PlatformRule
import com.cyrizo.android.push.testing.awaitMain
import com.cyrizo.commons.library.SharedElementsFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MqttServicesTest {
    @get:Rule(order = 0)
    val platform = PlatformRule()
    @get:Rule(order = 1)
    val broker = MqttBroker()

    private val personal = "${PlatformRule.DEVICE_ID}_${PlatformRule.PROJECT_ID}"
    private val local get() = LocalBroadcastManager.getInstance(platform.context)

    private fun <T : Service> start(service: Class<T>): ServiceController<T> =
        Robolectric.buildService(service).create().startCommand(0, 1)

    private fun awaitTrue(condition: () -> Boolean) = awaitMain { if (condition()) true else null }

    /** Like [awaitTrue], while the main looper's clock runs on in [stepMs] steps, past scheduled reconnects. */
    private fun awaitOnClock(timeoutMs: Long = 20000, stepMs: Long = 200, condition: () -> Boolean) =
        awaitMain(timeoutMs) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
            if (condition()) true else null
        }

    /** How often a service logged [msg] under its tag. */
    private fun logged(tag: String, msg: String) = ShadowLog.getLogsForTag("Cyrizo.$tag").count { it.msg == msg }

    /** The clients still bound to Paho's service. */
    private fun bound() = shadowOf(platform.context as Application).boundServiceConnections

    private fun assertNeverTrue(withinMs: Long = 500, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + withinMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(condition())
            Thread.sleep(10)
        }
    }

    private fun message(data: String) = """{"entity":"news","action":"created","data":"$data"}"""

    /** What the SDK's MQTT receiver (PushMQTTReceiver) got: it logs entity - action - data. */
    private fun receiverGot(data: String) = deliveries(data) > 0

    private fun deliveries(data: String) =
        ShadowLog.getLogsForTag("PushMQTTReceiver").count { it.msg == "news - created - $data" }

    /** Publishes to the personal topic and waits for it, so what came before it has come too. */
    private fun assertNotDeliveredOn(topic: String) {
        broker.publish(topic, message("late"))
        broker.publish(personal, message("marker"))
        awaitTrue { receiverGot("marker") }
        assertFalse(receiverGot("late"))
    }

    /** Waits until the service is connected again and a message to the personal topic reaches the receiver. */
    private fun awaitReconnected(data: String) {
        awaitTrue { broker.connected(personal) }
        broker.publish(personal, message(data))
        awaitTrue { receiverGot(data) }
    }

    @Test
    fun serviceV1DeliversSubscribesAndReconnects() {
        val service = start(CyrizoMQTTService::class.java)
        service.startCommand(0, 2) // started again while the first connect is under way
        val messenger = Messenger(service.get().onBind(Intent()))
        awaitTrue { broker.subscribed(personal) }
        broker.publish(personal, message("to the device"))
        awaitTrue { receiverGot("to the device") }
        assertEquals(1, logged("MQTT_Service", "Username: $personal")) // one client for both

        messenger.send(Message.obtain(null, CyrizoMQTTService.SUBSCRIBE, arrayListOf("news")))
        awaitTrue { broker.subscribed("news") }
        broker.publish("news", message("on news"))
        awaitTrue { receiverGot("on news") }
        local.sendBroadcast(Intent(CyrizoMQTTService.MQTT_EVENT).putExtra(CyrizoMQTTService.TOPIC, "news")
            .putExtra(CyrizoMQTTService.IS_SUBSCRIBE, false))
        awaitTrue { !broker.subscribed("news") }
        assertNotDeliveredOn("news")
        assertEquals(1, logged("MQTT_Service", "Topic: news")) // the receivers took it once

        messenger.send(Message.obtain(null, CyrizoMQTTService.DISCONNECT))
        awaitTrue { !broker.connected(personal) }
        messenger.send(Message.obtain(null, CyrizoMQTTService.CONNECT))
        awaitReconnected("after CONNECT")
        local.sendBroadcast(Intent(CyrizoMQTTService.MQTT_CONNECT).putExtra(CyrizoMQTTService.IS_CONNECT, false))
        awaitTrue { !broker.connected(personal) }
        local.sendBroadcast(Intent(CyrizoMQTTService.MQTT_CONNECT).putExtra(CyrizoMQTTService.IS_CONNECT, true))
        awaitReconnected("after mqtt-connect")

        // the device goes offline: Paho's service reports the connection lost without a cause
        val connectivity = platform.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        platform.context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        awaitTrue { !broker.connected(personal) }
        awaitOnClock { broker.connected(personal) }
        awaitReconnected("after going offline")

        local.sendBroadcast(Intent(CyrizoMQTTService.MQTT_QUIT))
        awaitTrue { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()
        awaitTrue { !broker.connected(personal) }
        awaitTrue { bound().isEmpty() }
    }

    @Test
    fun serviceV2SubscribesTopicsAskedForOfflineAndDisconnects() {
        val service = start(CyrizoMQTTService_v2::class.java)
        // asked for before the connection is up
        local.sendBroadcast(subscription(true, "news"))
        awaitTrue { broker.subscribed(personal) && broker.subscribed("news") }
        broker.publish(personal, message("to the device"))
        broker.publish("news", message("on news"))
        awaitTrue { receiverGot("to the device") && receiverGot("on news") }

        local.sendBroadcast(subscription(false, "news"))
        awaitTrue { !broker.subscribed("news") }
        assertNotDeliveredOn("news")
        local.sendBroadcast(subscription(true, "sport"))
        awaitTrue { broker.subscribed("sport") }

        local.sendBroadcast(Intent(CyrizoMQTTService_v2.MQTT_DISCONNECT))
        awaitTrue { !broker.connected(personal) }
        // and stays so past the time a reconnect would be due
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNeverTrue { broker.connected(personal) }

        // unsubscribed while disconnected, then started again: the broker's session drops it too
        local.sendBroadcast(subscription(false, "sport"))
        service.startCommand(0, 2)
        local.sendBroadcast(subscription(true, "weather"))
        awaitTrue { broker.subscribed("weather") }
        assertEquals(1, logged("CyrizoMQTTService_v2", "Topic: [weather]")) // the receivers took it once
        awaitTrue { !broker.subscribed("sport") }
        assertNotDeliveredOn("sport")
        service.destroy()
    }

    @Test
    fun servicesDeliverOnceAfterTheBrokerRestarts() {
        val v1 = start(CyrizoMQTTService::class.java)
        assertDeliveredOnceAfterRestart(personal, "v1")
        assertStaysOffWhenDestroyedWhileReconnecting(v1, personal)

        // v2 as another device, as Paho's service would share one connection between equal client ids
        SharedElementsFactory.get(platform.context).setIdentity(PlatformRule.PROJECT_ID, platform.userId, "d2")
        val d2 = "d2_${PlatformRule.PROJECT_ID}"
        val v2 = start(CyrizoMQTTService_v2::class.java)
        assertDeliveredOnceAfterRestart(d2, "v2")
        // each connect starts the backoff again, so eight more losses do not stop the service
        repeat(8) {
            broker.drop(d2)
            awaitTrue { !broker.connected(d2) }
            awaitOnClock { broker.connected(d2) }
            broker.publish(d2, message("after drop $it"))
            awaitTrue { receiverGot("after drop $it") }
        }
        assertStaysOffWhenDestroyedWhileReconnecting(v2, d2)
    }

    /** Destroys the service while its connection is lost: it does not come back, and no client stays bound. */
    private fun assertStaysOffWhenDestroyedWhileReconnecting(service: ServiceController<*>, clientId: String) {
        broker.drop(clientId)
        assertNeverTrue(300) { false } // while the client sees its connection lost
        service.destroy()
        assertNeverTrue(5000) { broker.connected(clientId) } // past a reconnect of Paho's own
        awaitTrue { bound().isEmpty() }
    }

    private fun assertDeliveredOnceAfterRestart(clientId: String, data: String) {
        awaitTrue { broker.subscribed(clientId) }
        assertNeverTrue(1000) { false } // while Paho's service finishes with the new connection
        broker.restart()
        // the clock runs past the service's own reconnect, which replaces its client
        awaitOnClock(45000, 50) { broker.connected(clientId) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertNeverTrue { false } // while the new client binds to Paho's service
        broker.publish(clientId, message(data))
        awaitTrue { receiverGot(data) }
        assertNeverTrue { deliveries(data) > 1 }
    }

    private fun subscription(subscribe: Boolean, vararg topics: String) = Intent(CyrizoMQTTService_v2.MQTT_SUBSCRIBE)
        .putStringArrayListExtra(CyrizoMQTTService_v2.TOPICS, arrayListOf(*topics))
        .putExtra(CyrizoMQTTService_v2.IS_SUBSCRIBE, subscribe)

    @Test
    fun publishRequestsReachTheBroker() {
        broker.subscribe("chat")

        val v1 = start(CyrizoMQTTService::class.java)
        awaitTrue { broker.subscribed(personal) }
        val request = Message.obtain(null, CyrizoMQTTService.PUBLISH).apply {
            data = Bundle().apply {
                putString(CyrizoMQTTService.TOPIC, "chat")
                putString(CyrizoMQTTService.MESSAGE, "hello from v1")
            }
        }
        Messenger(v1.get().onBind(Intent())).send(request)
        awaitTrue { "hello from v1" in broker.received() }

        // v2 as another device: Paho's service tells clients apart only by URL and client id
        SharedElementsFactory.get(platform.context).setIdentity(PlatformRule.PROJECT_ID, platform.userId, "d2")
        val v2 = start(CyrizoMQTTService_v2::class.java)
        awaitTrue { broker.subscribed("d2_${PlatformRule.PROJECT_ID}") }
        local.sendBroadcast(Intent(CyrizoMQTTService_v2.MQTT_PUBLISH).putExtra(CyrizoMQTTService_v2.TOPIC, "chat")
            .putExtra(CyrizoMQTTService_v2.MESSAGE, "hello from v2"))
        awaitTrue { "hello from v2" in broker.received() }
        v1.destroy()
        v2.destroy()
        awaitTrue { !broker.connected(personal) && !broker.connected("d2_${PlatformRule.PROJECT_ID}") }
    }
}
