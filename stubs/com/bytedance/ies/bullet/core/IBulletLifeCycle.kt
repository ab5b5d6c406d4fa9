// Stand-in for the Bullet container framework: the listener of a container's loading life cycle.
package com.bytedance.ies.bullet.core

interface IBulletLifeCycle
