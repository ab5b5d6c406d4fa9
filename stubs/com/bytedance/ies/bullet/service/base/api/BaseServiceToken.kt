// Stand-in for the Bullet container framework: a bid with the context its services run in.
package com.bytedance.ies.bullet.service.base.api

class BaseServiceToken(override val bid: String, override val serviceContext: IServiceContext) : IServiceToken
