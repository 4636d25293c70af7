/*
 * Sets the calling thread's log context through LogInfo from constant codes plus a session and
 * user id, logs at info, warn, error and debug, then sleeps so the background writers can finish
 * before main returns.
 */
import com.alvobex.log.client.LogInfo;
import com.alvobex.log.client.LogInfoConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApLogExample {
	
	private static final Logger log = LoggerFactory.getLogger(ApLogExample.class);
	
	public static void main(String[] args) throws Exception {
		LogInfo.setLogInfo(LogInfoConstants.LOG_APP_ID, LogInfoConstants.LOG_MOD_ORD_CD, null, LogInfoConstants.LOG_REL_BMS_CD,
				LogInfoConstants.LOG_PG_INICIS_CD, LogInfoConstants.LOG_PAY_CREADIT_CARD_CD,
				LogInfoConstants.LOG_APPSIDE_FRONT_CD, null, null, "session-1", "user-1");
		
		log.info("order {} accepted", 1001);
		
		// The error code set here stays in the context for both the warn and the error call that
		// follow.
		LogInfo.setLogInfoErr(LogInfoConstants.LOG_ERR_ORDER_CANCEL);
		log.warn("order {} could not be cancelled", 1001);
		log.error("payment failed", new IllegalStateException("PG timeout"));
		log.debug("written locally only, never shipped");
		
		// the writer threads are daemons: give them a moment before the JVM ends
		Thread.sleep(3000);
	}
}
