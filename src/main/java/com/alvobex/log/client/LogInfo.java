/*
 * Keeps per-request logging context in the SLF4J MDC, which is bound to the current thread, so log
 * lines written later on that thread can include it. setLogInfo clears the MDC and fills the base
 * keys from LogInfoConstants. When it gets a request, it also adds the device type and the servlet
 * session id through setReuqestInfo. The single-key setters then replace one value at a time, and
 * clearInfo empties the whole context.
 */
package com.alvobex.log.client;

import static com.alvobex.log.client.LogInfoConstants.*;

import com.alvobex.log.client.utils.HttpUtils;
import com.alvobex.log.client.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.MDC;

public class LogInfo {

    public static void clearInfo() {
        MDC.clear();
    }
    
    public static void setLogInfo(String mallId, String mod, 
            String errCode, String relSystem, String pgSystem,
            String payMethod, String appSide, String batchNm, HttpServletRequest req) {
        setLogInfo(mallId, mod,  
                errCode, relSystem, pgSystem,
                payMethod, appSide, batchNm, req, null, null);
    }
    
    public static void setLogInfo(String mallId, String mod,
            String errCode, String relSystem, String pgSystem,
            String payMethod, String appSide, String batchNm, HttpServletRequest req, String sessionId, String userId) {
        // Clearing first drops every key from an earlier context on this thread, including custom
        // attributes, so none of them carry into the new one.
        MDC.clear();
        
        // A new formatter is made on each call because SimpleDateFormat instances are not
        // thread-safe; the pattern keeps millisecond precision.
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        MDC.put(LOG_INFO_APPSIDE, StringUtils.nvl(appSide, ""));
        MDC.put(LOG_INFO_MOD, mod);         // 모듈
        MDC.put(LOG_INFO_APP, mallId);      // AppID
        MDC.put(LOG_INFO_STD, fm.format(new Date()));   // 로그기록일
        MDC.put(LOG_INFO_ECD, StringUtils.nvl(errCode, ""));    // 오류코드
        MDC.put(LOG_INFO_REL, StringUtils.nvl(relSystem, ""));  // 연관계
        MDC.put(LOG_INFO_PG, StringUtils.nvl(pgSystem, ""));    // PG사
        MDC.put(LOG_INFO_PAY, StringUtils.nvl(payMethod, ""));  // 결제수단
        MDC.put(LOG_INFO_BATNM, StringUtils.nvl(batchNm, ""));  // 배치명
        MDC.put(LOG_INFO_SID, StringUtils.nvl(sessionId, ""));  // SessionID
        MDC.put(LOG_INFO_LID, StringUtils.nvl(userId, ""));     // 통합회원ID
       
        // This runs after SID was set from sessionId, so when a request is given, the servlet
        // session id replaces that argument.
        if(req != null){
            setReuqestInfo(req);
        }
    }
    
    /**
     * WEB becomes MobileWeb or PCWeb depending on HttpUtils.isMobileBrowser applied to the
     * User-Agent header. getSession() with no argument creates a session if none exists, so a
     * non-null request always leaves one behind.
     */
    public static void setReuqestInfo(HttpServletRequest req) {
        if(req != null){
            if(HttpUtils.isMobileBrowser(req.getHeader("User-Agent"))) {
                MDC.put(LOG_INFO_WEB, LOG_DEVICE_MB_WEB_CD);
            }else {
                MDC.put(LOG_INFO_WEB, LOG_DEVICE_PC_WEB_CD);
            }
            MDC.put(LOG_INFO_SID, req.getSession().getId());
        }
    }
    
    /**
     * Each single-key setter replaces only its own key and leaves the rest of the context as it
     * is; null goes through nvl with an empty-string fallback.
     */
    public static void setLogInfoErr(String errCode) {
        MDC.remove(LOG_INFO_ECD);
        MDC.put(LOG_INFO_ECD, StringUtils.nvl(errCode, ""));
    }
    
    public static void setLogInfoRel(String relSystem) {
        MDC.remove(LOG_INFO_REL);
        MDC.put(LOG_INFO_REL, StringUtils.nvl(relSystem, ""));
    }
    
    public static void setLogInfoPg(String pgSystem) {
        MDC.remove(LOG_INFO_PG);
        MDC.put(LOG_INFO_PG, StringUtils.nvl(pgSystem, ""));
    }
    
    public static void setLogInfoPay(String payMethod) {
        MDC.remove(LOG_INFO_PAY);
        MDC.put(LOG_INFO_PAY, StringUtils.nvl(payMethod, ""));
    }
    
    public static void setLogInfoLvl(String lvl) {
        MDC.remove(LOG_ATTR_LEVEL_CD);
        MDC.put(LOG_ATTR_LEVEL_CD, StringUtils.nvl(lvl, ""));
    }
    
    /**
     * Nothing changes unless both the name and the value are non-empty, so an empty value leaves
     * any existing entry in place; removeLogInfoAttr drops one instead. A custom name equal to a
     * base key such as ECD overwrites that key.
     */
    public static void setLogInfoAttr(String attrNm, String attrInfo) {
        if(!"".equals(StringUtils.nvl(attrNm, "")) && !"".equals(StringUtils.nvl(attrInfo, ""))) {
            MDC.remove(attrNm);
            MDC.put(attrNm, StringUtils.nvl(attrInfo, ""));
        }
    }
    
    public static void removeLogInfoAttr(String attrNm) {
        MDC.remove(attrNm);
    }
    
}
