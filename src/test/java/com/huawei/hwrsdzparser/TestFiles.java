package com.huawei.hwrsdzparser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.DeflaterOutputStream;

/**
 * Builds the GLB and RSDZ files that the tests load.
 */
final class TestFiles {
    private TestFiles() {
    }

    /**
     * A GLB of the JSON (single quotes stand for double quotes) and, unless null, a BIN chunk.
     */
    static byte[] glb(String json, byte[] bin) {
        // GLB chunks must be 4-byte aligned: JSON is padded with spaces, BIN with zeros. The quote
        // swap means the JSON cannot hold an apostrophe.
        byte[] text = pad(json.replace('\'', '"').getBytes(StandardCharsets.UTF_8), (byte) ' ');
        byte[] data = bin == null ? new byte[0] : pad(bin, (byte) 0);
        // A 12-byte file header plus an 8-byte header per chunk. For example, 10 JSON bytes padded
        // to 12 and 3 BIN bytes padded to 4 give 12 + 8 + 12 + 8 + 4 = 44.
        int length = 12 + 8 + text.length + (bin == null ? 0 : 8 + data.length);
        ByteBuffer glb = ByteBuffer.allocate(length).order(ByteOrder.LITTLE_ENDIAN);
        glb.put("glTF".getBytes(StandardCharsets.US_ASCII)).putInt(2).putInt(length);
        glb.putInt(text.length).put("JSON".getBytes(StandardCharsets.US_ASCII)).put(text);
        if (bin != null) {
            glb.putInt(data.length).put("BIN\0".getBytes(StandardCharsets.US_ASCII)).put(data);
        }
        return glb.array();
    }

    /**
     * The RSDZ form of a GLB, compressed with java.util.zip.
     */
    static byte[] rsdz(byte[] glb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Magic and uncompressed length as a little-endian int, then the zlib stream.
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
            .put("RSDZ".getBytes(StandardCharsets.US_ASCII)).putInt(glb.length).array());
        // Only closing finishes the compressed stream, so the bytes are read after this block.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(out)) {
            deflater.write(glb);
        }
        return out.toByteArray();
    }

    /**
     * Writes bytes to a new temporary file and returns its path.
     */
    static String write(byte[] bytes) throws IOException {
        // A GLB written here also gets the .rsdz name, so loaders must go by content.
        File file = File.createTempFile("model", ".rsdz");
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return file.getPath();
    }

    /**
     * The bytes of a file under src/test/assets.
     */
    static byte[] asset(String name) throws IOException {
        // The relative path resolves against the working directory, which must be the module root.
        return Files.readAllBytes(Paths.get("src/test/assets", name));
    }

    private static byte[] pad(byte[] bytes, byte filler) {
        // Rounds up to a multiple of 4: 5 becomes 8, 8 stays 8.
        byte[] padded = new byte[(bytes.length + 3) / 4 * 4];
        System.arraycopy(bytes, 0, padded, 0, bytes.length);
        for (int i = bytes.length; i < padded.length; i++) {
            padded[i] = filler;
        }
        return padded;
    }
}
