package com.huawei.hwrsdzparser.gltf;

/**
 * GlbBuffer类.
 *
 */
public class GlbBuffer {
    /**
     * Both fields have no setter; they are only filled outside Java, so data may be null.
     */
    private byte[] data;
    private boolean blendshape;

    /**
     * is blendshape.
     * @return  是否为blendshape模型
     */
    public boolean getBlendshape() {
        return blendshape;
    }

    /**
     * get data
     * @return glb数据
     */
    public byte[] getData() {
        return data;
    }
}
