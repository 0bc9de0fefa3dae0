/*
 * Lists the server environment tiers (test, pre-release and production), each tagged with a
 * one-letter code in a package-visible field.
 */
package com.drabetro.cloud.changjiangribao.netease;

public final class ServerConfig {
    // 服务器环境
    public enum ServerEnv {
        /**
         * 测试环境
         */
        TEST("t"),

        /**
         * 预发布环境
         */
        PRE_REL("p"),

        /**
         * 生产环境
         */
        REL("r");

        String code;

        ServerEnv(String code) {
            this.code = code;
        }
    }
}
