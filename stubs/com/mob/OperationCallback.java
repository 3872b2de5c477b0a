// Stand-in for MobSDK / MobPush (com.mob), not served; no push cloud here: keeps tags and alias and lets a test deliver messages to the registered receivers.
package com.mob;

public interface OperationCallback<T> {
    void onComplete(T data);

    void onFailure(Throwable t);
}
