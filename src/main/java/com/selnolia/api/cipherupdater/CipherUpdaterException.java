/*
 * Checked base exception for the cipher updater; Main catches it, and its subclasses mark bean
 * construction and data access failures.
 */
package com.selnolia.api.cipherupdater;

public class CipherUpdaterException extends Exception {
    public CipherUpdaterException( Throwable cause ) {
        super( cause );
    }
    public CipherUpdaterException( String message ) {
        super( message );
    }
    public CipherUpdaterException( String message, Throwable cause ) {
        super( message, cause );
    }
}
