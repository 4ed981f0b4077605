/*
 * One shared set of display options: decoded images are kept in the memory cache and are turned
 * upright according to their EXIF orientation.
 */
package config;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The one default set of options for loading and showing images with the shared ImageLoader.
 */
public class ImageConfig {
    public static DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .considerExifParams(true)
            .build();
}
