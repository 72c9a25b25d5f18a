/*
 * Checks the static HwRsdzParser loader against models that TestFiles builds in memory, writes to
 * temporary files, or reads from the test assets, and then asserts on the GlbBuffer it exposes.
 * The parser holds one loaded model across calls, so the @After release runs after every test to
 * keep tests apart, and some tests call release midway before loading again. NativeManager is
 * checked on its own to show that each instance keeps its own model. The tests expect failures as
 * a false return or a null, never as an exception.
 */
package com.huawei.hwrsdzparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import com.huawei.hwrsdzparser.gltf.GlbBuffer;
import com.huawei.hwrsdzparser.nativemanager.NativeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Loading a model, its GLB, compression and release.
 */
@RunWith(RobolectricTestRunner.class)
public class HwRsdzParserTest {
    /** A model without morph targets. */
    static final byte[] PLAIN = TestFiles.glb("{'asset':{'version':'2.0'},'meshes':[{'primitives':[{'targets':[]}]}]}",
        new byte[] {7, 7, 7});

    /**
     * The tests compare what this Robolectric AssetManager serves with TestFiles.asset, which
     * reads the same files straight from src/test/assets.
     */
    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @After
    public void release() {
        // The loaded model is static, and a leftover model would make the next test's first load
        // return false, as refusesASecondLoadUntilRelease shows.
        HwRsdzParser.release();
    }

    /**
     * Checks the blendshape flag as well as the bytes: PLAIN has an empty targets list and expects
     * false, while model.glb expects true.
     */
    private static void assertLoaded(byte[] glb, boolean blendshape) {
        GlbBuffer buffer = HwRsdzParser.getGlbBuffer();
        assertArrayEquals(glb, buffer.getData());
        assertEquals(blendshape, buffer.getBlendshape());
    }

    @Test
    public void loadsFromAssetsWithAndWithoutPrefix() throws Exception {
        assertTrue(HwRsdzParser.loadRsdz(assets, "assets://model.glb"));
        assertLoaded(TestFiles.asset("model.glb"), true);
        HwRsdzParser.release();
        assertTrue(HwRsdzParser.loadRsdz(assets, "model.glb"));
        assertLoaded(TestFiles.asset("model.glb"), true);
    }

    @Test
    public void loadsFromFilePath() throws Exception {
        // A null AssetManager makes the path a file-system path.
        assertTrue(HwRsdzParser.loadRsdz(null, TestFiles.write(PLAIN)));
        assertLoaded(PLAIN, false);
    }

    @Test
    public void loadsTheGivenLengthFromMemory() {
        // The buffer has five zero bytes past PLAIN, so getData equals PLAIN only if just the
        // given length is read.
        byte[] buffer = Arrays.copyOf(PLAIN, PLAIN.length + 5);
        assertTrue(HwRsdzParser.loadRsdz(buffer, PLAIN.length));
        assertLoaded(PLAIN, false);
    }

    @Test
    public void nativeManagerLoadsAssetsAndKeepsStatePerInstance() throws Exception {
        NativeManager manager = new NativeManager();
        // The asset is RSDZ, yet the buffer holds the GLB bytes of model.glb, so loading
        // decompresses it.
        assertTrue(manager.loadRsdzFromAsset(assets, "assets://model.rsdz"));
        assertArrayEquals(TestFiles.asset("model.glb"), manager.getGlbBuffer().getData());
        // A fresh manager sees nothing of the first manager's model.
        assertNull(new NativeManager().getGlbBuffer());
        assertFalse(new NativeManager().loadRsdzFromAsset(assets, "missing.glb"));
        manager.destroy();
        assertNull(manager.getGlbBuffer());
    }

    @Test
    public void compressesAndUncompressesTheLoadedModel() {
        // A 4096-byte zero BIN chunk makes the data repetitive enough that the deflated form is
        // smaller than the GLB.
        byte[] repetitive = TestFiles.glb("{'asset':{'version':'2.0'}}", new byte[4096]);
        assertTrue(HwRsdzParser.loadRsdz(repetitive, repetitive.length));
        byte[] rsdz = HwRsdzParser.compressGlb2Rsdz();
        // The output begins with the same ASCII "RSDZ" magic that TestFiles.rsdz writes.
        assertEquals("RSDZ", new String(rsdz, 0, 4, StandardCharsets.US_ASCII));
        assertTrue(rsdz.length < repetitive.length);
        HwRsdzParser.release();

        // RSDZ bytes load from memory, unCompressGlb2Rsdz returns the original GLB, and the loaded
        // buffer holds GLB bytes, not RSDZ bytes.
        assertTrue(HwRsdzParser.loadRsdz(rsdz, rsdz.length));
        assertArrayEquals(repetitive, HwRsdzParser.unCompressGlb2Rsdz());
        assertLoaded(repetitive, false);
    }

    @Test
    public void refusesASecondLoadUntilRelease() {
        assertTrue(HwRsdzParser.loadRsdz(PLAIN, PLAIN.length));
        // Both the memory load and the asset load are refused, and the first model stays loaded.
        assertFalse(HwRsdzParser.loadRsdz(PLAIN, PLAIN.length));
        assertFalse(HwRsdzParser.loadRsdz(assets, "model.glb"));
        assertLoaded(PLAIN, false);
        HwRsdzParser.release();
        assertNull(HwRsdzParser.getGlbBuffer());
        assertTrue(HwRsdzParser.loadRsdz(assets, "model.glb"));
    }

    @Test
    public void refusesBadInputAndKeepsNoHandle() throws Exception {
        // This copy is one byte shorter than the length written in its GLB header.
        byte[] truncated = Arrays.copyOf(PLAIN, PLAIN.length - 1);
        byte[] badJson = TestFiles.glb("{'asset':", null);
        byte[] rsdz = TestFiles.rsdz(PLAIN);
        // Dropping the last four bytes cuts the deflate stream short.
        byte[] cutRsdz = Arrays.copyOf(rsdz, rsdz.length - 4);
        byte[] neither = "not a model".getBytes(StandardCharsets.US_ASCII);
        for (byte[] bad : new byte[][] {neither, truncated, badJson, cutRsdz}) {
            assertFalse(HwRsdzParser.loadRsdz(bad, bad.length));
        }
        assertFalse(HwRsdzParser.loadRsdz(assets, "assets://missing.glb"));
        assertFalse(HwRsdzParser.loadRsdz(null, "/missing/model.glb"));
        assertFalse(HwRsdzParser.loadRsdz(null, null));
        // A failed load leaves nothing loaded, so the next load needs no release.
        assertTrue(HwRsdzParser.loadRsdz(rsdz, rsdz.length));
        assertLoaded(PLAIN, false);
    }

    @Test
    public void givesNullBeforeAnyLoad() {
        // Without a loaded model, each accessor returns null.
        assertNull(HwRsdzParser.getGlbBuffer());
        assertNull(HwRsdzParser.compressGlb2Rsdz());
        assertNull(HwRsdzParser.unCompressGlb2Rsdz());
    }
}
