/*
 * Keeps an ordered list of two-argument callbacks and passes each key and value pair to them in
 * registration order. Registration appends, so the same callback may appear twice and is then
 * called twice per notification.
 */
package com.tormefen.kialife.observer;

import android.util.Log;

import com.tormefen.kialife.callback.BiCallback;

import java.util.ArrayList;

public class ObserverRegistry {
    ArrayList<BiCallback> observers = new ArrayList<>();

    public ObserverRegistry() {

    }

    public void registerObserver(BiCallback observer) {
        observers.add(observer);
        Log.e("registerObserver", "count::  "+observers.size());
    }

    public void unregisterObserver(BiCallback observer) {
        // indexOf matches by equals, and only the first matching entry is removed.
        int index = observers.indexOf(observer);
        if (index >= 0) {
            observers.remove(index);
        }
        Log.e("registerObserver", "count::  "+observers.size());
    }

    public void notifyObservers(Object key, Object value) {
        Log.e("notifyObservers", "count::  "+observers.size());
        for (int i=0; i<observers.size(); i++) {
            observers.get(i).call(key, value);
        }
    }
}
