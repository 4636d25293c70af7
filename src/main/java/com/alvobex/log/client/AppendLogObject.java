/*
 * Carries one event's data from an appender to ApLogWriter in public fields; timeDate starts at
 * creation time and mdc starts as an empty map, so readers need no null check on either.
 */
package com.alvobex.log.client;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 내부용입니다. 넘겨오는 정보를 내부적으로 정의하기 위해 사용합니다.
 */
public class AppendLogObject implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String message;
	
	public long timestamp;
	
	public Date timeDate = new Date();
	
	//MDC의사용
	public String level;
	
	public StackTraceElement element;
	
	public String localLogfileName;

	public String fmtMessage;
	
	public String exceptionMessage;
	
	public Map<String, String> mdc = new HashMap<String, String>();
	
}
