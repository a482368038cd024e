// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.dataservices;

import com.selnolia.api.preferences.Preferences;

/**
 * How a restore or persist runs: access check, page size and result limit.
 */
public class DataContext {
    private boolean m_accessCheck = true;
    private int     m_numPerPage  = -1;
    private int     m_maxResults  = -1;

    /**
     * Without a signed-in user the access check refuses every read and write.
     */
    public void disableAccessCheck() {
        m_accessCheck = false;
    }

    public boolean isAccessCheckEnabled() {
        return m_accessCheck;
    }

    /**
     * Pages by the preference DataServices.General.NumPerCachePage; below zero when it is unset.
     */
    public void setNormalPagination() {
        m_numPerPage = Integer.parseInt( Preferences.getPreferences().getString( "DataServices.General.NumPerCachePage", "-1" ) );
    }

    /**
     * Below zero means no page limit.
     */
    public int getNumPerPage() {
        return m_numPerPage;
    }

    public void setNumPerPage( int numPerPage ) {
        m_numPerPage = numPerPage;
    }

    /**
     * -1 means no limit.
     */
    public int getMaxResults() {
        return m_maxResults;
    }

    public void setMaxResults( int maxResults ) {
        m_maxResults = maxResults;
    }
}
