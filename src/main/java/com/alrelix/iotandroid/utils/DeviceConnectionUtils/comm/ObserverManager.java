/*
 * Holds the one shared list of Observers for BLE disconnects and passes each disconnect to them in
 * registration order.
 */
package com.alrelix.iotandroid.utils.DeviceConnectionUtils.comm;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The one Observable of BLE disconnects: DeviceConnetcitonUtls registers itself and
 * notifyObserver tells every registered Observer which device went away.
 */
public class ObserverManager implements Observable {
    private static final ObserverManager instance = new ObserverManager();

    private final List<Observer> observers = new ArrayList<>();

    public static ObserverManager getInstance() {
        return instance;
    }

    @Override
    public void addObserver(Observer observer) {
        // Duplicate registrations are ignored, so each observer hears each disconnect once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void deleteObserver(Observer observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObserver(BleDevice device) {
        // Iterates a copy, so an observer may register or unregister during its callback without a
        // ConcurrentModificationException.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.disConnected(device);
        }
    }
}
