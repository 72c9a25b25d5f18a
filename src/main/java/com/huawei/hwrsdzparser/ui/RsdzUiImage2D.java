package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiImage2D类.
 *
 */
public class RsdzUiImage2D extends RsdzUi {

/**
 * imgData: 图片数据
 */
    private byte[] imgData;

    /**
     * pressingImgData: 按下过程中的图片数据
     */
    private byte[] pressingImgData;

    /**
     * pressedImgData: 按下后的图片数据
     */
    private byte[] pressedImgData;

    /**
     * 获取图片数据
     *
     * @return byte[] imgData: 图片数据
     */
    public byte[] getImgData() {
        // All three image arrays are returned as stored and any may be null.
        return imgData;
    }

    /**
     * 获取按下后的图片数据
     *
     * @return byte[] pressedImgData: 按下后的图片数据
     */
    public byte[] getPressedImgData() {
        return pressedImgData;
    }

    /**
     * 获取按下过程中的图片数据
     *
     * @return byte[] pressingImgData: 按下过程中的图片数据
     */
    public byte[] getPressingImgData() {
        // Pressing image data, distinct from the pressed image returned above.
        return pressingImgData;
    }
}
