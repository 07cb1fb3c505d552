/*
 * Turns a base64-encoded image string into a Bitmap, returning null for a null or empty string
 * before any decoding is tried.
 */
package com.example.bbc.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class BitmapUtils {

    /**
     * Decodes a base64 image; null when there is none.
     */
    public static Bitmap getImageIconAsBitmap(String imageIcon) {
        if (imageIcon == null || imageIcon.isEmpty()) {
            return null;
        }
        byte[] bytes = Base64.decode(imageIcon, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
