// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

/**
 * A stored bean.
 */
public interface IData {
    public IMetadata getMetadata( String propertyName );
}
