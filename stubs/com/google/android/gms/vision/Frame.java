package com.google.android.gms.vision;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Stand-in for Google's Vision API, which no registry here serves: the picture that a
 * TextRecognizer reads.
 */
public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /** Camera data such as NV21 starts with the luminance plane: it is read as a grey picture. */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // The format argument is ignored and a grey bitmap is built, so getBitmap is not null
            // here, unlike Vision, which keeps the raw bytes.
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                int y = data.get(i) & 0xFF;
                pixels[i] = 0xFF000000 | y << 16 | y << 8 | y;
            }
            frame.bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
