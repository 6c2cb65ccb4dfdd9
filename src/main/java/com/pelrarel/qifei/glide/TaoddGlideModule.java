package com.pelrarel.qifei.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp (with GlideRequests,
 * GlideRequest and GlideOptions) in this package from it.
 */
@GlideModule
public final class TaoddGlideModule extends AppGlideModule {

    /**
     * No library declares a module in its manifest, so the manifest is not scanned.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
