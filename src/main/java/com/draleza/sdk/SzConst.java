package com.draleza.sdk;

/**
 * Sdk 常量类
 */
public final class SzConst {

    /** 调试开关 */
    public static final Boolean IS_DEV = false;

    /**
     * 测试服务器
     */
    public static final String API_SERVER_TEST = "https://openapi-sandbox.api.example/";

    /**
     * Java system property that overrides API_SERVER_TEST, for a server on this machine
     */
    public static final String API_SERVER_PROPERTY = "szsdk.api.server";

    public static final String API_SERVER_VERSION = "v1";

    /** 模拟服务 */
    public static final String MOCK = "";

    /**
     * SDK版本号
     */
    public static final String SZ_SDK_VERSION = "3.0";

    /**
     * Private constructor: this class only holds constants and is never instantiated.
     */
    private SzConst() {
    }
}
