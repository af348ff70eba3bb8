package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Google's Vision text API, which no registry here serves. It hands the reading to
 * tesseract: the frame's picture goes to a temporary PNG and each paragraph that
 * `tesseract PNG stdout` prints is one TextBlock.
 */
public class TextRecognizer {
    private TextRecognizer() {
    }

    /** True when tesseract can be run. */
    public boolean isOperational() {
        try {
            // Runs tesseract on every call, unlike Vision, which reports whether its detector's
            // native parts are ready.
            return new ProcessBuilder("tesseract", "--version").redirectErrorStream(true).start().waitFor() == 0;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    /** The paragraphs read, keyed by their order; none when tesseract reads nothing or fails. */
    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        File png = null;
        try {
            png = File.createTempFile("frame", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                frame.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(tesseract.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (tesseract.waitFor() == 0) {
                for (String paragraph : text.split("\\n\\s*\\n")) {
                    if (!paragraph.trim().isEmpty()) {
                        blocks.append(blocks.size(), new TextBlock(paragraph.trim()));
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            blocks.clear();
        } finally {
            if (png != null) {
                png.delete();
            }
        }
        return blocks;
    }

    /** Nothing stays held between detections: each one runs its own tesseract. */
    public void release() {
    }

    public static class Builder {
        /**
         * The context is ignored here; Vision uses it to set up its detector.
         */
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
