package com.dalvavo.crazy.drawing.http;

/**
 * 应用上服务器配置
 */
public class HttpUrl {

    /**
     * 域名地址
     */

    private static final String Test_IP_Port = "http://203.0.113.10:8000/wogame/api/";

    /**
     * The test address is kept alongside this one, but getServerIpPort always returns the release
     * address.
     */
    private static final String Release_IP_Port = "https://game-center.example/wogame/api/";


    /**
     * This is a full endpoint. Callers post to it directly rather than appending a path.
     */
    private static final String RELEASE_LOG_IP_Port = "https://log-server.example:18080/logserver/xwlog/crazydrawgame";

    /**
     * 服务器地址
     */
    public static String getServerIpPort() {

        return Release_IP_Port;

    }

    /**
     * 日志上报地址
     */
    public static String getLogServerIpPort() {
        return RELEASE_LOG_IP_Port;
    }
}
