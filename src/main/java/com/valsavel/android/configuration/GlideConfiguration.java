package com.valsavel.android.configuration;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide module whose whole configuration comes from GlideModuleBase. It exists so the app has its
 * own concrete module class.
 */
public class GlideConfiguration extends AppGlideModule {
}
