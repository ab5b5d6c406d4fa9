// Stand-in for the prefetch library's ILocalStorage: where the host keeps prefetched results.
package com.bytedance.ies.tools.prefetch;

import java.util.Collection;

public interface ILocalStorage {
    String getString(String key);

    Collection<String> getStringSet(String key);

    void putString(String key, String value);

    void putStringSet(String key, Collection<String> value);

    void remove(String key);

    void removeAll();
}
