package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiVideo2D类.
 *
 */
public class RsdzUiVideo2D extends RsdzUi {
    /**
     * 视频的数据数组类型
     */
    private byte[] videoData;

    /**
     * 视频的高度
     */
    private int videoHeight;

    /**
     * 视频的宽度
     */
    private int videoWidth;

    /**
     * 全屏
     */
    private boolean isFullScreen;

    /**
     * 获取全屏显示
     *
     * @return boolean
     */
    public boolean isFullScreen() {
        // Full-screen flag, read separately from the video width and height.
        return isFullScreen;
    }

    /**
     * 获取视频被转化为数组的数据
     *
     * @return byte[]
     */
    public byte[] getVideoData() {
        // Video bytes are returned without a copy and may be null.
        return videoData;
    }

    /**
     * 获取视频高度
     *
     * @return int
     */
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 获取视频宽度
     *
     * @return int
     */
    public int getVideoWidth() {
        return videoWidth;
    }
}
