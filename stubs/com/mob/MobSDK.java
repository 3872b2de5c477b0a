// Stand-in for MobSDK / MobPush (com.mob), not served; no push cloud here: keeps tags and alias and lets a test deliver messages to the registered receivers.
package com.mob;

public class MobSDK {
    /** The last privacy-policy grant the app submitted; null until it submits one. */
    public static volatile Boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        submitPolicyGrantResult(granted, null);
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        // The grant is kept by the SDK itself.
        policyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
