package com.bytedance.ug.sdk.luckycat.lynx.behavior

import com.lynx.tasm.behavior.Behavior

/**
 * 内置ug行为组件需要实现的基础接口
 */
public interface ILuckyCatBehaviorCreator {
    /**
     *  创建基础的luckycat behavior 组件
     */
    public fun create(params: BehaviorCreateParams): List<Behavior>
}
