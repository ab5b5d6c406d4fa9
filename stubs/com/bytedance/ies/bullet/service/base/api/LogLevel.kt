// Stand-in for the Bullet container framework: log levels.
package com.bytedance.ies.bullet.service.base.api

enum class LogLevel { V, D, I, W, E }
