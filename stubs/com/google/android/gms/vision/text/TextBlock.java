package com.google.android.gms.vision.text;

/** Stand-in (see TextRecognizer): one paragraph of the text read. */
public class TextBlock {
    /**
     * Holds text only; Vision's blocks also carry boxes.
     */
    private final String value;

    TextBlock(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
