// Stands in for the LuckyCat SDK core's strong-reference holder: keeps objects alive until removed.
package com.bytedance.ug.sdk.luckycat.impl.reference;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class SimpleStrongRefContainer {
    private final Set<Object> refs = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public void putToStrongRefContainer(Object object) {
        if (object != null) {
            refs.add(object);
        }
    }

    public void removeFromStrongRefContainer(Object object) {
        refs.remove(object);
    }
}
