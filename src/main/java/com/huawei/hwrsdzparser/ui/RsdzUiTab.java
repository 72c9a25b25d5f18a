package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiTab类.
 *
 */
public class RsdzUiTab extends RsdzUi {

    /**
     * [options]:options
     */
    private RsdzOption[] options;

    /**
     * [selectedColor]:selectedColor
     */
    private String selectedColor;

    /**
     * [unSelectedColor]:unSelectedColor
     */
    private String unSelectedColor;

    /**
     * get options.
     * @return [options]
     */
    public RsdzOption[] getOptions() {
        // Options may be null; no check is done here.
        return options;
    }

    /**
     * get SelectedColor
     *
     * @return String [selectedColor]:selectedColor
     */
    public String getSelectedColor() {
        // Both colors are strings with no parsing.
        return selectedColor;
    }

    /**
     * get UnSelectedColor
     *
     * @return String [unSelectedColor]:unSelectedColor
     */
    public String getUnSelectedColor() {
        return unSelectedColor;
    }
}
