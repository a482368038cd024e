// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.dataservices;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataServicesException;
import com.selnolia.api.dataservices.IDataList;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.preferences.Preferences;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the list beans: pages through the stored beans of one class over JDBC, ordered by their
 * key, decrypting encrypted columns on read and encrypting them under the current key on write.
 */
public abstract class DataListBean implements IDataList {
    private final Class m_beanClass;
    private List        m_beans = new ArrayList();
    private DataContext m_context;
    private DsQuery     m_query;
    private int         m_offset;
    private boolean     m_morePages;

    protected DataListBean( Class beanClass ) {
        m_beanClass = beanClass;
    }

    public void restore( DataContext context, IDsQuery query ) throws DataServicesException {
        m_context = context;
        m_query   = (DsQuery) query;
        m_offset  = 0;
        readPage();
    }

    public boolean morePages() {
        return m_morePages;
    }

    public void getNextPage() throws DataServicesException {
        m_offset += m_beans.size();
        readPage();
    }

    /**
     * The beans of the current page.
     */
    public Iterator getIterator() {
        return m_beans.iterator();
    }

    /**
     * Updates the changed properties of each bean by its key, then clears the marks.
     */
    public void persist( DataContext context ) throws DataServicesException {
        checkAccess( context );
        try ( Connection connection = connect() ) {
            for ( Iterator iterator = m_beans.iterator(); iterator.hasNext(); ) {
                DataBean bean = (DataBean) iterator.next();
                List changed = new ArrayList( bean.getChanged() );
                if ( changed.isEmpty() ) {
                    continue;
                }
                String sql = "UPDATE " + bean.getTable() + " SET " + String.join( " = ?, ", changed ) + " = ? WHERE " + bean.getKeyProperty() + " = ?";
                try ( PreparedStatement statement = connection.prepareStatement( sql ) ) {
                    for ( int i = 0; i < changed.size(); i++ ) {
                        String property = (String) changed.get( i );
                        Object value = bean.get( property );
                        if ( value != null && bean.isEncrypted( property ) ) {
                            value = Cipher.encrypt( (String) value );
                        }
                        statement.setObject( i + 1, value );
                    }
                    statement.setObject( changed.size() + 1, bean.get( bean.getKeyProperty() ) );
                    statement.executeUpdate();
                }
                bean.getChanged().clear();
            }
        } catch ( SQLException e ) {
            throw new DataServicesException( "Persist failed", e );
        }
    }

    /**
     * Reads the page at m_offset: at most the page size, and no more than the max results in all.
     */
    private void readPage() throws DataServicesException {
        checkAccess( m_context );
        DataBean prototype = newBean();
        List properties = prototype.getProperties();
        int left  = m_context.getMaxResults() == -1 ? Integer.MAX_VALUE : m_context.getMaxResults() - m_offset;
        int limit = m_context.getNumPerPage() < 0 ? left : Math.min( m_context.getNumPerPage(), left );
        String sql = "SELECT " + String.join( ", ", properties ) + " FROM " + prototype.getTable() + " WHERE " + m_query.getWhere()
            + " ORDER BY " + prototype.getKeyProperty() + " OFFSET ? ROWS";
        List beans = new ArrayList();
        try ( Connection connection = connect(); PreparedStatement statement = connection.prepareStatement( sql ) ) {
            statement.setObject( 1, m_query.getValue() );
            statement.setInt( 2, m_offset );
            ResultSet resultSet = statement.executeQuery();
            while ( beans.size() < limit && resultSet.next() ) {
                DataBean bean = newBean();
                for ( int i = 0; i < properties.size(); i++ ) {
                    String property = (String) properties.get( i );
                    Object value = resultSet.getObject( i + 1 );
                    if ( value != null && bean.isEncrypted( property ) ) {
                        value = Cipher.decrypt( (String) value );
                    }
                    bean.load( property, value );
                }
                beans.add( bean );
            }
            m_morePages = limit < left && resultSet.next();
        } catch ( SQLException e ) {
            throw new DataServicesException( "Restore failed", e );
        }
        m_beans = beans;
    }

    private DataBean newBean() throws DataServicesException {
        try {
            return (DataBean) m_beanClass.getDeclaredConstructor().newInstance();
        } catch ( ReflectiveOperationException e ) {
            throw new DataServicesException( "Cannot create bean: " + m_beanClass.getName(), e );
        }
    }

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection( Preferences.getPreferences().getString( "DataServices.DataSource.ENTERPRISE.ConnectString", "" ) );
    }

    /**
     * A stand-alone tool has no signed-in user, so only a context with the check off may read or write.
     */
    private static void checkAccess( DataContext context ) throws DataServicesException {
        if ( context.isAccessCheckEnabled() ) {
            throw new DataServicesException( "Access denied: no signed-in user" );
        }
    }
}
