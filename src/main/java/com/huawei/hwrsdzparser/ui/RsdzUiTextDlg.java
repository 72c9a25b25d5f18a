package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiTextDlg类.
 *
 */
public class RsdzUiTextDlg extends RsdzUi {
    /**
     * titleColor: Dlg标题文字颜色
     */
    private String titleColor;

    /**
     * titleSize: Dlg标题文字大小
     */
    private int titleSize;

    /**
     * textColor: Dlg文字颜色
     */
    private String textColor;

    /**
     * textSize: Dlg文字大小
     */
    private int textSize;

    /**
     * text: Dlg文字信息
     */
    private String text;
    /**
     * title: Dlg文字标题
     */
    private String title;

    /**
     * 获取text
     *
     * @return String text: Dlg文字信息
     */
    public String getText() {
        // Text and title are returned as stored and may be null.
        return text;
    }

    /**
     * 获取TextColor
     *
     * @return String textColor: Dlg文字颜色
     */
    public String getTextColor() {
        return textColor;
    }

    /**
     * 获取textSize
     *
     * @return textSize: Dlg文字大小
     */
    public int getTextSize() {
        // Sizes are ints with no unit conversion here.
        return textSize;
    }

    /**
     * 获取title
     *
     * @return String title: Dlg文字标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取TitleColor
     *
     * @return String titleColor: Dlg标题文字颜色
     */
    public String getTitleColor() {
        return titleColor;
    }

    /**
     * 获取titleSize
     *
     * @return titleSize: Dlg标题文字大小
     */
    public int getTitleSize() {
        // Title size is separate from text size and may differ.
        return titleSize;
    }
}
