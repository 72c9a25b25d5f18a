package com.huawei.hwrsdzparser;

/**
 * 表示一个构建配置类,BuildConfig文件由gradle基于您当前的构建配置自动生成此类
 *
 */
public final class BuildConfig
{
    /**
     * DEBUG
     */
    public static final boolean DEBUG = Boolean.parseBoolean("true");

    /**
     * applicationId
     *
     * @deprecated Use {@link #LIBRARY_PACKAGE_NAME} instead
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.huawei.hwrsdzparser";

    /**
     * BUILD_TYPE
     */
    public static final String BUILD_TYPE = "debug";

    /**
     * FLAVOR
     */
    public static final String FLAVOR = "";

    /**
     * VERSION_CODE
     */
    public static final int VERSION_CODE = 1;

    /**
     * VERSION_NAME
     */
    public static final String VERSION_NAME = "1.0";

    /**
     * LIBRARY_PACKAGE_NAME
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.huawei.hwrsdzparser";
}
