// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.dataservices;

import com.selnolia.api.dataservices.IDsQuery;

/**
 * A where clause on one bean property, whose value goes in as a JDBC parameter.
 */
public class DsQuery implements IDsQuery {
    /**
     * SQL operators by number; 5 is "not equal".
     */
    private static final String [] OPERATORS = { "=", "<", "<=", ">", ">=", "<>" };
    private final String m_property;
    private final String m_operator;
    private final Object m_value;

    public DsQuery( String property, int operator, Object value ) {
        m_property = property;
        m_operator = OPERATORS[ operator ];
        m_value    = value;
    }

    /**
     * The condition with one parameter; properties are stored in columns of the same name.
     */
    String getWhere() {
        return m_property + " " + m_operator + " ?";
    }

    Object getValue() {
        return m_value;
    }
}
