// Stands in for the LuckyCat SDK core's inject-data callback type, handed on with prefetched data.
package com.bytedance.ug.sdk.luckycat.container.inject;

public interface IInjectDataCallback {
}
