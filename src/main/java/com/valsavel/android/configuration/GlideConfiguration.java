package com.valsavel.android.configuration;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module whose whole configuration comes from Glide's AppGlideModule, with its defaults. It
 * exists so the app has its own concrete module class.
 */
public class GlideConfiguration extends AppGlideModule {
}
