/*
 * Declares the Java entry points into the native hwRsdzParser library. HwRsdzParser keeps one
 * instance as its shared handle: it calls a load method, reads GLB, UI and screen-texture results
 * from it, and calls destroy on release.
 */
package com.huawei.hwrsdzparser.nativemanager;

import android.content.res.AssetManager;

import com.huawei.hwrsdzparser.gltf.GlbBuffer;
import com.huawei.hwrsdzparser.ui.RsdzUi;
import com.huawei.hwrsdzparser.ui.RsdzUiScreenTexture;

/**
 * NativeManager类.
 *
 */
public class NativeManager {

    static {
        // Runs once when the class initializes, so the library is loaded before any native method
        // here can be called.
        System.loadLibrary("hwRsdzParser");
    }

    public native byte[] getRsdzBufferFromAsset(byte[] byteData, int length);

    public native boolean loadRsdzFromBuffer(byte[] buffer, int length);

    public native int getRsdzResourceFromAsset(AssetManager manager, String path);

    public native boolean loadRsdzFromAsset(AssetManager manager, String path);

    public native byte[] getRsdzBufferFromSdCard(String path);

    public native boolean loadRsdzFromSdCard(String path);

    public native int getRsdzResourceFromSdCard(String path);

    public native RsdzUi[] getRsdzUis();

    public native RsdzUiScreenTexture getRsdzScreenTexture();

    public native GlbBuffer getGlbBuffer();

    public native void destroy();

    public native byte[] compressGlb2Rsdz();

    public native byte[] unCompressRsdz2Glb();
}
