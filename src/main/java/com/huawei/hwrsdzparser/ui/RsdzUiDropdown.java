package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiDropdown类.
 *
 */
public class RsdzUiDropdown extends RsdzUi {
    /**
     * 下拉框标题
     */
    private String title;

    /**
     * 下拉框选项数组
     */
    private RsdzOption[] options;

    /**
     * 默认的下拉框序号
     */
    private int defaultIndex;

    /**
     * 获取默认下标
     *
     * @return int defaultIndex: 默认的下拉框序号
     */
    public int getDefaultIndex() {
        // No check ties defaultIndex to the options array length, so callers should bounds-check
        // it.
        return defaultIndex;
    }

    /**
     * 获取下拉框数组
     *
     * @return RsdzOption[] options: 下拉框选项数组
     */
    public RsdzOption[] getOptions() {
        // May be null; the array is returned as stored.
        return options;
    }

    /**
     * 获取标题
     *
     * @return String title: 下拉框标题
     */
    public String getTitle() {
        return title;
    }
}
