/*
 * Checks the HwRsdzParser calls that read a GLB or RSDZ file from a path or an asset without
 * making it the loaded model. getRsdzResource maps what a model's extras carry to one of the
 * RsdzNull, RsdzAudio, RsdzScreenTexture and RsdzAll constants. The getRsdzBuffer calls return GLB
 * bytes and unpack RSDZ input on the way. Unreadable input gives RsdzNull or an empty array, not
 * null. The last test shows that these calls neither replace a loaded model nor block a later
 * load.
 */
package com.huawei.hwrsdzparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A file's resources and model bytes, read without loading it.
 */
@RunWith(RobolectricTestRunner.class)
public class RsdzResourceTest {
    /**
     * A path expected not to exist, used for the missing-file cases.
     */
    private static final String MISSING = "/missing/model.rsdz";

    private final AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @After
    public void release() {
        HwRsdzParser.release();
    }

    /**
     * Builds a GLB without a BIN chunk whose extras object wraps the given single-quoted fragment.
     */
    private static byte[] model(String extras) {
        return TestFiles.glb("{'asset':{'version':'2.0'},'extras':{" + extras + "}}", null);
    }

    @Test
    public void getRsdzResourceTellsWhatAFileCarries() throws Exception {
        // Type 1 is a button and type 5 is audio; the screen texture sits under its own extras key
        // rather than in uis.
        String button = "{'type':1}";
        String audio = "{'type':5}";
        String screen = "'screenTexture':{'showType':1}";
        // A button alone counts as RsdzNull, an audio element gives RsdzAudio, a screenTexture
        // alone gives RsdzScreenTexture, and audio plus a screenTexture give RsdzAll.
        Object[][] cases = {
            {model("'uis':[" + button + "]"), HwRsdzParser.RsdzNull},
            {model("'uis':[" + button + "," + audio + "]"), HwRsdzParser.RsdzAudio},
            {model(screen), HwRsdzParser.RsdzScreenTexture},
            {model("'uis':[" + audio + "]," + screen), HwRsdzParser.RsdzAll},
        };
        for (Object[] item : cases) {
            byte[] glb = (byte[]) item[0];
            assertEquals(item[1], HwRsdzParser.getRsdzResource(null, TestFiles.write(glb)));
            // Each case must give the same answer in its RSDZ form as in its plain GLB form.
            assertEquals(item[1], HwRsdzParser.getRsdzResource(null, TestFiles.write(TestFiles.rsdz(glb))));
        }
        assertEquals(HwRsdzParser.RsdzAll, HwRsdzParser.getRsdzResource(assets, "assets://model.rsdz"));
        assertEquals(HwRsdzParser.RsdzAll, HwRsdzParser.getRsdzResource(assets, "model.glb"));
    }

    @Test
    public void getRsdzResourceGivesRsdzNullForFilesThatCannotBeRead() throws Exception {
        assertEquals(HwRsdzParser.RsdzNull, HwRsdzParser.getRsdzResource(null, MISSING));
        // A two-byte file is shorter than the eight-byte header that TestFiles.rsdz writes.
        assertEquals(HwRsdzParser.RsdzNull, HwRsdzParser.getRsdzResource(null, TestFiles.write(new byte[] {'R', 'S'})));
        assertEquals(HwRsdzParser.RsdzNull, HwRsdzParser.getRsdzResource(assets, "assets://missing.rsdz"));
    }

    @Test
    public void getRsdzBufferFromSdCardGivesTheGlb() throws Exception {
        byte[] glb = TestFiles.asset("model.glb");
        assertArrayEquals(glb, HwRsdzParser.getRsdzBufferFromSdCard(TestFiles.write(TestFiles.rsdz(glb))));
        assertArrayEquals(glb, HwRsdzParser.getRsdzBufferFromSdCard(TestFiles.write(glb)));
        // A missing file gives a zero-length array, not null.
        assertEquals(0, HwRsdzParser.getRsdzBufferFromSdCard(MISSING).length);
        byte[] broken = TestFiles.rsdz(glb);
        // Offset 10 lies past the eight-byte RSDZ header and the two-byte zlib header that
        // DeflaterOutputStream writes, so this corrupts the compressed data itself.
        broken[10] ^= 0x55;
        assertEquals(0, HwRsdzParser.getRsdzBufferFromSdCard(TestFiles.write(broken)).length);
    }

    @Test
    public void getRsdzBufferFromAssetGivesTheGlb() throws Exception {
        byte[] glb = TestFiles.asset("model.glb");
        assertArrayEquals(glb, HwRsdzParser.getRsdzBufferFromAsset(assets, "assets://model.rsdz"));
        assertArrayEquals(glb, HwRsdzParser.getRsdzBufferFromAsset(assets, "model.glb"));
        assertEquals(0, HwRsdzParser.getRsdzBufferFromAsset(assets, "missing.rsdz").length);
    }

    @Test
    public void readingAFileLeavesTheLoadedModelAlone() throws Exception {
        byte[] plain = HwRsdzParserTest.PLAIN;
        String path = TestFiles.write(TestFiles.asset("model.rsdz"));
        // PLAIN is loaded first, so the checks below can show it stays untouched while model.rsdz
        // is read four ways.
        assertTrue(HwRsdzParser.loadRsdz(plain, plain.length));
        HwRsdzParser.getRsdzResource(null, path);
        HwRsdzParser.getRsdzResource(assets, "model.rsdz");
        HwRsdzParser.getRsdzBufferFromSdCard(path);
        HwRsdzParser.getRsdzBufferFromAsset(assets, "model.rsdz");
        assertArrayEquals(plain, HwRsdzParser.getGlbBuffer().getData());
        HwRsdzParser.release();

        // After release, reading files again must not count as a load, or the loadRsdz below would
        // be refused.
        HwRsdzParser.getRsdzResource(null, path);
        HwRsdzParser.getRsdzBufferFromSdCard(path);
        assertTrue(HwRsdzParser.loadRsdz(plain, plain.length));
    }
}
