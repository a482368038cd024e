// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.dataservices;

import com.selnolia.api.dataservices.IData;
import com.selnolia.api.dataservices.IMetadata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Base of the stored beans: property values by name, stored in the bean's table under columns of
 * the same names. A setter that changes a value marks the property changed for DataListBean.persist.
 */
public abstract class DataBean implements IData {
    private final String m_table;
    private final String m_keyProperty;
    private final List   m_properties;
    private final List   m_encryptedProperties;
    private final Map    m_values  = new HashMap();
    private final Set    m_changed = new HashSet();

    protected DataBean( String table, String keyProperty, String [] properties, String [] encryptedProperties ) {
        m_table               = table;
        m_keyProperty         = keyProperty;
        m_properties          = Arrays.asList( properties );
        m_encryptedProperties = Arrays.asList( encryptedProperties );
    }

    /**
     * Returns null for a name that is not one of the bean's properties.
     */
    public IMetadata getMetadata( String propertyName ) {
        if ( !m_properties.contains( propertyName ) ) {
            return null;
        }
        boolean encrypted = isEncrypted( propertyName );
        return () -> encrypted;
    }

    protected Object get( String property ) {
        return m_values.get( property );
    }

    protected void set( String property, Object value ) {
        if ( !Objects.equals( m_values.put( property, value ), value ) ) {
            m_changed.add( property );
        }
    }

    /**
     * Sets a value as read from storage, without marking it changed.
     */
    void load( String property, Object value ) {
        m_values.put( property, value );
    }

    String getTable() {
        return m_table;
    }

    String getKeyProperty() {
        return m_keyProperty;
    }

    List getProperties() {
        return m_properties;
    }

    boolean isEncrypted( String property ) {
        return m_encryptedProperties.contains( property );
    }

    Set getChanged() {
        return m_changed;
    }
}
