package com.huawei.hwrsdzparser.ui;

/**
 * RsdzOption类.
 *
 */
public class RsdzOption {
    /**
     * Both fields have no setter and may be null if not filled in.
     */
    private String text;
    private String[] action;

    /**
     * 获取 动作列表
     *
     * @return String[] action: action
     */
    public String[] getAction() {
        return action;
    }

    /**
     * 获取 文本
     *
     * @return String text: 文本
     */
    public String getText() {
        return text;
    }
}
