/*
 * Wraps a data services failure so that callers can catch it as a CipherUpdaterException.
 */
package com.selnolia.api.cipherupdater;

import com.selnolia.api.dataservices.DataServicesException;

public class CipherDataAccessException extends CipherUpdaterException {
    public CipherDataAccessException( DataServicesException e ) {
        super( e );
    }
}
