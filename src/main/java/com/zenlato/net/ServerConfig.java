/*
 * Resolves and saves server addresses in two private SharedPreferences files. SYSTEM_SETTING holds
 * a manual-override flag and a manually entered host, which the HTTP, socket and trade getters all
 * prefer when the flag is set. Otherwise they read addresses saved in SERVER_INFO, falling back to
 * HostConfig defaults. Every setter writes into SERVER_INFO through saveServerInfo.
 */
package com.zenlato.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlato.net.config.HostConfig;

public final class ServerConfig {

    // 获取http服务器配置
    public static String getHttpAddress(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
        String ip = null;
            boolean manual = sp.getBoolean("server_manual_setting", false);
            if (manual) {
                ip = sp.getString("server_manual_url", HostConfig.httpIp);
            } else {
                SharedPreferences sp2 = context.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
                ip = sp2.getString("ip_http", HostConfig.httpIp);
            }
        String address = HostConfig.httpPrefix + ip + HostConfig.httpPathSuffix;
        return address;
    }

    // 获取socket服务器配置
    public static String getSocketAddress(Context context) {
        String ip = null;
            SharedPreferences sp = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
            boolean manual = sp.getBoolean("server_manual_setting", false);
            if (manual) {
                ip = sp.getString("server_manual_url", HostConfig.socketIp);
            } else {
                SharedPreferences sp2 = context.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
                ip = sp2.getString("ip_socket", HostConfig.socketIp);
            }
        return ip;
    }

    // 设置socket服务器动态地址
    public static void setSocketAddress(String address, Context context) {
        saveServerInfo("ip_socket", address, context);
    }

    // 设置http服务器动态地址
    public static void setHttpAddress(String address, Context context) {
        saveServerInfo("ip_http", address, context);
    }
    
    // 动态保存调度服务器IP
    public static void setDistributeAddress(String address, Context context) {
        saveServerInfo("ip_distribute", address, context);
    }
    
    // 动态保存域名调度服务器IP
    public static void setDomainDistributeAddress(String address, Context context) {
        saveServerInfo("ip_domain_distribute", address, context);
    }
    
    // 动态保存域名Http服务器IP
    public static void setDomainHttpAddress(String address, Context context) {
        saveServerInfo("ip_domain_http", address, context);
    }
    
 // 动态保存域名Socket服务器IP
    public static void setDomainSocketAddress(String address, Context context) {
        saveServerInfo("ip_domain_socket", address, context);
    }

    // 保存交易服务器 (ip:port) 及其列表
    public static void saveTradeServer(String address, Context context) {
        saveServerInfo("ip_trade", address, context);
    }

    /**
     * Stored under "ip_domain_trade"; none of the getters here read that key.
     */
    public static void saveTradeServers(String addresses, Context context) {
        saveServerInfo("ip_domain_trade", addresses, context);
    }

    // 获取交易服务器配置 (ip:port)
    public static String getTradeServer(Context context) {
        SharedPreferences sp = context.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
        if (sp.getBoolean("server_manual_setting", false)) {
            return sp.getString("server_manual_url", HostConfig.socketIp) + ":" + HostConfig.tradePort;
        }
        return context.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE).getString("ip_trade",
                HostConfig.socketIp + ":" + HostConfig.tradePort);
    }

    /**
     * commit writes synchronously and returns a success flag that is ignored here. A null value
     * removes the key, as SharedPreferences treats putString with null as remove.
     */
    private static void saveServerInfo(String key, String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences("SERVER_INFO", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(key, value);
        e.commit();
    }
}
