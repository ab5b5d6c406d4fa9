// Stand-in for the Bullet container framework: the Lynx kit service that a bid initialises.
package com.bytedance.ies.bullet.service.base.lynx

import com.bytedance.ies.bullet.service.base.api.IServiceToken

interface ILynxKitService {
    fun initKit(token: IServiceToken)
}
