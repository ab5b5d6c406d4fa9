// Stand-in for the Bullet container framework: an empty dependency provider.
package com.bytedance.ies.bullet.service.base.impl

import com.bytedance.ies.bullet.service.base.api.IDependencyProvider

open class DefaultDependencyProvider : IDependencyProvider
