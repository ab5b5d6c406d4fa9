// Stand-in for the Bullet container framework: what a bid hands to its services.
package com.bytedance.ies.bullet.service.base.api

interface IServiceToken {
    val serviceContext: IServiceContext
    val bid: String
}
