// Stand-in for the Bullet container framework: the Lynx kit service that a bid initialises.
package com.bytedance.ies.bullet.service.base.lynx

import com.bytedance.ies.bullet.service.base.IKitViewService
import com.bytedance.ies.bullet.service.base.api.IServiceToken
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter

interface ILynxKitService {
    fun initKit(token: IServiceToken)

    fun ready(): Boolean = false

    fun getBid(): String = ServiceCenter.DEFAULT_BID

    fun createKitView(token: IServiceToken): IKitViewService? = null
}
