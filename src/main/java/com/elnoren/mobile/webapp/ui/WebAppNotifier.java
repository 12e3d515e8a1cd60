/*
 * A single process-wide listener list. notifyChange calls every registered listener in
 * registration order with the given code.
 */
package com.elnoren.mobile.webapp.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the open web pages that the app's data changed.
 */
public class WebAppNotifier {
    public interface OnChangeListener {
        void onChange(int what);
    }

    static final WebAppNotifier instance = new WebAppNotifier();
    /**
     * Registering the same listener twice adds it twice, and unregister removes one entry.
     */
    final List<OnChangeListener> listeners = new ArrayList<OnChangeListener>();

    public static WebAppNotifier getInstance() {
        return instance;
    }

    public void register(OnChangeListener listener) {
        listeners.add(listener);
    }

    public void unregister(OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChange(int what) {
        // Iterates over a copy, so a listener may unregister itself during its call.
        for (OnChangeListener listener : new ArrayList<OnChangeListener>(listeners)) {
            listener.onChange(what);
        }
    }
}
