/*
 * Uses reflection to pair each bean property with its public getter and setter, and asks a fresh
 * bean instance for each property's metadata to collect the names marked two-way encrypted. The
 * constructor must run its steps in order: analyzeBean fills the property map, the key property is
 * looked up in that map, and then the list class is checked for a getIterator method. The results
 * are read back through the CipherUpdateSpec methods, which CipherUpdater uses to read and rewrite
 * each encrypted value.
 */
package com.selnolia.api.cipherupdater;

import com.selnolia.api.dataservices.IData;
import com.selnolia.api.dataservices.IMetadata;
import com.selnolia.dataservices.DsQuery;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Finds the bean properties of a bean class and the ones that are two-way encrypted.
 */
public class BeanAnalyzer implements CipherUpdateSpec {
    private static Logger m_log = LogManager.getLogger( BeanAnalyzer.class );
    final   Class m_beanClass;
    final   Class m_listClass;
    private String m_keyName;
    private BeanProperty        m_keyProperty = null;
    /**
     * Keyed by the part of the getter name after "get", e.g. "Name" for getName; analyzeBean fills
     * it once, during construction.
     */
    private Map                 m_propertyMap;
    /**
     * Holds a property name with its public getter and the public setter whose single parameter
     * type equals the getter's return type.
     */
    static class BeanProperty {
        private final String m_name;
        private final Method m_getter;
        private final Method m_setter;
        public BeanProperty( String name, Method getter, Method setter ) {
            m_getter = getter;
            m_name   = name;
            m_setter = setter;
        }
        public Method getGetter() {
            return m_getter;
        }
        public String getName() {
            return m_name;
        }
        public Method getSetter() {
            return m_setter;
        }
    }
    /**
     * Holds only keys of m_propertyMap, so every name here resolves to a getter and a setter.
     */
    private Collection          m_encryptedPropertyNames = new HashSet();
    private Method              m_listIteratorMethod = null;

    public BeanAnalyzer( Class beanClass, Class listClass, String keyName ) throws BeanConstructionException {
        m_beanClass = beanClass;
        m_listClass = listClass;
        m_keyName   = keyName;
        analyzeBean();
        // Needs m_propertyMap, so it must follow analyzeBean; keyName has to be spelled as in the
        // map, e.g. "Id" for getId.
        m_keyProperty = (BeanProperty) m_propertyMap.get ( keyName );
        if ( m_keyProperty == null ) {
            throw new BeanConstructionException( "Key property not found: " + m_keyName );
        }
        // Runs only after the key check passes, so a missing key is reported before any list class
        // problem.
        analyzeListClass();
    }

    /**
     * Needs a public no-argument constructor on the bean class; a property whose metadata is null
     * is logged and treated as not encrypted.
     */
    void analyzeBean() throws BeanConstructionException {
        try {
            IData bean = (IData) m_beanClass.newInstance();
            m_propertyMap = getBeanPropertyMap ( m_beanClass );
            for ( Iterator iterator = m_propertyMap.values().iterator(); iterator.hasNext();  ) {
                BeanProperty beanProperty = (BeanProperty) iterator.next();
                String name = beanProperty.getName();
                IMetadata metadata = bean.getMetadata( name );
                if ( metadata != null ) {
                    if ( metadata.isTwoWayEncrypted() ) {
                        m_log.info( "Found encrypted property: " + name );
                        m_encryptedPropertyNames.add ( name );
                    }
                } else {
                    m_log.error( "Metadata for property is null: " + name );
                }

            }
        } catch ( InstantiationException e ) {
            throw new BeanConstructionException( e );
        } catch ( IllegalAccessException e ) {
            throw new BeanConstructionException( e );
        }
    }
    
    /**
     * Pairs each public method named "get" plus at least one character with a public setter named
     * "set" plus the same suffix that takes the getter's return type: getName returning String
     * pairs with setName(String) as property "Name". Getters without such a setter are skipped,
     * and a later method with the same name replaces an earlier entry.
     */
    static Map getBeanPropertyMap ( Class myClass ) {
        Map result = new HashMap ();
        Method [] methods = myClass.getMethods(); 
        if ( m_log.isDebugEnabled() ) {
            m_log.debug( "Found " + methods.length + " methods in bean class " + myClass );
        }
        for ( int i = 0; i < methods.length; i++ ) {
            Method method = methods[i];
            Class returnType = method.getReturnType();
            String name = method.getName();
            if ( name.startsWith( "get" ) && name.length() > 3 ) {
                Method setter = null;
                //TODO: handle "isfields""
                String setterName = "s" + name.substring(1);
                try {
                    setter = myClass.getMethod( setterName, new Class [] { returnType } );
                    String propertyName = name.substring( 3 );
                    if ( m_log.isDebugEnabled() ) {
                        m_log.debug( "Found bean property: " + propertyName );
                    }
                    result.put( propertyName, new BeanProperty ( propertyName, method, setter ) );
                } catch ( NoSuchMethodException ex ) {
                    if ( m_log.isDebugEnabled() ) {
                        m_log.debug( "Found getter without setterName in bean: " + myClass.getName() + " Getter=" + name );
                    }
                }
            }
        }
        return result;
    }
    
    public String getKeyName() {
        return m_keyProperty.getName();
    }

    public Class getKeyType() {
        return m_keyProperty.getGetter().getReturnType();
    }

    public String getBeanKeyName() {
        throw new UnsupportedOperationException();
    }

    public Collection getEncryptedPropertyNames() {
        return m_encryptedPropertyNames;
    }

    /**
     * Returns null for a name that is not a bean property; names from getEncryptedPropertyNames
     * always resolve.
     */
    public Method findGetterFor( String property ) {
        Method method = null;
        BeanProperty beanProperty = (BeanProperty) m_propertyMap.get( property );
        if ( beanProperty != null ) {
            method = beanProperty.getGetter();
        }
        return method;
    }

    public Method findSetterFor( String property ) {
        Method method = null;
        BeanProperty beanProperty = (BeanProperty) m_propertyMap.get( property );
        if ( beanProperty != null ) {
            method = beanProperty.getSetter();
        }
        return method;
    }

    /**
     * Returns null; CipherUpdater builds its own query with QueryHelper and does not call this.
     */
    public DsQuery constructBasicQuery() {
        return null;
    }

    public DsQuery constructSubsequentQuery( String keyName, Long startKey ) {
        return null;
    }

    public Method getListIteratorMethod() {
        return m_listIteratorMethod;
    }

    /**
     * Requires a public no-argument getIterator on the list class; if it is missing, the
     * constructor throws the unchecked IllegalArgumentException rather than
     * BeanConstructionException.
     */
    void analyzeListClass() {
        try {
            m_listIteratorMethod = m_listClass.getMethod( "getIterator", new Class [] {} );  
            if ( m_log.isDebugEnabled() ) {
                m_log.debug( "Found iterator for class: " + m_listClass );
            }
        } catch ( NoSuchMethodException e ) {
            throw new IllegalArgumentException( "Unexpected list bean class: " + m_listClass.getName() );
        }
    }
}
