// Stands in for the xbridge framework's source of the calling container's id.
package com.bytedance.ies.xbridge.api

interface IContainerIDProvider {
    fun provideContainerID(): String
}
