/*
 * Signals a failure to build a bean or to use it through reflection; it wraps an exception or
 * carries a message.
 */
package com.selnolia.api.cipherupdater;

public class BeanConstructionException extends CipherUpdaterException {
    public BeanConstructionException( Exception e ) {
        super ( e );
    }
    public BeanConstructionException( String message ) {
        super ( message );
    }
}
