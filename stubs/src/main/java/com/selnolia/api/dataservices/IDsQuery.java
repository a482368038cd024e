// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

/**
 * A query that selects stored beans; QueryHelper builds one.
 */
public interface IDsQuery {
}
