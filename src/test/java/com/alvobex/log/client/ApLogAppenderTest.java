/*
 * Drives the appender configured by ap-file.xml and checks three behaviours: every event goes to a
 * file while info and above are PUT as JSON to a local receiver, each shipment's connection is
 * closed, and shipping pauses for ten seconds after a failure. tearDown waits for every
 * ApLogWriter thread to end before clearing LogInfo, the ApLogWriter.failed property and the
 * receiver, so nothing a writer does lands in the next test.
 */
package com.alvobex.log.client;

import static com.alvobex.log.client.TestSupport.JSON;
import static com.alvobex.log.client.TestSupport.assertShipped;
import static com.alvobex.log.client.TestSupport.await;
import static com.alvobex.log.client.TestSupport.configure;
import static com.alvobex.log.client.TestSupport.receiver;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;
import com.sun.net.httpserver.HttpServer;

import java.lang.management.ManagementFactory;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ApLogAppenderTest {
	
	private final Logger log = LoggerFactory.getLogger("ap.order");
	
	/**
	 * The receiver's handler thread writes this list while the test thread reads it, hence a
	 * copy-on-write list.
	 */
	private final List<String> bodies = new CopyOnWriteArrayList<>();
	
	private HttpServer server;
	
	@AfterEach
	void tearDown() throws Exception {
		awaitWriters();
		LogInfo.clearInfo();
		System.clearProperty("ApLogWriter.failed");
		if(server != null) {
			server.stop(0);
		}
	}
	
	private void awaitWriters() throws InterruptedException {
		// A shipment counts as pending while any live thread is an ApLogWriter; await fails after
		// 30 seconds.
		await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(ApLogWriter.class::isInstance));
	}
	
	private Path start(String name, String host) throws Exception {
		Path file = Path.of("target", name);
		// Deleted first so file assertions see only this test's lines.
		Files.deleteIfExists(file);
		configure("/ap-file.xml", Map.of("FILE", file.toString(), "HOST", host));
		return file;
	}
	
	private String url() throws Exception {
		server = receiver(bodies);
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/ap-log";
	}
	
	private Map<?, ?> shipped(String message) throws Exception {
		for(String body : bodies) {
			Map<?, ?> json = JSON.readValue(body, Map.class);
			// Prefix match because an error body's ap_msg carries the stack trace after the
			// message; null means nothing with that message was shipped.
			if(String.valueOf(json.get("ap_msg")).startsWith(message)) {
				return json;
			}
		}
		return null;
	}
	
	@Test
	void writesEveryEventToTheFileAndShipsInfoAndAboveOverHttp() throws Exception {
		Path file = start("ap-http.log", url());
		LogInfo.setLogInfo("M08", "order", "E1", "BMS", "inicis", "credit-card", "FRONT", "nightly", null, "S1", "U1");
		
		log.info("order accepted");
		LogInfo.setLogInfoErr(LogInfoConstants.LOG_ERR_ORDER_STANDING_DELIVERY);
		log.warn("order not cancelled");
		log.error("payment failed", new IllegalStateException("PG timeout"));
		log.debug("debug detail");
		// Three bodies: the info, warn and error events, but not the debug one.
		await(() -> bodies.size() == 3);
		
		String written = Files.readString(file, StandardCharsets.UTF_8);
		assertTrue(written.contains("\njava.lang.IllegalStateException: PG timeout\n\tat "), written);
		// Only event heads start with ▶, which leaves out the trace lines; four heads means debug
		// reached the file too.
		List<String> lines = written.lines().filter(line -> line.startsWith("▶")).toList();
		assertEquals(4, lines.size());
		String head = "▶ %-5s \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\[main\\] ap\\.order\\[writesEveryEventToTheFileAndShipsInfoAndAboveOverHttp:\\d+\\]";
		// Level, error code and the context values set above sit between two timestamps; the error
		// code is empty for the info event, which came before setLogInfoErr.
		String mon = "\\[MON\\|[-\\d :.]+\\|FRONT\\|%s\\|M08\\|BMS\\|\\|order\\|%s\\|inicis\\|credit-card\\|nightly\\|S1\\|U1\\|[-\\d :.]+\\|/MON\\]";
		assertTrue(lines.get(0).matches(String.format(head + mon, "INFO", "INFO", "") + " - order accepted"), lines.get(0));
		assertTrue(lines.get(1).matches(String.format(head + mon, "WARN", "WARN", "MLEC_ORDER_STANDING_DELIVERY") + " - order not cancelled"), lines.get(1));
		assertTrue(lines.get(2).matches(String.format(head + mon, "ERROR", "ERROR", "MLEC_ORDER_STANDING_DELIVERY") + " - payment failed"), lines.get(2));
		assertTrue(lines.get(3).matches(String.format(head, "DEBUG") + " - debug detail"), lines.get(3));
		
		Map<?, ?> info = shipped("order accepted");
		assertShipped(info, "INFO", "ap.order");
		assertEquals("order", info.get("MOD"));
		assertEquals("S1", info.get("SID"));
		assertEquals("MLEC_ORDER_STANDING_DELIVERY", shipped("order not cancelled").get("ECD"));
		String error = (String) shipped("payment failed").get("ap_msg");
		assertTrue(error.startsWith("payment failed - java.lang.IllegalStateException: PG timeout\n\tat "), error);
		assertNull(shipped("debug detail"));
		
		// LVL overrides the level that is shipped and shown
		LogInfo.setLogInfoLvl("FATAL");
		log.info("escalated");
		await(() -> bodies.size() == 4);
		assertEquals("FATAL", shipped("escalated").get("level"));
		assertTrue(Files.readString(file, StandardCharsets.UTF_8).contains("|FRONT|FATAL|M08|"));
	}
	
	@Test
	void closesTheConnectionOfEachShipment() throws Exception {
		start("ap-sockets.log", url());
		log.info("first shipment");
		// The first shipment's writer must be done before the descriptor count is taken as a
		// baseline.
		awaitWriters();
		UnixOperatingSystemMXBean os = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = os.getOpenFileDescriptorCount();
		for(int i = 0; i < 30; i++) {
			log.info("shipment " + i);
		}
		awaitWriters();
		assertEquals(31, bodies.size());
		// If the 30 shipments each left a socket open, the count would stay at least 30 above the
		// baseline and not fall under open + 10.
		await(() -> os.getOpenFileDescriptorCount() < open + 10);
	}
	
	@Test
	void pausesShippingForTenSecondsAfterAFailedShipment() throws Exception {
		int closedPort;
		// Binding and then closing a socket yields a port nothing listens on, so the shipment is
		// refused.
		try(ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		start("ap-pause.log", "http://127.0.0.1:" + closedPort + "/ap-log");
		log.info("refused");
		await(() -> System.getProperty("ApLogWriter.failed") != null);
		
		Path file = start("ap-pause.log", url());
		log.info("while paused");
		// Read with no wait: the test expects the file line to be written even while shipping is
		// paused.
		assertTrue(Files.readString(file, StandardCharsets.UTF_8).contains("while paused"));
		
		// Backdates the failure by 11 seconds, past the 10-second pause, so the next event clears
		// the property and ships.
		System.setProperty("ApLogWriter.failed", Long.toString(System.currentTimeMillis() - 11_000));
		log.info("shipped again");
		assertNull(System.getProperty("ApLogWriter.failed"));
		await(() -> !bodies.isEmpty());
		assertEquals(1, bodies.size());
		// The one body is "shipped again": an event logged during the pause is not sent later.
		assertFalse(bodies.get(0).contains("while paused"));
	}
}
