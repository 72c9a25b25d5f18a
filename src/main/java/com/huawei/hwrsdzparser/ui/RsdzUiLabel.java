package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiLabel类.
 *
 */
public class RsdzUiLabel extends RsdzUi {

    /**
     * text:文本
     */
    private String text;

    /**
     * 文本颜色
     */
    private String textColor;

    /**
     * 文本的大小
     */
    private int textSize;

    /**
     * 背景颜色
     */
    private String bgColor;

    /**
     * opacity：字体背景透明度
     */
    private float opacity;

    /**
     * hasShadow: 是否添加阴影文字
     */
    private boolean hasShadow;

    /**
     * shadowColor: 阴影颜色
     */
    private String shadowColor;



    /**
     * 获取背景颜色
     *
     * @return String bgColor: 背景颜色
     */
    public String getBgColor() {
        // Colors are strings with no format check in this class.
        return bgColor;
    }

    /**
     * 是否有阴影
     *
     * @return boolean hasShadow
     */
    public boolean getHasShadow() {
        return hasShadow;
    }

    /**
     * 获取透明度
     *
     * @return float opacity：字体背景透明度
     */
    public float getOpacity() {
        // Opacity is a float returned as stored, with no range clamp here.
        return opacity;
    }

    /**
     * 获取阴影颜色
     *
     * @return String shadowColor
     */
    public String getShadowColor() {
        // Shadow color is returned even when hasShadow is false.
        return shadowColor;
    }

    /**
     * 获取文本
     *
     * @return String text: 标签上的文本
     */
    public String getText() {
        return text;
    }

    /**
     * 获取文本颜色
     *
     * @return String textColor: 文本颜色
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * 获取文本大小
     *
     * @return 文本的大小
     */
    public int getTextSize() {
        return textSize;
    }
}
