package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiScreenTexture类.
 *
 */
public class RsdzUiScreenTexture {
    /**
     * showType: 显示方式
     */
    private int showType;

/**
 * rsdzTextures: 投屏图片数组
 */
    RsdzTexture[] rsdzTextures;

/**
 * interval: 间隔
 */
    private int interval;

/**
 *  loop: 是否循环
 */
    private boolean loop;

/**
 * startTime: 开始显示的时间
 */
    private int startTime;

/**
 * endTime: 结束显示的时间
 */
    private int endTime;

    /**
     * 结束时间
     *
     * @return int endTime
     */
    public int getEndTime() {
        // Times and interval are ints with no units fixed in this class.
        return endTime;
    }

    /**
     * 获取间隔
     *
     * @return int interval
     */
    public int getInterval() {
        return interval;
    }

    /**
     * 获取循环
     *
     * @return boolean loop: 是否循环
     */
    public boolean getLoop() {
        return loop;
    }

    /**
     * 获取投屏图片
     *
     * @return RsdzTexture[]
     */
    public RsdzTexture[] getRsdzTextures() {
        // Returns the package-visible array directly, so it may be null or changed by same-package
        // code.
        return rsdzTextures;
    }

    /**
     * 获取显示方式
     *
     * @return int showType
     */
    public int getShowType() {
        return showType;
    }

    /**
     * 获取开始时间
     *
     * @return int startTime: 开始显示的时间
     */
    public int getStartTime() {
        return startTime;
    }
}
