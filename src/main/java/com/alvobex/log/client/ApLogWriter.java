/*
 * Sends one log record to a log manager on its own daemon thread. Callers set the target, push an
 * AppendLogObject and then start the thread; run turns the record and the writer's fields into a
 * flat map, serializes it to JSON with Jackson, and sends it to Kafka or by HTTP PUT according to
 * the target's prefix. Any failure stores the current time in the system property
 * ApLogWriter.failed, which the appenders read to pause shipping.
 */
package com.alvobex.log.client;

import com.alvobex.log.client.utils.StringUtils;
import com.alvobex.log.stream.KafkaAdaptor;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class ApLogWriter extends Thread {
	
	private String logClazzName;
	
	private String applName;
	
	private String sysDiv;
	
	
	private AppendLogObject appendObject;
	
	private SimpleDateFormat fmt;
	
	public ApLogWriter(String  sysDiv, String app, String topic, String logClazz) {
		// Daemon status lets the JVM exit without waiting for unsent records.
		setDaemon(true);
		this.logClazzName = logClazz;
		this.applName = app;
		this.kafkaTopic = topic;
		this.sysDiv = sysDiv;
		// Z adds a numeric offset such as +0000 after the milliseconds.
		this.fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		mapper = new ObjectMapper();
	}
	
	
	private enum MANAGER_TYPE {

		UNDEFINED,
		KAFKA, 
		HTTP ;
	}
	
	/**
	 * Field initializers run before the constructor body, so this null does not undo the mapper
	 * created there.
	 */
	private ObjectMapper mapper = null;
	
	private MANAGER_TYPE managerType = MANAGER_TYPE.UNDEFINED;
	
	private String targetHost;
	
	/**
	 * Later checks win, but no two prefixes overlap, so at most one matches; any other value
	 * leaves the type UNDEFINED and run sends nothing.
	 */
	public void setWriteTarget(String target) {
		
		this.targetHost = target;
		
		if(targetHost.startsWith("http://") ) {
			managerType = MANAGER_TYPE.HTTP;
		}
		
		if(targetHost.startsWith("https://") ) {
			managerType = MANAGER_TYPE.HTTP;
		}
		
		if(targetHost.startsWith("kafka://") ) {
			managerType = MANAGER_TYPE.KAFKA;
		}
		
		if(targetHost.startsWith("kafka+ssl://") ) {
			managerType = MANAGER_TYPE.KAFKA;
		}
	}
	
	
	private String kafkaTopic = null;
	
	public void setKafkaTopic(String topic) {
		this.kafkaTopic = topic;
	}
	
	
	/**
	 * Only stores the reference; it must be called before start, since run reads it once and
	 * returns at once when it is null.
	 */
	public void pushLogData(AppendLogObject argObject) throws InterruptedException{
		this.appendObject = argObject;
	}

	@Override
	public void run() {

		try {
			
			if(appendObject == null ) 
			{
				return;
			}
			
			Map<String, Object> streamMap = new HashMap<>();
			// MDC entries go in first, so the fixed keys added next replace any MDC entry with the
			// same name.
			streamMap.putAll(appendObject.mdc);
			streamMap.put("ap_msg", StringUtils.nvl(appendObject.fmtMessage, ""));
			streamMap.put("level", appendObject.level);
			// Formats timeDate, the appending time, rather than the event's timestamp.
			streamMap.put("timestamp", fmt.format(appendObject.timeDate) );
			streamMap.put("class" , logClazzName);
			streamMap.put("application", applName );
			streamMap.put("sys_div", sysDiv);
			

			// With a non-blank exception text, ap_msg becomes the raw formatted message, a dash
			// and the trace.
			if(StringUtils.isNotBlank(appendObject.exceptionMessage)) {
				streamMap.put("ap_msg", appendObject.fmtMessage + " - " + appendObject.exceptionMessage);
			}
			
			String logStream = objectConvertToJsonStr(streamMap);
			
			switch (managerType) {
			case KAFKA:
				streamMap.put("topic", kafkaTopic);	
				writeLogStream(logStream);
				break;
			case HTTP:
				callHttpRestApi(HttpMethod.PUT, this.targetHost, logStream);
				break;

			default:
				break;
			}
			
		}catch(Exception ex) {
			// Time of failure in epoch milliseconds; appenders skip shipping until ten seconds
			// after it.
			System.setProperty("ApLogWriter.failed", Long.toString(new Date().getTime()) );
			ex.printStackTrace();
		}
		
	}
	
	
	/**
	 * Failures are rethrown unchecked so run's catch records them in the failure property.
	 */
	private void writeLogStream(String logMessage) throws IOException
	{
		KafkaAdaptor adaptor = KafkaAdaptor.getInstance(this.kafkaTopic, this.targetHost);
		try {
			adaptor.send(logMessage);
		}catch(Exception ex) 
		{
			throw new RuntimeException(ex);
		}
		
	}
	
    /**
     * Put HTTP Request
     * @param httpMethod
     * @param apiHost
     * @param jsonMessageBody
     * @throws Exception
     */
    @SuppressWarnings("unused")
	private void callHttpRestApi(HttpMethod httpMethod, String apiHost, String jsonMessageBody) throws Exception {
        
    	RestTemplate restTemplate = null;
    	try {
    		if(apiHost == null || apiHost.isEmpty()) {
    			throw new Exception("API server host was not set");
    		}
    		
	        restTemplate = getRestTemplate();
	
	        // Create HttpHeaders
	        HttpHeaders headers = new HttpHeaders();
	        headers.set("Content-Type", "application/json;charset=UTF-8");
	
	        // Create HttpEntity
	        HttpEntity<?> httpEntity = new HttpEntity<>(jsonMessageBody, headers);
	
	        // Parses the target as an http or https URL, which setWriteTarget already ensured by
	        // prefix before choosing HTTP.
	        UriComponentsBuilder builder = UriComponentsBuilder.fromHttpUrl(apiHost);
	        
	        // Send HttpRequest
	        restTemplate.put(builder.build().encode().toUri(), httpEntity);
	    } catch (Exception ex)  {
	    	throw ex; 
	    } finally {
	    	// each call builds its own connection pool: close it
	    	if(restTemplate != null) {
	    		((HttpComponentsClientHttpRequestFactory) restTemplate.getRequestFactory()).destroy();
	    	}
	    }
    }
	
	/**
	 * Both timeouts are 600 seconds, converted to 600,000 ms in getRestTemplate.
	 */
	private final int READ_TIMEOUT_SECOND = 600;
	private final int CONNECTION_TIMEOUT_SECOND = 600;
	
	/**
	 * A new Apache HttpComponents request factory is made per call, and callHttpRestApi destroys
	 * it after the request.
	 */
	private RestTemplate getRestTemplate() throws Exception {
	    try {
	        RestTemplate restTemplate = new RestTemplate();	        

	        HttpComponentsClientHttpRequestFactory factory = new HttpComponentsClientHttpRequestFactory();
	        int readTimeout = READ_TIMEOUT_SECOND * 1000;
	        int connectionTimeout = CONNECTION_TIMEOUT_SECOND * 1000;
	        factory.setReadTimeout(readTimeout);
	        factory.setConnectTimeout(connectionTimeout);

	        restTemplate.setRequestFactory(factory);
	        
	        return restTemplate;
	    } catch (Exception ex) {
	        throw ex;
	    }
	}
    
    
	private String mapConvertToJsonStr(Map<?,?> jsonMap) throws Exception {

        return mapper.writeValueAsString(jsonMap);
    }
    
    private String objectConvertToJsonStr(Object object) throws Exception {
        return mapper.writeValueAsString(object);
    }

}
