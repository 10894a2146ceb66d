/*
 * Stand-in for the Android-Image-Cropper library (not served by any registry): only the options
 * that the app passes to CropImage.activity(). The stand-in's crop screen draws no guidelines and
 * crops rectangles.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        /**
         * The library also offers OFF and ON_TOUCH.
         */
        ON
    }

    public enum CropShape {
        RECTANGLE
    }
}
