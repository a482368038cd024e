// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

/**
 * A paged list of stored beans of one class.
 */
public interface IDataList {
    public void restore( DataContext context, IDsQuery query ) throws DataServicesException;
    public boolean morePages();
    public void getNextPage() throws DataServicesException;
    public void persist( DataContext context ) throws DataServicesException;
}
