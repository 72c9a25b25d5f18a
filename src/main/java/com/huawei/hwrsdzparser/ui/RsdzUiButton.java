package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiButton类.
 *
 */
public class RsdzUiButton extends RsdzUi {
    /**
     * text:按钮上的文本
     */
    private String text;

    /**
     * 按钮文字颜色
     */
    private String textColor;

    /**
     * 按钮文字大小
     */
    private int textSize;

    /**
     * 按钮背景颜色
     */
    private String bgColor;

    /**
     * pressingBgColor: 按钮按下背景颜色
     */
    private String pressingBgColor;

    /**
     * 获取背景颜色
     *
     * @return bgColor
     */
    public String getBgColor() {
        // Colors are kept as strings with no parsing or format check here.
        return bgColor;
    }

    /**
     * 获取按下时的背景颜色
     *
     * @return String pressingBgColor: 按钮按下背景颜色
     */
    public String getPressingBgColor() {
        return pressingBgColor;
    }

    /**
     * 获取文本
     *
     * @return String text: 按钮上的文本
     */
    public String getText() {
        return text;
    }

    /**
     * 获取文本颜色
     *
     * @return String textColor: 按钮文字颜色
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * 获取文本大小
     *
     * @return int textSize: 按钮文字大小
     */
    public int getTextSize() {
        // Text size is returned as an int with no unit conversion.
        return textSize;
    }
}
