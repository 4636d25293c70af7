/*
 * Renders an event by building a logback pattern string for that event and formatting the event
 * with a freshly started PatternLayoutEncoder. The pattern always carries level, time, thread,
 * logger, method and line; a pipe-delimited monitoring block built from MDC values is added for
 * INFO, WARN and ERROR events when the MDC holds MOD.
 */
package com.alvobex.log.client;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.StackTraceElementProxy;
import ch.qos.logback.core.LayoutBase;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.slf4j.LoggerFactory;

/**
 * Ap Log Data 를 정의 하는 layout 입니다.
 */
public class ApLogInfoLayout extends LayoutBase<ILoggingEvent> {
	
	private SimpleDateFormat endTsFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	@Override
	public String doLayout(ILoggingEvent event) {
		// The root logger's context gives the new encoder the same context as the rest of logback.
		Logger rootLogger = (Logger) LoggerFactory.getLogger("ROOT");
		LoggerContext loggerContext = rootLogger.getLoggerContext();
		StringBuffer pat = new StringBuffer(128);
		boolean logStd= true;
		pat.append("▶ %-5level %d{HH:mm:ss.SSS} [%thread] %logger[%method:%line]");
		Map<String, String> mdc = event.getMDCPropertyMap();
		
		// logStd is always true here, so only the level and the MOD key decide.
		if(logStd && !event.getLevel().toString().equals("DEBUG") && !event.getLevel().toString().equals("TRACE") && mdc!= null && mdc.containsKey("MOD")) {
			StringBuffer sbuf = new StringBuffer(256);
			sbuf.append("[MON");
			sbuf.append("|");
			if(mdc.containsKey("STD")) {
				sbuf.append(nvltrim(mdc.get("STD")));
			}
			sbuf.append("|");
			sbuf.append(nvl(mdc.get("APPSIDE"), ""));
			sbuf.append("|");
			// Without LVL the event's level name fills this slot.
			if(!mdc.containsKey("LVL")) {
				sbuf.append(event.getLevel());
			}else {
				sbuf.append(nvltrim(mdc.get("LVL")));
			}
			sbuf.append("|");
			if(mdc.containsKey("APP")) {
				sbuf.append(nvltrim(mdc.get("APP")));
			}	
			sbuf.append("|");
			sbuf.append(nvltrim(mdc.get("REL")));
			sbuf.append("|");
			if(mdc.containsKey("WEB")) {
				sbuf.append(nvltrim(mdc.get("WEB")));
			}	
			sbuf.append("|");
			sbuf.append(nvltrim(mdc.get("MOD")));
			sbuf.append("|");
			// The error code slot is filled only for WARN and ERROR; other levels leave it empty
			// between its pipes.
			if(!(event.getLevel().toString().equals("DEBUG") || event.getLevel().toString().equals("TRACE") || event.getLevel().toString().equals("INFO")) ){
				sbuf.append(nvltrim(mdc.get("ECD")));
			}
			sbuf.append("|");
			sbuf.append(nvltrim(mdc.get("PG")));	
			sbuf.append("|");
			sbuf.append(nvltrim(mdc.get("PAY")));	
			sbuf.append("|");
			sbuf.append(nvl(mdc.get("BATNM"),""));	
			sbuf.append("|");
			sbuf.append(nvl(mdc.get("SID"),""));	
			sbuf.append("|");
			sbuf.append(nvl(mdc.get("LID"),""));	
			
			// The block ends with the full event date, so a record reads MON, STD, APPSIDE, level,
			// APP, REL, WEB, MOD, ECD, PG, PAY, BATNM, SID, LID, date, in that order.
			sbuf.append("|%d{yyyy-MM-dd HH:mm:ss.SSS}");
			sbuf.append("|/MON]");
			pat.append(sbuf);
		}
		
		pat.append(" - %msg%n");
		
		
		// A new encoder is built and started for every event, since the pattern can differ from
		// one event to the next.
		PatternLayoutEncoder e = new PatternLayoutEncoder();
		e.setContext(loggerContext);
		e.setPattern(pat.toString());
		e.start();
		
		return e.getLayout().doLayout(event);

	}
	
	/**
	 * Unlike nvltrim, returns the given default for null; non-null values are trimmed in both.
	 */
	private String nvl(String arg, String defaultValue) {
		if(arg == null) return defaultValue;
		return arg.trim();
	}
	
	private String nvltrim(String arg) {
		if(arg == null) return "";
		return arg.trim();
	}
	
	
	/**
	 * Produces the formatted message after a star prefix, followed directly by the throwable's
	 * class, message and frames in the same form as the appenders' exception text.
	 */
	public String exampleDoLayout(ILoggingEvent event) {
		
		StringBuffer buffer = new StringBuffer();
		try {
			buffer.append("★★★★★ :: ");
			buffer.append(event.getFormattedMessage());
			IThrowableProxy throwable = event.getThrowableProxy() ;
			if(throwable != null) {
				buffer.append(throwable.getClassName()).append(": ");
				buffer.append(throwable.getMessage()).append("\n");
				
				StackTraceElementProxy[] traceElements = throwable.getStackTraceElementProxyArray();
				
				if(traceElements != null) {
					for (StackTraceElementProxy element : traceElements) {
						StackTraceElement stack = element.getStackTraceElement();
						buffer.append("\t").append("at ");
						buffer.append(stack.getClassName()).append(".");
						buffer.append(stack.getMethodName()).append("(").append(stack.getFileName()).append(":");
						buffer.append(stack.getLineNumber()).append(")");
						buffer.append("\n");	
					}
				}
			}
		}catch(Exception ex) {
			//no operation..
		}
		return buffer.toString();
	}

}
