/*
 * Looks up the resources that describe a photo filter by its position: a thumbnail drawable, a
 * name string and a label color. The three arrays are parallel with 43 entries each, and one index
 * selects the same filter in all of them, so adding or removing a filter means changing all three
 * at the same place. Each getter checks its index, and one outside 0 to 42, negative included,
 * gets the same resource as entry 0 rather than an exception.
 */
package com.brinoria.qietubao.utils;

import com.brinoria.qietubao.R;

public class FilterResources {
    /**
     * Thumbnail per filter index; entries 6 and 7 share the beauty image while their names differ,
     * so the picture alone does not identify the filter.
     */
    private final static int FILTER_THUMBNAIL_IDS[] = {
            R.drawable.filter_thumb_original,
            R.drawable.filter_thumb_fairytale,
            R.drawable.filter_thumb_sunrise,
            R.drawable.filter_thumb_sunset,
            R.drawable.filter_thumb_whitecat,
            R.drawable.filter_thumb_blackcat,
            R.drawable.filter_thumb_beauty,
            R.drawable.filter_thumb_beauty,
            R.drawable.filter_thumb_healthy,
            R.drawable.filter_thumb_sweets,
            R.drawable.filter_thumb_romance,
            R.drawable.filter_thumb_sakura,
            R.drawable.filter_thumb_warm,
            R.drawable.filter_thumb_antique,
            R.drawable.filter_thumb_nostalgia,
            R.drawable.filter_thumb_calm,
            R.drawable.filter_thumb_latte,
            R.drawable.filter_thumb_tender,
            R.drawable.filter_thumb_cool,
            R.drawable.filter_thumb_emerald,
            R.drawable.filter_thumb_evergreen,
            R.drawable.filter_thumb_crayon,
            R.drawable.filter_thumb_sketch,
            R.drawable.filter_thumb_amoro,
            R.drawable.filter_thumb_brannan,
            R.drawable.filter_thumb_brooklyn,
            R.drawable.filter_thumb_earlybird,
            R.drawable.filter_thumb_freud,
            R.drawable.filter_thumb_hefe,
            R.drawable.filter_thumb_hudson,
            R.drawable.filter_thumb_inkwell,
            R.drawable.filter_thumb_kevin,
            R.drawable.filter_thumb_lomo,
            R.drawable.filter_thumb_1977,
            R.drawable.filter_thumb_nashville,
            R.drawable.filter_thumb_piaxr,
            R.drawable.filter_thumb_rise,
            R.drawable.filter_thumb_sierra,
            R.drawable.filter_thumb_sutro,
            R.drawable.filter_thumb_toastero,
            R.drawable.filter_thumb_valencia,
            R.drawable.filter_thumb_walden,
            R.drawable.filter_thumb_xpro,
    };

    /**
     * Name per filter index, in the same order as the thumbnails; entry 0 is the no-filter choice
     * that the fallback also returns.
     */
    private final static int FILTER_NAME_IDS[] = {
            R.string.filter_none,
            R.string.filter_fairytale,
            R.string.filter_sunrise,
            R.string.filter_sunset,
            R.string.filter_whitecat,
            R.string.filter_blackcat,
            R.string.filter_beauty,
            R.string.filter_skinwhiten,
            R.string.filter_healthy,
            R.string.filter_sweets,
            R.string.filter_romance,
            R.string.filter_sakura,
            R.string.filter_warm,
            R.string.filter_antique,
            R.string.filter_nostalgia,
            R.string.filter_calm,
            R.string.filter_latte,
            R.string.filter_tender,
            R.string.filter_cool,
            R.string.filter_emerald,
            R.string.filter_evergreen,
            R.string.filter_crayon,
            R.string.filter_sketch,
            R.string.filter_amaro,
            R.string.filter_brannan,
            R.string.filter_brooklyn,
            R.string.filter_Earlybird,
            R.string.filter_freud,
            R.string.filter_hefe,
            R.string.filter_hudson,
            R.string.filter_inkwell,
            R.string.filter_kevin,
            R.string.filter_lomo,
            R.string.filter_n1977,
            R.string.filter_nashville,
            R.string.filter_pixar,
            R.string.filter_rise,
            R.string.filter_sierra,
            R.string.filter_sutro,
            R.string.filter_toastero,
            R.string.filter_valencia,
            R.string.filter_walden,
            R.string.filter_xproii,
    };

    /**
     * Label color per index, grouped by family: 0 grey, 1 blue, 2 to 5 light brown, 6 to 8 red, 9
     * dark red, 10 to 12 pink, 13 and 14 dark green, 15 to 17 brown, 18 to 20 dark blue shades, 21
     * and 22 grey, and 23 to 42 dark brown.
     */
    private final static int FILTER_COLOR_IDS[] = {
            R.color.filter_color_grey_light,
            R.color.filter_color_blue,
            R.color.filter_color_brown_light,
            R.color.filter_color_brown_light,
            R.color.filter_color_brown_light,
            R.color.filter_color_brown_light,
            R.color.filter_color_red,
            R.color.filter_color_red,
            R.color.filter_color_red,
            R.color.filter_color_red_dark,
            R.color.filter_color_pink,
            R.color.filter_color_pink,
            R.color.filter_color_pink,
            R.color.filter_color_green_dark,
            R.color.filter_color_green_dark,
            R.color.filter_color_brown,
            R.color.filter_color_brown,
            R.color.filter_color_brown,
            R.color.filter_color_blue_dark,
            R.color.filter_color_blue_dark_dark,
            R.color.filter_color_blue_dark_dark,
            R.color.filter_color_grey_light,
            R.color.filter_color_grey_light,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
            R.color.filter_color_brown_dark,
    };

    /**
     * Returns a drawable resource id, not a loaded image; callers load it themselves.
     */
    public static int getFilterThumbnail(int index) {
        // 越界时使用默认缩略图
        if (index < 0 || index >= FILTER_THUMBNAIL_IDS.length) {
            return R.drawable.filter_thumb_original;
        }
        // For example index 33 gives the 1977 thumbnail.
        return FILTER_THUMBNAIL_IDS[index];
    }

    /**
     * Returns a string resource id; index 7 gives the skin-whiten name even though its thumbnail
     * is the beauty image.
     */
    public static int getFilterName(int index) {
        if (index < 0 || index >= FILTER_NAME_IDS.length) {
            // An index such as 43 or -1 falls back to the no-filter name, matching entry 0.
            return R.string.filter_none;
        }
        return FILTER_NAME_IDS[index];
    }

    /**
     * Returns a color resource id, not a resolved color value, so it must be resolved through
     * resources before use.
     */
    public static int getFilterColor(int index) {
        if (index < 0 || index >= FILTER_COLOR_IDS.length) {
            // This fallback equals entry 0, so a bad index looks like the original filter across
            // all three getters.
            return R.color.filter_color_grey_light;
        }
        // For example index 30 falls in the dark-brown run.
        return FILTER_COLOR_IDS[index];
    }
}
