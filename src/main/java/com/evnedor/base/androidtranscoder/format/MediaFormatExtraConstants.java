/*
 * String keys for the codec profile and level entries of a MediaFormat; never instantiated.
 */
package com.evnedor.base.androidtranscoder.format;

public class MediaFormatExtraConstants {

    public static final String KEY_PROFILE = "profile";

    public static final String KEY_LEVEL = "level";

    private MediaFormatExtraConstants() {
    } // not instantiatable
}
