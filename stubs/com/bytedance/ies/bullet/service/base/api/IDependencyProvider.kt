// Stand-in for the Bullet container framework: extra dependencies handed to services.
package com.bytedance.ies.bullet.service.base.api

interface IDependencyProvider
