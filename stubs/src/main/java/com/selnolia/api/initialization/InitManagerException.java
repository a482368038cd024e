// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.initialization;

/**
 * Thrown when the platform cannot be initialized from its init file.
 */
public class InitManagerException extends Exception {
    public InitManagerException( String message, Throwable cause ) {
        super( message, cause );
    }
}
