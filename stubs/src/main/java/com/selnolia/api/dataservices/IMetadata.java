// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

/**
 * What the data services know of one bean property.
 */
public interface IMetadata {
    public boolean isTwoWayEncrypted();
}
