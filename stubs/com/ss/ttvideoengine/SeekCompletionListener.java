// Stand-in for the TTVideoEngine video engine: hears whether a seek succeeded.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean success);
}
