// Stands in for androidx.fragment's FragmentActivity (not served): an Activity whose lifecycle keeps its observers.
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FragmentActivity extends Activity implements LifecycleOwner {
    private final List<LifecycleObserver> observers = new CopyOnWriteArrayList<>();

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
            // Always CREATED in this stub, unlike androidx FragmentActivity, whose lifecycle state
            // follows the activity.
            return State.CREATED;
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
