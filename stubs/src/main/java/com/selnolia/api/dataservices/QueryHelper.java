// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

import com.selnolia.dataservices.DsQuery;

/**
 * Builds queries for IDataList.restore.
 */
public class QueryHelper {
    /**
     * A where clause comparing one bean property with a value; the operators are those of DsQuery.
     */
    public static IDsQuery newWhereClause( String property, int operator, Object value ) {
        return new DsQuery( property, operator, value );
    }
}
