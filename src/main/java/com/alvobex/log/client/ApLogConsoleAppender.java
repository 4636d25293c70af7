/*
 * Prints every event through the parent console appender, then ships INFO and higher events to a
 * log manager with the same steps as the rolling-file appender. A layout loaded by class name
 * renders the shipped text, each shipped event goes to its own ApLogWriter thread, and the
 * JVM-wide ApLogWriter.failed property pauses shipping for ten seconds after a writer fails.
 */
package com.alvobex.log.client;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.IThrowableProxy;
import ch.qos.logback.classic.spi.StackTraceElementProxy;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.LayoutBase;

import java.util.Map;

public class ApLogConsoleAppender extends ConsoleAppender<ILoggingEvent> {
	
	private final String DEFAULT_LOG_APPL_NAME = "AP_APPL"; 
	private final String DEFAULT_KAFKA_TOPIC = "ap-log-topic"; 

    /**
     * Used for the shipped record only; the console text comes from the parent's encoder.
     */
    private LayoutBase<ILoggingEvent> layout;
    
    
    public ApLogConsoleAppender() {
        initAppender();
    }
    
    /**
     * Falls back to ApLogInfoLayout on a blank name or on any reflection failure.
     */
    private void initAppender() {
		if(layoutClass != null && !layoutClass.isEmpty() ) {
			try {
				Class<?> clazz = Class.forName(layoutClass);
				
				Object layoutObj = clazz.getDeclaredConstructor().newInstance();
				if(layoutObj instanceof LayoutBase<?>) {
					layout = (LayoutBase<ILoggingEvent>)layoutObj;
					System.out.println("##$$$$$ Layout class apply # " + this.layoutClass);
				}
			}catch(Exception layoutEx) {
				System.out.println("!!!!$$$ default Layout class apply ##$$!!!!");
				layout = new ApLogInfoLayout();
			}
		}else {
			System.out.println("##$$$$$ default Layout class apply ##$$$$$$");
			layout = new ApLogInfoLayout(); //기본 layout 이 없을 경우
		}
	}
	
    /**
     * Reads the failure time a writer stored as epoch milliseconds; zero means no failure. A gap
     * over 10,000 ms clears the property so later events ship again: stored 20,000 and now 30,001
     * gives 10,001 and resumes, while now 30,000 still returns false.
     */
    private boolean validateWriterFailure() {
		
		boolean valid = true;
		String failedTime = System.getProperty("ApLogWriter.failed", "0");
		long failed = Long.parseLong(failedTime);
		
		if(failed == 0) {
			return true;
		}
		
		long current = System.currentTimeMillis();

		if( (current - failed) > (1000 * 10)) {
			System.clearProperty("ApLogWriter.failed");
		}else {
			valid = false;
		}
		
		return valid;
	}
	
    protected String logManagerHost;
	
	public void setLogManagerHost(String option) 
	{
		if (option != null && option.length() > 0) 
		{
			this.logManagerHost = option;
		}
	}
	
	protected String applicationName = DEFAULT_LOG_APPL_NAME;
	
	public void setApplicationName(String option) 
	{
		if(option != null && option.length() > 0) 
		{
			this.applicationName = option;
		}
	}
	
	protected String sysDiv = "default";
	
	public void setSysDiv(String option) 
	{
		if(option != null && option.length() > 0) 
		{
			this.sysDiv = option;
		}
	}
	
	protected String  layoutClass= "com.alvobex.log.client.ApLogInfoLayout";
	
	public void setLayoutClass(String option) 
	{
		if(option != null && option.length() > 0) 
		{
			this.layoutClass = option;
			initAppender(); // the constructor saw only the default
		}
	}
	
	protected String kafkaTopic= DEFAULT_KAFKA_TOPIC;
	
	public void setKafkaTopic(String option) 
	{
		if(option != null && option.length() > 0) 
		{
			this.kafkaTopic = option;
		}
	}

	@Override
	protected void subAppend(ILoggingEvent event ) {
		
		if (!isStarted()) 
		{
			return;
		}
		
		try 
		{
			// Console output happens before any filtering, so DEBUG events and events during a
			// pause still print.
			super.subAppend(event);
			
			Level level = event.getLevel();		
			if(!level.isGreaterOrEqual(Level.INFO)) 
			{
				return ;	
			}
			
			// ap log 처리에 실패하면 10초간 sleep mode ...
			if(!validateWriterFailure()) {
				return ;
			}
			
			// timeDate is left at the value set when this object is built, not the event's time.
			AppendLogObject appendLogObject = new AppendLogObject();
			
			String layoutMessage = layout.doLayout(event);
			
			StackTraceElement[] caller = event.getCallerData();
			if(caller != null && caller.length > 0) {
				appendLogObject.element = caller[0];
			}
			
			// MDC data(ap-log-data) 정의
			Map<String, String> mdc = event.getMDCPropertyMap();	
			// Level text comes from the MDC's LVL key when present, otherwise from the event.
			appendLogObject.level      = mdc.getOrDefault("LVL", level.levelStr);
			appendLogObject.message    = layoutMessage;
			appendLogObject.timestamp  = event.getTimeStamp();
			appendLogObject.fmtMessage = event.getFormattedMessage();
			appendLogObject.exceptionMessage = getExceptionMessage(event);
			
			// 등록된 MDC 정보를 이관합니다.
			appendLogObject.mdc.putAll(mdc);
			
			if(logManagerHost != null && logManagerHost.length() > 1) 
			{
				String clazzName = event.getLoggerName();
				// The logger name, not the caller's class, goes into the record's class field.
				ApLogWriter apLogWriter = new ApLogWriter(sysDiv, applicationName, kafkaTopic, clazzName); 
				apLogWriter.setWriteTarget(logManagerHost);
				apLogWriter.pushLogData(appendLogObject);
				apLogWriter.start();
			}
			
			
		}catch(Exception ex) 
		{
		}
		
		
		
	}

	/**
	 * Builds a Java-style trace: for an exception with two frames the text is the class and
	 * message on one line, then two lines each starting with a tab and "at ". Only the outermost
	 * throwable is shown, and errors while building are swallowed.
	 */
	private String getExceptionMessage(ILoggingEvent event) {
		
		StringBuffer buffer = new StringBuffer();
		
		try {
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
