/*
 * Starts an in-process Kafka cluster with one node acting as both broker and controller, points
 * ap-console-kafka.xml at it, and logs two info events and a debug event with System.out captured.
 * The console must show the debug event, while the topic must hold exactly the two info events
 * with the context set through LogInfo; read polls the topic from its start to collect them.
 */
package com.alvobex.log.client;

import static com.alvobex.log.client.TestSupport.JSON;
import static com.alvobex.log.client.TestSupport.assertShipped;
import static com.alvobex.log.client.TestSupport.configure;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.TopicPartition;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.test.KafkaClusterTestKit;
import org.apache.kafka.common.test.TestKitNodes;
import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ApLogConsoleAppenderKafkaTest {
	
	@Test
	void writesEveryEventToTheConsoleAndShipsInfoAndAboveToKafka() throws Exception {
		try(KafkaClusterTestKit cluster = new KafkaClusterTestKit.Builder(new TestKitNodes.Builder()
				.setCombined(true).setNumBrokerNodes(1).setNumControllerNodes(1).build()).build()) {
			// Storage must be formatted before startup, and the brokers must be ready before the
			// appender sends.
			cluster.format();
			cluster.startup();
			cluster.waitForReadyBrokers();
			configure("/ap-console-kafka.xml", Map.of("HOST", "kafka://" + cluster.bootstrapServers()));
			
			Logger log = LoggerFactory.getLogger("ap.cart");
			PrintStream out = System.out;
			ByteArrayOutputStream console = new ByteArrayOutputStream();
			System.setOut(new PrintStream(console, true));
			try {
				LogInfo.setLogInfo("M08", "cart", null, null, null, null, "FRONT", null, null, "S1", "U1");
				log.info("cart opened");
				log.debug("cart detail");
				log.info("item added");
			}finally {
				// Restored even on failure, so stdout and the thread's LogInfo context don't leak
				// into other tests.
				System.setOut(out);
				LogInfo.clearInfo();
			}
			assertTrue(console.toString().contains("DEBUG ap.cart - cart detail"), console.toString());
			
			List<Map<?, ?>> records = read(cluster.bootstrapServers(), 2);
			assertEquals(2, records.size());
			for(Map<?, ?> record : records) {
				assertShipped(record, "INFO", "ap.cart");
				assertEquals("cart", record.get("MOD"));
				assertEquals("U1", record.get("LID"));
			}
			// Sorted so the check doesn't depend on the order the records reached the topic.
			assertEquals(List.of("cart opened", "item added"),
					records.stream().map(r -> r.get("ap_msg")).sorted().toList());
		}
	}
	
	/** Reads the topic until {@code expected} records came and a poll brings no more. */
	private List<Map<?, ?>> read(String bootstrap, int expected) throws Exception {
		Properties props = new Properties();
		props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrap);
		props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
		props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
		List<Map<?, ?>> records = new ArrayList<>();
		try(KafkaConsumer<String, String> consumer = new KafkaConsumer<>(props)) {
			TopicPartition partition = new TopicPartition("ap-log-test", 0);
			// assign with an explicit partition needs no consumer group, and seekToBeginning reads
			// records sent before the consumer started.
			consumer.assign(List.of(partition));
			consumer.seekToBeginning(List.of(partition));
			long deadline = System.currentTimeMillis() + 60_000;
			while(System.currentTimeMillis() < deadline) {
				ConsumerRecords<String, String> batch = consumer.poll(Duration.ofMillis(500));
				// Stops at the first empty poll once enough records came, so a surplus arriving
				// earlier is still counted and fails the size check; after 60 seconds it returns
				// whatever it has.
				if(batch.isEmpty() && records.size() >= expected) {
					break;
				}
				for(ConsumerRecord<String, String> record : batch) {
					records.add(JSON.readValue(record.value(), Map.class));
				}
			}
		}
		return records;
	}
}
