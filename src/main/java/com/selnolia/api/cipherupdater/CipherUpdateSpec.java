/*
 * Describes how to find, read and rewrite the encrypted properties of one bean type: its key, its
 * encrypted property names, their getters and setters, list iteration and queries.
 */
package com.selnolia.api.cipherupdater;

import com.selnolia.dataservices.DsQuery;

import java.lang.reflect.Method;
import java.util.Collection;

public interface CipherUpdateSpec {
    
    public String getBeanKeyName();
    public Collection getEncryptedPropertyNames();
    public Method findGetterFor( String property );
    public Method findSetterFor( String property );
    public DsQuery constructBasicQuery();
    public DsQuery constructSubsequentQuery( String keyName, Long startKey );
    public Method getListIteratorMethod();
    public String getKeyName();
    public Class getKeyType();
}
