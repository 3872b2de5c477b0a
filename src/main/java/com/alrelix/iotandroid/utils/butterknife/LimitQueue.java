package com.alrelix.iotandroid.utils.butterknife;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A queue of at most limit elements: offering one more drops the oldest.
 */
public class LimitQueue<E> {
    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public void offer(E e) {
        if (queue.size() >= limit) {
            queue.poll();
        }
        queue.offer(e);
    }

    /**
     * A copy of the elements, oldest first.
     */
    public List<E> getArrayList() {
        return new ArrayList<>(queue);
    }
}
