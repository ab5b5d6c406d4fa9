// Stand-in for the Bullet container framework: where a bid's resource loader looks (gecko root) and keeps CDN files.
package com.bytedance.ies.bullet.kit.resourceloader

import java.io.File

class ResourceLoaderConfig(val geckoDir: String, val cacheDir: File)
