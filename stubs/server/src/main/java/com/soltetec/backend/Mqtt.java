/*
 * Part of the stand-in back end (see BackendServer): the MQTT broker of the live rooms, the served
 * moquette broker run in this program, and publishing on it as the back end does.
 */
package com.soltetec.backend;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class Mqtt {

    private final Server broker = new Server();

    Mqtt(int port) throws IOException {
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("telemetry_enabled", "false");
        properties.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(properties));
    }

    /** Publishes text (JSON) on topic to every client subscribed, QoS 0. */
    public void publish(String topic, String text) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_MOST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(text, StandardCharsets.UTF_8))
                .build(), "backend");
    }

    /** Lets a part follow the clients' subscriptions and disconnections. */
    public void addInterceptHandler(io.moquette.interception.InterceptHandler handler) {
        broker.addInterceptHandler(handler);
    }

    void close() {
        broker.stopServer();
    }
}
