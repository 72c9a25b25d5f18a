package com.huawei.hwrsdzparser.ui;

/**
 * RsdzTexture类.
 *
 */
public class RsdzTexture {
    /**
     * 图片名称
     */
    private String name;

    /**
     * 图片宽度
     */
    private int width;

    /**
     * 图片高度
     */
    private int height;

    /**
     * 图片数据流
     */
    private byte[] imgData;

    /**
     * 获取高度
     *
     * @return height: 图片高度
     */
    public int getHeight() {
        // Width and height are plain ints with no unit conversion here.
        return height;
    }

    /**
     * 获取图片数据
     *
     * @return byte[] imgData: 图片数据
     */
    public byte[] getImgData() {
        // Image bytes are returned as stored, without a copy, so changes by the caller affect this
        // object.
        return imgData;
    }

    /**
     * 获取名称
     *
     * @return String name: 图片名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取宽度
     *
     * @return width: 图片宽度
     */
    public int getWidth() {
        return width;
    }
}
