package com.soltetec.newstar.provider.file;

import androidx.core.content.FileProvider;

/**
 * Shares saved images with other apps under the authority "<package>.image.provider"; the shared
 * folders are listed in res/xml/image_provider_paths_base.xml.
 */
public class ImagePathProvider extends FileProvider {
}
