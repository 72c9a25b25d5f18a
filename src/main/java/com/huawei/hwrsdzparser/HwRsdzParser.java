package com.huawei.hwrsdzparser;

import android.content.res.AssetManager;
import android.util.Log;

import com.huawei.hwrsdzparser.gltf.GlbBuffer;
import com.huawei.hwrsdzparser.nativemanager.NativeManager;
import com.huawei.hwrsdzparser.ui.RsdzUi;
import com.huawei.hwrsdzparser.ui.RsdzUiAudio;
import com.huawei.hwrsdzparser.ui.RsdzUiScreenTexture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * RsdzParser类.
 *
 */
public class HwRsdzParser {
    /**
     * Tag used for every log line from this class, so filtering logcat on it shows the whole load
     * and release sequence.
     */
    private static final String TAG = "HwRsdzParser";

    /**
     * The four constants are plain int codes and are not read anywhere in this class.
     */
    public static final int RsdzNull = 0;

    public static final int RsdzAudio = 1;

    public static final int RsdzScreenTexture = 2;

    public static final int RsdzAll = 3;

    /**
     * Single shared native handle for the loaded file; it is set by loadRsdz, kept only when the
     * load succeeds and cleared by release, so only one file is loaded at a time.
     */
    private static NativeManager handle;

    /**
     * 读取rsdz文件；manager不为null时从assets读取，否则从SD卡读取.
     * @param manager AssetManager
     * @param path 文件路径
     * @return 读取结果
     */
    public static boolean loadRsdz(AssetManager manager, String path)
    {
        // A second load is refused while a handle exists; callers must call release first or the
        // earlier native state would be replaced without destroy.
        if (handle != null) {
            Log.e(TAG, "loadRsdz failed, please release handle first");
            return false;
        }
        // The handle is assigned before any check below; a failure releases it again, so the next
        // load is allowed.
        handle = new NativeManager();
        if (manager != null) {
            try {
                if (path != null && path.contains("assets://")) {
                    path = path.substring(9, path.length());
                }
                // manager is already known to be non-null here, so only a null path reaches this
                // branch.
                if (manager == null || path == null) {
                    Log.e(TAG, "manager or path is null.");
                    return loaded(false);
                } else {
                    Log.i(TAG, "path: " + path);
                }
                // AssetManager.open throws IOException for a missing asset, which is caught below
                // and turned into false.
                InputStream inputStream = manager.open(path);
                // The asset is read to its end and the stream closed; the native call then gets
                // exactly the bytes read.
                byte[] bytes = readAll(inputStream);
                boolean result = handle.loadRsdzFromBuffer(bytes, bytes.length);
                return loaded(result);
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(TAG, "loadRsdz asset file failed.");
                return loaded(false);
            }
        }
        // With no AssetManager the path goes straight to the native loader, prefix and null
        // handling included.
        return loaded(handle.loadRsdzFromSdCard(path));
    }

    /**
     * 从内存数据读取rsdz.
     * @param buffer 文件全部内容
     * @param length 文件长度
     * @return 读取结果
     */
    public static boolean loadRsdz(final byte[] buffer, final int length)
    {
        // Same one-handle rule as the asset overload; release must come before loading another
        // buffer.
        if (handle != null) {
            Log.e(TAG, "loadRsdz failed, please release handle first");
            return false;
        }
        handle = new NativeManager();
        // length is passed separately from the array, so the native side may read fewer bytes than
        // buffer.length.
        return loaded(handle.loadRsdzFromBuffer(buffer, length));
    }

    /**
     * 加载失败时释放handle.
     * @param result 加载结果
     * @return 加载结果
     */
    private static boolean loaded(boolean result)
    {
        if (!result) {
            release();
        }
        return result;
    }

    /**
     * 读取流的全部内容并关闭流.
     * @param inputStream 输入流
     * @return 流的全部内容
     * @throws IOException 读取失败
     */
    private static byte[] readAll(InputStream inputStream) throws IOException
    {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int count = inputStream.read(chunk); count != -1; count = inputStream.read(chunk)) {
                out.write(chunk, 0, count);
            }
            return out.toByteArray();
        } finally {
            inputStream.close();
        }
    }


    /**
     * 读取rsdz/rsdz文件，返回int值.
     * @param manager AssetManager
     * @param path 文件路径
     * @return rsdz内容
     */
    public static int getRsdzResource(AssetManager manager, String path)
    {
        // Uses a local throwaway native object that never has destroy called, so it does not touch
        // the shared handle.
        NativeManager nativeManager = new NativeManager();
        // 若manager不为null，则在assets中查找；否则在SD卡中查找
        if (manager != null) {
            return nativeManager.getRsdzResourceFromAsset(manager, path);
        } else {
            return nativeManager.getRsdzResourceFromSdCard(path);
        }
    }
    /**
     * 读取rsdz/rsdz文件，返回byte数组.
     * @param path 文件路径
     * @return rsdz内容
     */
    public static byte[] getRsdzBufferFromSdCard(String path)
    {
        // Independent of the shared handle; no prior load or release is needed.
        NativeManager nativeManager = new NativeManager();
        return nativeManager.getRsdzBufferFromSdCard(path);
    }



    /**
     * 读取rsdz/rsdz文件，返回byte数组.
     * @param manager AssetManager
     * @param path 文件路径
     * @return rsdz内容
     */
    public static byte[] getRsdzBufferFromAsset(AssetManager manager, String path)
    {
        NativeManager nativeManager = new NativeManager();
        // Empty array, not null, is the failure result for every error path in this method.
        byte[] rsdzBytes = new byte[]{};
        try {
            if (path != null && path.contains("assets://"))
            {
                path = path.substring(9, path.length());
            }
            if (manager == null || path == null) {
                Log.e(TAG, "manager or path is null.");
                return rsdzBytes;
            } else {
                Log.i(TAG, "path: " + path);
            }
            InputStream inputStream = manager.open(path);
            byte[] bytes = readAll(inputStream);
            // The raw asset bytes are handed to native code, whose returned array becomes the
            // result.
            rsdzBytes = nativeManager.getRsdzBufferFromAsset(bytes, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "loadRsdz asset file failed.");
            rsdzBytes = new byte[]{};
        }
        return rsdzBytes;
    }

    /**
     * get glb buffer.
     * @return glb数据内容
     */
    public static GlbBuffer getGlbBuffer()
    {
        // Returns null when nothing is loaded; callers must check before using the buffer.
        if (handle == null) {
            Log.e(TAG, "getGlbBuffer failed, please init handle first");
            return null;
        }
        return handle.getGlbBuffer();
    }

    /**
     * get Audio buffer.
     * @return 音频数据
     */
    public static RsdzUiAudio[] getAudioData()
    {
        if (handle == null) {
            Log.e(TAG, "getAudioData failed, please init handle first");
            // Returns an empty array rather than null when nothing is loaded, unlike the other
            // getters.
            return new RsdzUiAudio[]{};
        }
        RsdzUi[] uis = handle.getRsdzUis();
        List<RsdzUiAudio> uiLists = new ArrayList<>();
        // Keeps only audio entries; other RsdzUi subclasses from the native list are dropped.
        for (int i = 0; i < uis.length; i++) {
            if (uis[i] instanceof RsdzUiAudio) {
                uiLists.add((RsdzUiAudio) uis[i]);
            }
        }
        Log.i(TAG, "getAudioData length is " + uiLists.size());
        RsdzUiAudio[] rsdzUiAudio = new RsdzUiAudio[uiLists.size()];
        uiLists.toArray(rsdzUiAudio);
        return rsdzUiAudio;
    }

    /**
     * get screen texture.
     * @return ScreenTexture数据内容
     */
    public static RsdzUiScreenTexture getScreenTextures()
    {
        // Returns null when no file has been loaded.
        if (handle == null) {
            Log.e(TAG, "getScreenTextures failed, please init handle first");
            return null;
        }
        return handle.getRsdzScreenTexture();
    }

    /**
     * get CompressGlb2Rsdz.
     * @return byte[] rsdz
     */
    public static byte[] compressGlb2Rsdz()
    {
        // Works on the currently loaded file, so loadRsdz must succeed first; null means no
        // handle.
        if (handle == null) {
            Log.e(TAG, "compressGlb2Rsdz failed, please init handle first");
            return null;
        }
        return handle.compressGlb2Rsdz();
    }

    /**
     * get unCompressGlb2Rsdz.
     * @return byte[] glb
     */
    public static byte[] unCompressGlb2Rsdz()
    {
        if (handle == null) {
            Log.e(TAG, "unCompressGlb2Rsdz failed, please init handle first");
            return null;
        }
        // Calls the native decompress method despite the method's compress-style name; null means
        // no handle.
        return handle.unCompressRsdz2Glb();
    }

    /**
     * 释放handle.
     */
    public static void release()
    {
        // destroy runs before the field is cleared so native memory is freed; afterwards a new
        // load is allowed.
        if (handle != null) {
            handle.destroy();
            handle = null;
        } else {
            Log.e(TAG, "release failed, handle is null.");
        }
    }
}
