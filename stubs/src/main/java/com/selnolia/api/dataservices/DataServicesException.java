// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

/**
 * A failure of the data services: storage, cipher or access.
 */
public class DataServicesException extends Exception {
    public DataServicesException( String message ) {
        super( message );
    }
    public DataServicesException( String message, Throwable cause ) {
        super( message, cause );
    }
}
