package com.huawei.hwrsdzparser.event;

/**
 * RsdzEvent类.
 *
 */
public class RsdzEvent {

 /**
 * type: 动作类型
 */
    private int type = -1;

    /**
     * Empty string, not null, is the default when no UI id is set.
     */
    private String uiId = "";

/**
 * method: 事件方法
 */
    private String method = "";

/**
 * speed: 播放速度
 */
    private int speed = -1;

/**
 * delay: 表示停顿
 */
    private int delay = -1;
    /**
     * sequence, speed and delay default to -1, so -1 means the value was not set.
     */
    private int sequence = -1;
    private boolean loop = false;

/**
 * animIndex: 跨层写法，用户定点跨层控制动画,animIndex分别表示从第几个动画到第几个动画
 */
    private int[] animIndex;

/**
 * playBackMethod: 播放配置
 */
    private int playBackMethod;

    /**
     * uuid and animIndex have no default and stay null unless filled in.
     */
    private String uuid;

    /**
     * 获取方法
     *
     * @return getMethod
     */
    public String getMethod() {
        return method;
    }

    /**
     * 获取是否循环
     *
     * @return loop
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * 获取延迟
     *
     * @return int delay
     */
    public int getDelay() {
        return delay;
    }

    /**
     * 获取动画索引
     *
     * @return int animIndex: 跨层写法，用户定点跨层控制动画,animIndex分别表示从第几个动画到第几个动画
     */
    public int[] getAnimIndex() {
        return animIndex;
    }

    /**
     * 获取播放方式
     *
     * @return int playBackMethod: 播放配置
     */
    public int getPlayBackMethod() {
        return playBackMethod;
    }

    /**
     * 获取序列
     *
     * @return sequence
     */
    public int getSequence() {
        return sequence;
    }

    /**
     * 获取速度
     *
     * @return speed: 播放速度
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * 获取类型
     *
     * @return type: 动作类型
     */
    public int getType() {
        return type;
    }

    /**
     * 获取UIID
     *
     * @return uiId
     */
    public String getUiId() {
        return uiId;
    }

    /**
     * 获取UUID
     *
     * @return String uuid
     */
    public String getUuid() {
        return uuid;
    }
}
