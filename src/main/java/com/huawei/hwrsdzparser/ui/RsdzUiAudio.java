package com.huawei.hwrsdzparser.ui;

/**
 * RsdzUiAudio类.
 *
 */
public class RsdzUiAudio extends RsdzUi {
    /**
     * 音频的数据数组类型
     */
    private byte[] audioData;

    /**
     * 是否循环
     */
    private boolean loop;

    /**
     * 获取音频数据
     *
     * @return byte[]
     */
    public byte[] getAudioData() {
        // Audio bytes are returned without a copy and may be null.
        return audioData;
    }

    /**
     * 获取循环
     *
     * @return boolean
     */
    public boolean getLoop() {
        return loop;
    }
}
