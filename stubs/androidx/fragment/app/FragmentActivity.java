// Stands in for androidx.fragment's FragmentActivity (not served): an Activity with a lifecycle that tells its observers of its destroy.
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();
    private volatile Lifecycle.State state = Lifecycle.State.CREATED;

    private final Lifecycle lifecycle = new Lifecycle() {
        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            return state;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        state = Lifecycle.State.DESTROYED;
        for (LifecycleObserver observer : observers) {
            for (Method method : observer.getClass().getDeclaredMethods()) {
                androidx.lifecycle.OnLifecycleEvent event = method.getAnnotation(androidx.lifecycle.OnLifecycleEvent.class);
                if (event != null && event.value() == Lifecycle.Event.ON_DESTROY) {
                    try {
                        method.setAccessible(true);
                        method.invoke(observer);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
