// Stand-in for the prefetch library's IConfigProvider: the raw config strings the host gives.
package com.bytedance.ies.tools.prefetch;

import java.util.List;

public interface IConfigProvider {
    List<String> getConfigString();
}
