package com.huawei.hwrsdzparser.ui;

import com.huawei.hwrsdzparser.event.RsdzEvent;

/**
 * RsdzUi类.
 *
 */
public class RsdzUi {
    /**
     * visible：是否可见
     */
    private boolean visible;

    /**
     * type: UI类型
     */
    private int type;

    /**
     * uuid:  跟绑定的模型事件配置的字段是一样的
     */
    private String uuid;

/**
 * left:  屏幕左边的距离
 */
    private int left;

/**
 * top: 屏幕顶部的距离
 */
    private int top;

/**
 * width: 宽度
 */
    private int width;

/**
 * height: 高度
 */
    private int height;

    /**
     * 与模型绑定的事件参数
     */
    private RsdzEvent[] rsdzEvents;

    /**
     * 获取高度
     *
     * @return int height: 高度
     */
    public int getHeight() {
        // Position and size are plain ints with no bounds check, so any value set for this object
        // is returned.
        return height;
    }

    /**
     * 获取左对齐
     *
     * @return left:屏幕左边的距离
     */
    public int getLeft() {
        return left;
    }

    /**
     * 获取与模型绑定的参数
     *
     * @return 与模型绑定的参数
     */
    public RsdzEvent[] getRsdzEvents() {
        // The returned array is the stored one, not a copy, and may be null.
        return rsdzEvents;
    }

    /**
     * 获取顶对齐
     *
     * @return top: 屏幕顶部的距离
     */
    public int getTop() {
        return top;
    }

    /**
     * 获取type
     *
     * @return int type: UI类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取UUID
     *
     * @return String uuid:  跟绑定的模型事件配置的字段是一样的
     */
    public String getUuid() {
        // This uuid matches the one used in the bound model event config, linking UI and event.
        return uuid;
    }

    /**
     * 是否可视
     *
     * @return boolean visible：是否可见
     */
    public boolean getVisible() {
        return visible;
    }

    /**
     * 获取宽度
     *
     * @return int width: 宽度
     */
    public int getWidth() {
        return width;
    }
}
