/*
 * Mock model JSON class that adds nothing and inherits all behavior from its base.
 */
package com.ss.android.ugc.aweme.luckycat.abmock;

import com.bytedance.ies.abmock.datacenter.plugin.BasePluginMockModelJson;

public class PluginMockModelJsonImpl extends BasePluginMockModelJson {
}
