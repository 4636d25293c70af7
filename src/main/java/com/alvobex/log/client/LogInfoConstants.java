/*
 * Holds the string keys that LogInfo writes into the MDC and the code values that callers store
 * under those keys. The groups cover base keys, device types, modules, related systems, PG
 * companies, payment methods, error codes, access areas and log levels. Nothing is computed here:
 * every member is a fixed string literal. LogInfo pulls them in by static import, and callers can
 * do the same.
 */
package com.alvobex.log.client;

public class LogInfoConstants {

    //기본로그
    public static final String LOG_INFO_MOD = "MOD";        // 모듈
    /**
     * Each LOG_INFO_ value is an MDC key name, so renaming one changes the key every reader of the
     * MDC sees; the groups further down are values stored under these keys.
     */
    public static final String LOG_INFO_APPSIDE = "APPSIDE";// 접근영역
    public static final String LOG_INFO_APP = "APP";        // AppID
    public static final String LOG_INFO_STD = "STD";        // 로그기록일
    /**
     * ECD is filled by setLogInfo and replaced by setLogInfoErr; the LOG_ERR_ codes below are the
     * values for this key.
     */
    public static final String LOG_INFO_ECD = "ECD";        // 오류코드
    public static final String LOG_INFO_REL  = "REL";       // 연관계
    public static final String LOG_INFO_PG = "PG";          // PG사
    public static final String LOG_INFO_PAY = "PAY";        // 결제수단
    public static final String LOG_INFO_BATNM = "BATNM";    // 배치명
    /**
     * LID holds the userId argument of setLogInfo, and it stays empty when the overload without
     * sessionId and userId is used.
     */
    public static final String LOG_INFO_LID = "LID";        // 통합회원ID
    /**
     * SID starts from the sessionId argument of setLogInfo but is overwritten by the servlet
     * session id whenever a request is passed.
     */
    public static final String LOG_INFO_SID = "SID";        // SessionID
 
    /**
     * This has the same string as LOG_ATTR_LEVEL_CD, and LogInfo writes the level only through
     * that other name.
     */
    public static final String LOG_INFO_LVL = "LVL";        // Log Level
    /**
     * WEB is written only by setReuqestInfo, which stores either the PC or the mobile web code
     * below.
     */
    public static final String LOG_INFO_WEB = "WEB";        // 사용자 디바이스
    
    public static final String LOG_APP_ID = "M08";
    
    //사용자 접속 디바이스  - 디바이스 종류(PCWeb, MobileWeb, MobileApp)
    public static final String LOG_DEVICE_PC_WEB_CD = "PCWeb";
    public static final String LOG_DEVICE_MB_WEB_CD = "MobileWeb";
    /**
     * LogInfo never picks MobileApp by itself; a caller can store it under WEB with
     * setLogInfoAttr, but a later setReuqestInfo call replaces it.
     */
    public static final String LOG_DEVICE_MB_APP_CD = "MobileApp";
    
    //모듈    - 모듈명(member, order, pay, 등)
    public static final String LOG_MOD_MEMBER_CD = "member";
    /**
     * Module codes are values for MOD. Unlike most fields, setLogInfo stores them without an
     * empty-string default.
     */
    public static final String LOG_MOD_MAIN_CD = "main";
    public static final String LOG_MOD_PRODUCT_CD = "product";
    public static final String LOG_MOD_ORD_CD = "order";
    public static final String LOG_MOD_PAY_CD = "pay";
    public static final String LOG_MOD_DELIVERY_CD = "delivery";
    public static final String LOG_MOD_SEARCH_CD = "search";
    public static final String LOG_MOD_BATCH_CD = "batch";
    public static final String LOG_MOD_CART_CD = "cart";
    public static final String LOG_MOD_LOGIN_CD = "login";
    
    
    // 연관계 - BMS, CIT, SNS. LPOINT
    public static final String LOG_REL_BMS_CD = "BMS";
    /**
     * Related-system codes go under REL, through setLogInfo or setLogInfoRel.
     */
    public static final String LOG_REL_CIT_CD = "CIT";
    public static final String LOG_REL_SNS_CD = "SNS";
    public static final String LOG_REL_LPOINT_CD = "LPOINT";
    
    //PG사 - 결제 PG사(inicis, naver, kakao)
    public static final String LOG_PG_INICIS_CD = "inicis";
    /**
     * PG company codes go under PG, through setLogInfo or setLogInfoPg.
     */
    public static final String LOG_PG_NAVER_CD = "naver";
    public static final String LOG_PG_KAKAO_CD = "kakao";
    
    //결제수단 - PAY=신용카드, PAY=네이버페이, PAY=위페이등
    public static final String LOG_PAY_CREADIT_CARD_CD = "credit-card";
    /**
     * Payment method codes are values for PAY, set by setLogInfo or setLogInfoPay; each one is a
     * distinct lowercase literal.
     */
    public static final String LOG_PAY_NAVER_CD = "naver-pay";
    public static final String LOG_PAY_WPAY_CD = "w-pay";
    public static final String LOG_PAY_PAYCO_CD = "payco";
    public static final String LOG_PAY_SAMSUNGPAY_CD = "samsung-pay";
    public static final String LOG_PAY_LPAY_CD = "l-pay";
    public static final String LOG_PAY_SSG_CD = "ssg-pay";
    public static final String LOG_PAY_KAKAO_CD = "kakao-pay";
    public static final String LOG_PAY_MOBILE_CD = "mobile";
    public static final String LOG_PAY_RACCOUNT_CD = "real-account";
    public static final String LOG_PAY_BANKBOOK_CD = "bankbook";
    public static final String LOG_PAY_LPOINT_CD = "l-point";
    public static final String LOG_PAY_BTPOINT_CD = "beauty-point";
    public static final String LOG_PAY_FREEGIFT_CD = "freebie";
    public static final String LOG_PAY_GIFTCARD_CD = "giftcard";
    public static final String LOG_PAY_MPOINT_CD = "mpoint";
    
    //에러코드
    public static final String LOG_ERR_UNKNOWN_CD = "MLEC_COMMON_UNKNOWN";
    /**
     * Every error code shares the MLEC_ prefix, followed by an area such as COMMON, CIT, MEMBER,
     * ORDER, MAIN or PRODUCT.
     */
    public static final String LOG_ERR_CIT_CD = "MLEC_CIT_IF";
    public static final String LOG_ERR_MEMBER_PASS_CD = "MLEC_MEMBER_PASSWORD_NOT_MATCH";
    public static final String LOG_ERR_MEMBER_NOT_FIND_CD = "MLEC_MEMBER_NOT_FOUND";
    public static final String LOG_ERR_MEMBER_AUTH_CD = "MLEC_MEMBER_AUTH_FAILURE";
    
    public static final String LOG_ERR_MEMBER_SSO = "MLEC_MEMBER_SSO";
    public static final String LOG_ERR_MEMBER_SNS = "MLEC_MEMBER_SNS";
    
    /**
     * Cart errors use the ORDER area in their codes, even though a separate cart module code
     * exists.
     */
    public static final String LOG_ERR_ORDER_CART_LIST = "MLEC_ORDER_CART_LIST";
    public static final String LOG_ERR_ORDER_CART_ADD = "MLEC_ORDER_CART_ADD";
    public static final String LOG_ERR_ORDER_CART_REMOVE = "MLEC_ORDER_CART_REMOVE";
    
    public static final String LOG_ERR_ORDER_LIST = "MLEC_ORDER_LIST";
    public static final String LOG_ERR_ORDER_LIST_CANCEL = "MLEC_ORDER_LIST_CANCEL";
    public static final String LOG_ERR_ORDER_LIST_RETURN = "MLEC_ORDER_LIST_RETURN";
    public static final String LOG_ERR_ORDER_LIST_EXCHANGE = "MLEC_ORDER_LIST_EXCHANGE";
    public static final String LOG_ERR_ORDER_LIST_OFFLINE = "MLEC_ORDER_LIST_OFFLINE";
    
    public static final String LOG_ERR_ORDER_VIEW = "MLEC_ORDER_VIEW";
    public static final String LOG_ERR_ORDER_DELIVERY_UPDATE = "MLEC_ORDER_DELIVERY_UPDATE";
    public static final String LOG_ERR_ORDER_CONFIRM = "MLEC_ORDER_CONFIRM";
    public static final String LOG_ERR_ORDER_CANCEL = "MLEC_ORDER_CANCEL";
    public static final String LOG_ERR_ORDER_RETURN = "MLEC_ORDER_RETURN";
    public static final String LOG_ERR_ORDER_EXCHANGE = "MLEC_ORDER_EXCHANGE";
    
    /**
     * STANDING codes form their own set beside the plain ORDER list, view and cancel codes.
     */
    public static final String LOG_ERR_ORDER_STANDING_LIST = "MLEC_ORDER_STANDING_LIST";
    public static final String LOG_ERR_ORDER_STANDING_LIST_CANCEL = "MLEC_ORDER_STANDING_LIST_CANCEL";
    public static final String LOG_ERR_ORDER_STANDING_LIST_RETURN = "MLEC_ORDER_STANDING_LIST_RETURN";
    public static final String LOG_ERR_ORDER_STANDING_LIST_EXCHANGE = "MLEC_ORDER_STANDING_LIST_EXCHANGE";
    public static final String LOG_ERR_ORDER_STANDING_VIEW = "MLEC_ORDER_STANDING_VIEW";
    public static final String LOG_ERR_ORDER_STANDING_PAYDAY = "MLEC_ORDER_STANDING_PAYDAY";
    public static final String LOG_ERR_ORDER_STANDING_CANCEL = "MLEC_ORDER_STANDING_CANCEL";
    public static final String LOG_ERR_ORDER_STANDING_DELIVERY = "MLEC_ORDER_STANDING_DELIVERY";
    
    public static final String LOG_ERR_ORDER_PAY_FORM = "MLEC_ORDER_PAY_FROM";
    public static final String LOG_ERR_ORDER_PAY_PREPARE = "MLEC_ORDER_PAY_PREPARE";
    public static final String LOG_ERR_ORDER_PAY_RESULT = "MLEC_ORDER_PAY_RESULT";
    public static final String LOG_ERR_ORDER_PAY_VACCOUNT = "MLEC_ORDER_PAY_VACCOUNT";
    public static final String LOG_ERR_ORDER_PAY_RECEIP = "MLEC_ORDER_PAY_RECEIP";
    
    public static final String LOG_ERR_MAIN_BANNER = "MLEC_MAIN_BANNER";
    public static final String LOG_ERR_MAIN_MDPICK = "MLEC_MAIN_MDPICK";
    public static final String LOG_ERR_MAIN_BEST = "MLEC_MAIN_BEST";
    public static final String LOG_ERR_MAIN_ZH = "MLEC_MAIN_ZH";
    public static final String LOG_ERR_MAIN_EN = "MLEC_MAIN_EN";
    
    public static final String LOG_ERR_PRODUCT_VIEW = "MLEC_PRODUCT_VIEW";
    public static final String LOG_ERR_PRODUCT_VIEW_VVIP = "MLEC_PRODUCT_VIEW_VVIP";
    public static final String LOG_ERR_PRODUCT_LIST = "MLEC_PRODUCT_LIST";
    public static final String LOG_ERR_PRODUCT_LIST_TEAWARESHOP = "MLEC_PRODUCT_LIST_TEAWARESHOP";
    public static final String LOG_ERR_PRODUCT_LIST_WEEKLYBEST = "MLEC_PRODUCT_LIST_WEEKLYBEST";
    public static final String LOG_ERR_PRODUCT_LIST_SALEZONE = "MLEC_PRODUCT_LIST_SALEZONE";
    public static final String LOG_ERR_PRODUCT_LIST_VVIP = "MLEC_PRODUCT_LIST_VVIP";
    public static final String LOG_ERR_PRODUCT_LIST_GIFT = "MLEC_PRODUCT_LIST_GIFT";
    public static final String LOG_ERR_PRODUCT_DLY = "MLEC_PRODUCT_DLY";
    /**
     * Search errors use the PRODUCT area in their codes, while the search module has its own MOD
     * code.
     */
    public static final String LOG_ERR_PRODUCT_SEARCH_AUTO = "MLEC_PRODUCT_SEARCH_AUTO";
    public static final String LOG_ERR_PRODUCT_SEARCH_HITKEY = "MLEC_PRODUCT_SEARCH_HITKEY";
    public static final String LOG_ERR_PRODUCT_SEARCH_MYSEARCH = "MLEC_PRODUCT_SEARCH_MYSEARCH";
    
    
    //접근영역
    public static final String LOG_APPSIDE_FRONT_CD = "FRONT";
    /**
     * Access-area values for APPSIDE; setLogInfo stores an empty string when no value is given.
     */
    public static final String LOG_APPSIDE_ADMIN_CD = "ADMIN";
    
    //로그 레벨
    public static final String LOG_LEVEL_WARN_CD = "WARN";
    /**
     * Level values for the LVL key, written by setLogInfoLvl; there is no INFO or DEBUG entry
     * here.
     */
    public static final String LOG_LEVEL_ERROR_CD = "ERROR";
    public static final String LOG_LEVEL_FATAL_CD = "FATAL";
    
    /**
     * This is the same string as LOG_INFO_LVL, so setLogInfoLvl writes the one key that both
     * constants name.
     */
    public static final String LOG_ATTR_LEVEL_CD = "LVL";

}
