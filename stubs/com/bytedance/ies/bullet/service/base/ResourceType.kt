// Stand-in for the Bullet container framework: how a loaded resource is stored.
package com.bytedance.ies.bullet.service.base

enum class ResourceType { DISK, ASSET }
