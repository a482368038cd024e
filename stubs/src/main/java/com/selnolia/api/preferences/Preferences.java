// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.preferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The shared preference entries, loaded by StandAloneInitHelper.
 */
public class Preferences {
    private static final Preferences m_instance = new Preferences();
    private final Map m_values = new HashMap();

    public static Preferences getPreferences() {
        return m_instance;
    }

    public synchronized String getString( String key, String defaultValue ) {
        String value = (String) m_values.get( key );
        return value != null ? value : defaultValue;
    }

    synchronized void put( String key, String value ) {
        m_values.put( key, value );
    }
}
