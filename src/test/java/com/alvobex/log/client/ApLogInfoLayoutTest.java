/*
 * Formats a hand-built logback ERROR event with one {} argument and an exception through
 * exampleDoLayout, expecting the fixed ★ prefix, the argument filled in as "payment 7 failed", and
 * the trace.
 */
package com.alvobex.log.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.LoggingEvent;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

class ApLogInfoLayoutTest {
	
	@Test
	void exampleDoLayoutGivesTheMessageWithTheExceptionTrace() {
		Logger logger = (Logger) LoggerFactory.getLogger("ap.order");
		LoggingEvent event = new LoggingEvent(Logger.class.getName(), logger, Level.ERROR, "payment {} failed",
				new IllegalStateException("PG timeout"), new Object[] {7});
		String line = new ApLogInfoLayout().exampleDoLayout(event);
		assertTrue(line.startsWith("★★★★★ :: payment 7 failed"), line);
		// The exception is created in this test, so its top frame is in this class.
		assertTrue(line.contains("java.lang.IllegalStateException: PG timeout\n\tat com.alvobex.log.client.ApLogInfoLayoutTest."), line);
	}
}
