// Stand-in for the host app's experiment framework: a plug-in's mock model JSON.
package com.bytedance.ies.abmock.datacenter.plugin;

public class BasePluginMockModelJson {
}
