package com.brinoria.qietubao;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own shadow of MediaStore.Images.Media hands back a blank 100×100 bitmap from
 * getBitmap; this empty shadow (robolectric.properties) replaces it, so Android's real code decodes
 * the picked picture.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStoreImages {
}
