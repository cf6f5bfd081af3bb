/*
 * Supplies default host settings as mutable statics. ServerConfig falls back to httpIp and
 * socketIp, wraps the HTTP host as httpPrefix + host + httpPathSuffix, and appends tradePort for
 * the trade server.
 */
package com.zenlato.net.config;

public final class HostConfig {
    // 使用动态服务器地址
    public static String dispatchHost = "dispatch-a.example_203.0.113.9_dispatch-b.example";
    public static String httpIp = "203.0.113.9";
    public static String domainIp = "203.0.113.9";
    public static String httpPrefix = "http://";
    public static String httpPathSuffix = ":8000/";
    public static String domainPathSuffix = ":8000/";
    
    public static String dataPath = "data";
    
    // socket服务器配置
    public static String socketIp = "203.0.113.9";
    
    public static int dispatchPort = 8090;
    public static int socketPort = 50010;
    public static int distributePort = 60010;
    /**
     * Joined with ":" by ServerConfig.getTradeServer, giving "host:8300".
     */
    public static int tradePort = 8300;
    
    public static String msgHost = "messages.example";
    public static String simuHost = "trading.example";
    public static String simuName = "simu";
}
