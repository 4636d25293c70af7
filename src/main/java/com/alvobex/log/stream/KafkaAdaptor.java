/*
 * Sends log messages to one Kafka topic, caching one producer per topic and host pair in a static
 * map so repeated getInstance calls share it. The scheme before "://" is cut off to give the
 * bootstrap servers, and a kafka+ssl scheme switches the producer to SSL.
 */
package com.alvobex.log.stream;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.kafka.clients.CommonClientConfigs;
import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * 토픽과 host 별로 하나의 KafkaProducer 를 두고 로그 메시지를 전송합니다.
 */
public class KafkaAdaptor {
	
	private static final Map<String, KafkaAdaptor> adaptors = new ConcurrentHashMap<>();
	
	private final String topic;
	
	private final KafkaProducer<String, String> producer;
	
	private KafkaAdaptor(String topic, String host) {
		this.topic = topic;
		
		// kafka://h1:9092,h2:9092 또는 kafka+ssl://...
		Properties props = new Properties();
		props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, host.substring(host.indexOf("://") + 3));
		props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
		props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class.getName());
		if(host.startsWith("kafka+ssl://")) {
			props.put(CommonClientConfigs.SECURITY_PROTOCOL_CONFIG, "SSL");
		}
		this.producer = new KafkaProducer<>(props);
	}
	
	public static KafkaAdaptor getInstance(String topic, String host) {
		// computeIfAbsent builds a producer at most once per topic|host key, even under concurrent
		// calls.
		return adaptors.computeIfAbsent(topic + "|" + host, key -> new KafkaAdaptor(topic, host));
	}
	
	public void send(String message) throws Exception {
		// get() blocks until the broker answers, so a failed send surfaces here as an exception.
		producer.send(new ProducerRecord<>(topic, message)).get();
	}
}
