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
     * address, moved to the host that withHost's setting names.
     */
    private static final String Release_IP_Port = "https://game-center.example/wogame/api/";


    /**
     * This is a full endpoint. Callers post to it directly rather than appending a path.
     */
    private static final String RELEASE_LOG_IP_Port = "https://log-server.example:18080/logserver/xwlog/crazydrawgame";

    /**
     * The system property "crazydrawing.host" (e.g. http://127.0.0.1:8090) replaces the scheme, host and port of an
     * address, keeping its path and query; without it the address stays as it is.
     */
    public static String withHost(String url) {
        String host = System.getProperty("crazydrawing.host");
        return host == null || host.isEmpty() ? url : url.replaceFirst("^[a-z]+://[^/?]+", host);
    }

    /**
     * 服务器地址
     */
    public static String getServerIpPort() {

        return withHost(Release_IP_Port);

    }

    /**
     * 日志上报地址
     */
    public static String getLogServerIpPort() {
        return withHost(RELEASE_LOG_IP_Port);
    }
}
