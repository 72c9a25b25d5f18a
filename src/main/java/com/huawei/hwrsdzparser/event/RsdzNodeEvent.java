package com.huawei.hwrsdzparser.event;

/**
 * RsdzNodeEvent类.
 *
 */
public class RsdzNodeEvent {

    /**
     * 事件id
     */
    private String uuid;

    /**
     * 事件类型
     */
    private int type;

    /**
     * 动作控制类型
     */
    private int actionControlType;

    /**
     * 名称
     */
    private String name;

    /**
     * 索引
     */
    private int index;

/**
 * 事件参数
 */
    private RsdzEvent[] rsdzEvents;

    /**
     * 获取动作控制
     *
     * @return actionControlType: 动作控制类型
     */
    public int getActionControlType() {
        return actionControlType;
    }

    /**
     * 获取序号
     *
     * @return index: 索引
     */
    public int getIndex() {
        return index;
    }

    /**
     * 获取名称
     *
     * @return name: 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 获取事件目录
     *
     * @return rsdzEvents: 事件参数
     */
    public RsdzEvent[] getRsdzEvents() {
        return rsdzEvents;
    }

    /**
     * 获取类型
     *
     * @return type: 事件类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取UUID
     *
     * @return String uuid: 事件id
     */
    public String getUuid() {
        return uuid;
    }
}
