/*
 * Checks how LogInfo fills the MDC: from a servlet request it takes the session id and a MobileWeb
 * or PCWeb label from the User-Agent, and named attributes ignore blank names or values; tearDown
 * clears the context after each test.
 */
package com.alvobex.log.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.slf4j.MDC;
import org.springframework.mock.web.MockHttpServletRequest;

class LogInfoTest {
	
	@AfterEach
	void tearDown() {
		LogInfo.clearInfo();
	}
	
	private String web(String userAgent) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		if(userAgent != null) {
			request.addHeader("User-Agent", userAgent);
		}
		LogInfo.setLogInfo("M08", "member", null, null, null, null, "FRONT", null, request);
		// getSession() on the mock request creates a session, so its id is what SID must hold.
		assertEquals(request.getSession().getId(), MDC.get(LogInfoConstants.LOG_INFO_SID));
		return MDC.get(LogInfoConstants.LOG_INFO_WEB);
	}
	
	@Test
	void requestSetsDeviceFromUserAgentAndSessionId() {
		assertEquals("MobileWeb", web("Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148"));
		// This Android agent has no "mobile" but still matches through the "android" marker; a
		// missing header counts as PC.
		assertEquals("MobileWeb", web("Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 Chrome/120.0 Safari/537.36"));
		assertEquals("PCWeb", web("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/120.0 Safari/537.36"));
		assertEquals("PCWeb", web(null));
		assertEquals("member", MDC.get(LogInfoConstants.LOG_INFO_MOD));
	}
	
	@Test
	void setLogInfoAttrIgnoresBlankNameOrValue() {
		LogInfo.setLogInfoAttr("ORD", "1001");
		LogInfo.setLogInfoAttr("ORD", "");
		LogInfo.setLogInfoAttr("", "x");
		assertEquals("1001", MDC.get("ORD"));
		assertNull(MDC.get(""));
		LogInfo.removeLogInfoAttr("ORD");
		assertNull(MDC.get("ORD"));
	}
}
