/*
 * Pairs a bitmap with an integer index; both fields are public and default to 0 and null.
 */
package com.brinoria.qietubao.bean;

import android.graphics.Bitmap;

public class ImagePiece {
    public int index = 0;
    public Bitmap bitmap = null;
}
