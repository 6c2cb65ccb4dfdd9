package com.pelrarel.qifei.app;

import androidx.core.content.FileProvider;

/**
 * Serves the "com.mayi.qifei.photoProvider" authority (feedback photos); a manifest declares a provider class once,
 * so this second authority needs a class of its own beside the ".fileProvider" one.
 */
public class PhotoProvider extends FileProvider {
}
