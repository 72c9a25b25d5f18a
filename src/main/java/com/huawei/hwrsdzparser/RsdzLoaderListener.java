package com.huawei.hwrsdzparser;

/**
 * RsdzLoaderListener接口类.
 *
 */
public interface RsdzLoaderListener
{
    /**
     * onProgressChange.
     *
     * @param isLoading 加载进度
     */
    void onProgressChange(boolean isLoading);
}
