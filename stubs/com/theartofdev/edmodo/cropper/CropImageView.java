package com.theartofdev.edmodo.cropper;

/** Stand-in (see CropImage): only the guideline setting that callers name. */
public class CropImageView {
    /**
     * Only ON here; the library also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }
}
