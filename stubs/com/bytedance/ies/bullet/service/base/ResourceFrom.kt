// Stand-in for the Bullet container framework: where a loaded resource came from.
package com.bytedance.ies.bullet.service.base

enum class ResourceFrom { GECKO, BUILTIN, CDN, LOCAL_FILE, PRELOAD }
