// Stand-in for Universal Image Loader's DisplayImageOptions.Builder: hands on to UIL's builder.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class f_2 {

    private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

    /** cacheInMemory. */
    public f_2 b(boolean cache) {
        builder.cacheInMemory(cache);
        return this;
    }

    /** cacheOnDisk. */
    public f_2 c(boolean cache) {
        builder.cacheOnDisk(cache);
        return this;
    }

    /** considerExifParams. */
    public f_2 a(boolean exif) {
        builder.considerExifParams(exif);
        return this;
    }

    /** build. */
    public d_2 a() {
        return new d_2(builder.build());
    }
}
