/*
 * Tests call configure before logging, since it replaces logback's single global configuration;
 * receiver collects the bodies the tests parse, and await bridges the delay of background
 * shipping.
 */
package com.alvobex.log.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.slf4j.LoggerFactory;

/** Configures logback from a test XML, receives PUTs, and waits with a bounded poll. */
class TestSupport {
	
	static final ObjectMapper JSON = new ObjectMapper();
	
	static void configure(String resource, Map<String, String> properties) throws Exception {
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		// reset drops the previous appenders and properties, so each call starts from nothing.
		context.reset();
		// Properties go in before doConfigure so references to them in the XML resolve.
		properties.forEach(context::putProperty);
		JoranConfigurator configurator = new JoranConfigurator();
		configurator.setContext(context);
		configurator.doConfigure(TestSupport.class.getResource(resource));
	}
	
	/** A log manager for the test: keeps the body of each PUT. */
	static HttpServer receiver(List<String> bodies) throws Exception {
		// Port 0 picks a free port, which callers read back through getAddress().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			if("PUT".equals(exchange.getRequestMethod())) {
				bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			// Every method gets 200; -1 means no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}
	
	/** The fields every shipment carries, as the test XMLs set them. */
	static void assertShipped(Map<?, ?> json, String level, String logger) {
		assertEquals(level, json.get("level"));
		assertEquals(logger, json.get("class"));
		assertEquals("shop", json.get("application"));
		assertEquals("test", json.get("sys_div"));
	}
	
	static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 30_000;
		while(!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(50);
		}
		// Checked once more after the loop so a condition met at the deadline still passes;
		// otherwise it fails as "timed out".
		assertTrue(done.getAsBoolean(), "timed out");
	}
}
