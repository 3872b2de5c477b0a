/*
 * Detects repeated operations by key: o.toString(), or a method name from the current stack trace
 * when o is null. Up to 20 OneClick entries are kept in a LimitQueue, and the decision is
 * delegated to the matching entry's check.
 */
package com.alrelix.iotandroid.utils.butterknife;

public class AntiShake {
    private static LimitQueue<OneClick> queue = new LimitQueue<>(20); // 限制大小的队列

    public static boolean check(Object o) {   // 判断短时间内是否重复操作
        String key;
        if (o == null) {
            key = Thread.currentThread().getStackTrace()[2].getMethodName();
        } else {
            key = o.toString();
        }
        // An existing entry for the key is reused so its check sees earlier calls; only unseen
        // keys get a new entry.
        for (OneClick oneClick : queue.getArrayList()) {
            if (oneClick.getMethodName().equals(key)) {
                return oneClick.check();
            }
        }
        OneClick oneClick = new OneClick(key);
        queue.offer(oneClick);
        return oneClick.check();
    }

}
