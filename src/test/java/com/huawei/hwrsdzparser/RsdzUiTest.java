/*
 * Checks how HwRsdzParser and NativeManager turn a loaded model's extras.uis array and
 * extras.screenTexture into typed RsdzUi objects. MODEL holds one element for each type code from
 * 1 to 8 plus the unknown code 42. Its byte fields, such as imgData, audioData and videoData, are
 * bufferView indices that resolve to slices of the BIN chunk. Each test loads a model and then
 * reads it through getRsdzUis, getAudioData or getScreenTextures, and the @After release clears
 * the static model. Absent keys, values of the wrong JSON type and unresolvable views fall back to
 * defaults rather than failing the load.
 */
package com.huawei.hwrsdzparser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hwrsdzparser.event.RsdzEvent;
import com.huawei.hwrsdzparser.nativemanager.NativeManager;
import com.huawei.hwrsdzparser.ui.RsdzOption;
import com.huawei.hwrsdzparser.ui.RsdzTexture;
import com.huawei.hwrsdzparser.ui.RsdzUi;
import com.huawei.hwrsdzparser.ui.RsdzUiAudio;
import com.huawei.hwrsdzparser.ui.RsdzUiButton;
import com.huawei.hwrsdzparser.ui.RsdzUiDropdown;
import com.huawei.hwrsdzparser.ui.RsdzUiImage2D;
import com.huawei.hwrsdzparser.ui.RsdzUiLabel;
import com.huawei.hwrsdzparser.ui.RsdzUiScreenTexture;
import com.huawei.hwrsdzparser.ui.RsdzUiTab;
import com.huawei.hwrsdzparser.ui.RsdzUiTextDlg;
import com.huawei.hwrsdzparser.ui.RsdzUiVideo2D;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screen elements, sounds and screen textures of a loaded model.
 */
@RunWith(RobolectricTestRunner.class)
public class RsdzUiTest {
    /**
     * The BIN chunk is {1,2,3,4,5}, padded with zeros to eight bytes; view 0 covers bytes 0–1 and
     * gives {1,2}, and view 1 starts at byte 2 for three bytes and gives {3,4,5}. Codes 1 to 8 are
     * button, label, image, video, audio, dropdown, tab and text dialog. The second event is empty
     * so that its defaults can be checked, and the label text holds escapes beyond ASCII, one of
     * them a surrogate pair, so multibyte UTF-8 must survive.
     */
    private static final byte[] MODEL = TestFiles.glb("{'asset':{'version':'2.0'},"
        + "'bufferViews':[{'buffer':0,'byteLength':2},{'buffer':0,'byteOffset':2,'byteLength':3}],"
        + "'extras':{'uis':["
        + "{'type':1,'visible':true,'uuid':'b','left':1,'top':2,'width':3,'height':4,'text':'Go','textColor':'#1',"
        + "'textSize':12,'bgColor':'#2','pressingBgColor':'#3','rsdzEvents':[{'type':2,'uiId':'u','method':'play',"
        + "'speed':3,'delay':4,'sequence':5,'loop':true,'animIndex':[0,2],'playBackMethod':1,'uuid':'e'},{}]},"
        + "{'type':2,'text':'Hi\u4f60\ud83d\ude00','textColor':'#4','textSize':9,'bgColor':'#5','opacity':0.5,'hasShadow':true,"
        + "'shadowColor':'#6'},"
        + "{'type':3,'imgData':0,'pressingImgData':1,'pressedImgData':0},"
        + "{'type':4,'videoData':1,'videoHeight':480,'videoWidth':640,'isFullScreen':true},"
        + "{'type':5,'uuid':'bgm','audioData':0,'loop':true},"
        + "{'type':6,'title':'Pick','defaultIndex':1,'options':[{'text':'A','action':['x','y']}]},"
        + "{'type':7,'selectedColor':'#7','unSelectedColor':'#8','options':[{'text':'T'}]},"
        + "{'type':8,'title':'Note','titleColor':'#9','titleSize':20,'text':'Body','textColor':'#0','textSize':14},"
        + "{'type':42,'uuid':'other','width':7}],"
        + "'screenTexture':{'showType':2,'interval':100,'loop':true,'startTime':5,'endTime':50,"
        + "'rsdzTextures':[{'name':'a','width':8,'height':6,'imgData':1},{'name':'b'}]}}}", new byte[] {1, 2, 3, 4, 5});

    @After
    public void release() {
        HwRsdzParser.release();
    }

    @Test
    public void givesEveryElementWithEventsAndOptions() throws Exception {
        // Each check runs on the plain GLB and on its RSDZ form, with a fresh manager each time.
        for (byte[] file : new byte[][] {MODEL, TestFiles.rsdz(MODEL)}) {
            NativeManager manager = new NativeManager();
            assertTrue(manager.loadRsdzFromBuffer(file, file.length));
            RsdzUi[] uis = manager.getRsdzUis();
            // All nine elements come back in file order, the unknown type included.
            assertEquals(9, uis.length);

            RsdzUiButton button = (RsdzUiButton) uis[0];
            assertEquals(1, button.getType());
            assertTrue(button.getVisible());
            assertEquals("b", button.getUuid());
            assertEquals(1, button.getLeft());
            assertEquals(2, button.getTop());
            assertEquals(3, button.getWidth());
            assertEquals(4, button.getHeight());
            // Joining the strings checks four string fields in one assertion.
            assertEquals("Go#1#2#3", button.getText() + button.getTextColor() + button.getBgColor()
                + button.getPressingBgColor());
            assertEquals(12, button.getTextSize());
            // The first event sets every field; the empty second event is checked in
            // absentOrUnfitKeysKeepTheDefaults.
            RsdzEvent event = button.getRsdzEvents()[0];
            assertEquals(2, event.getType());
            assertEquals("u play e", event.getUiId() + " " + event.getMethod() + " " + event.getUuid());
            assertEquals(3, event.getSpeed());
            assertEquals(4, event.getDelay());
            assertEquals(5, event.getSequence());
            assertTrue(event.isLoop());
            assertArrayEquals(new int[] {0, 2}, event.getAnimIndex());
            assertEquals(1, event.getPlayBackMethod());

            RsdzUiLabel label = (RsdzUiLabel) uis[1];
            assertEquals("Hi\u4f60\ud83d\ude00#4#5#6", label.getText() + label.getTextColor() + label.getBgColor() + label.getShadowColor());
            assertEquals(9, label.getTextSize());
            assertEquals(0.5f, label.getOpacity(), 0f);
            assertTrue(label.getHasShadow());

            RsdzUiImage2D image = (RsdzUiImage2D) uis[2];
            // imgData and pressedImgData both name view 0 and get the same bytes {1,2}, while
            // pressingImgData names view 1 and gets {3,4,5}.
            assertArrayEquals(new byte[] {1, 2}, image.getImgData());
            assertArrayEquals(new byte[] {3, 4, 5}, image.getPressingImgData());
            assertArrayEquals(new byte[] {1, 2}, image.getPressedImgData());

            RsdzUiVideo2D video = (RsdzUiVideo2D) uis[3];
            assertArrayEquals(new byte[] {3, 4, 5}, video.getVideoData());
            assertEquals(480, video.getVideoHeight());
            assertEquals(640, video.getVideoWidth());
            assertTrue(video.isFullScreen());

            assertArrayEquals(new byte[] {1, 2}, ((RsdzUiAudio) uis[4]).getAudioData());

            RsdzUiDropdown dropdown = (RsdzUiDropdown) uis[5];
            assertEquals("Pick", dropdown.getTitle());
            assertEquals(1, dropdown.getDefaultIndex());
            RsdzOption option = dropdown.getOptions()[0];
            assertEquals("A", option.getText());
            assertArrayEquals(new String[] {"x", "y"}, option.getAction());

            RsdzUiTab tab = (RsdzUiTab) uis[6];
            assertEquals("#7#8T", tab.getSelectedColor() + tab.getUnSelectedColor() + tab.getOptions()[0].getText());

            RsdzUiTextDlg dialog = (RsdzUiTextDlg) uis[7];
            assertEquals("Note#9Body#0", dialog.getTitle() + dialog.getTitleColor() + dialog.getText()
                + dialog.getTextColor());
            assertEquals(20, dialog.getTitleSize());
            assertEquals(14, dialog.getTextSize());

            // Type 42 has no subclass, so it becomes a plain RsdzUi that still keeps the common
            // fields uuid and width.
            assertEquals(RsdzUi.class, uis[8].getClass());
            assertEquals(42, uis[8].getType());
            assertEquals("other", uis[8].getUuid());
            assertEquals(7, uis[8].getWidth());
            // The manager's model is not the static one that @After releases, so each manager is
            // destroyed here.
            manager.destroy();
        }
    }

    @Test
    public void getAudioDataGivesTheAudioElements() {
        assertTrue(HwRsdzParser.loadRsdz(MODEL, MODEL.length));
        // Only type-5 elements are returned, and MODEL has one of them.
        RsdzUiAudio[] audio = HwRsdzParser.getAudioData();
        assertEquals(1, audio.length);
        assertEquals("bgm", audio[0].getUuid());
        assertArrayEquals(new byte[] {1, 2}, audio[0].getAudioData());
        assertTrue(audio[0].getLoop());
    }

    @Test
    public void getScreenTexturesGivesTheScreenTexture() {
        assertTrue(HwRsdzParser.loadRsdz(MODEL, MODEL.length));
        RsdzUiScreenTexture screen = HwRsdzParser.getScreenTextures();
        assertEquals(2, screen.getShowType());
        assertEquals(100, screen.getInterval());
        assertTrue(screen.getLoop());
        assertEquals(5, screen.getStartTime());
        assertEquals(50, screen.getEndTime());
        RsdzTexture[] textures = screen.getRsdzTextures();
        // Both texture entries come back; the second one has only a name.
        assertEquals(2, textures.length);
        assertEquals("a", textures[0].getName());
        assertEquals(8, textures[0].getWidth());
        assertEquals(6, textures[0].getHeight());
        assertArrayEquals(new byte[] {3, 4, 5}, textures[0].getImgData());
        assertEquals("b", textures[1].getName());
        // The second texture has no imgData key, so its data stays null rather than an empty
        // array.
        assertNull(textures[1].getImgData());
    }

    @Test
    public void absentOrUnfitKeysKeepTheDefaults() {
        NativeManager manager = new NativeManager();
        assertTrue(manager.loadRsdzFromBuffer(MODEL, MODEL.length));
        // The empty event {} shows the defaults: type and speed -1, uiId an empty string, and uuid
        // and animIndex null.
        RsdzEvent event = manager.getRsdzUis()[0].getRsdzEvents()[1];
        assertEquals(-1, event.getType());
        assertEquals("", event.getUiId());
        assertEquals(-1, event.getSpeed());
        assertNull(event.getUuid());
        assertNull(event.getAnimIndex());

        // View 0 starts at byte 4 of a BIN chunk padded to four bytes and runs two bytes past its
        // end, and index 3 names no view. loop is a string, left is a fraction and uuid is a
        // number, and the JSON has no asset key, yet the load must still succeed.
        byte[] unfit = TestFiles.glb("{'bufferViews':[{'byteOffset':4,'byteLength':2}],'extras':{'uis':["
            + "{'type':5,'audioData':0,'loop':'yes','left':1.5},{'type':5,'audioData':3,'uuid':7}]}}", new byte[] {1, 2, 3});
        assertTrue(HwRsdzParser.loadRsdz(unfit, unfit.length));
        RsdzUiAudio[] audio = HwRsdzParser.getAudioData();
        assertEquals(2, audio.length);
        for (RsdzUiAudio element : audio) {
            assertNull(element.getAudioData());
            assertFalse(element.getLoop());
            assertEquals(0, element.getLeft());
            assertNull(element.getUuid());
        }
        // A model without a screenTexture key gives null.
        assertNull(HwRsdzParser.getScreenTextures());
    }

    @Test
    public void noExtrasOrNoModelGivesNoElements() {
        // Before any load, getAudioData and getRsdzUis give empty arrays, while getScreenTextures
        // gives null.
        assertEquals(0, HwRsdzParser.getAudioData().length);
        assertNull(HwRsdzParser.getScreenTextures());
        assertEquals(0, new NativeManager().getRsdzUis().length);

        // PLAIN has no extras, so it loads but carries no elements.
        assertTrue(HwRsdzParser.loadRsdz(HwRsdzParserTest.PLAIN, HwRsdzParserTest.PLAIN.length));
        assertEquals(0, HwRsdzParser.getAudioData().length);
        assertNull(HwRsdzParser.getScreenTextures());
        HwRsdzParser.release();
        // After release, the results match those from before any load.
        assertEquals(0, HwRsdzParser.getAudioData().length);
        assertNull(HwRsdzParser.getScreenTextures());
    }
}
