/*
 * Loads a bean class and its matching list bean class by name, and lets BeanAnalyzer find the key
 * and the two-way encrypted properties. It then reads every stored bean page by page, writes each
 * non-null encrypted value back through its setter and persists the page. updateCiphers drives the
 * paging, and updateCipherPage does the work for each bean, counting visits in m_count, which
 * getCount reports afterwards.
 */
package com.selnolia.api.cipherupdater;

import com.selnolia.api.dataservices.DataContext;
import com.selnolia.api.dataservices.DataServicesException;
import com.selnolia.api.dataservices.IData;
import com.selnolia.api.dataservices.IDataList;
import com.selnolia.api.dataservices.IDsQuery;
import com.selnolia.api.dataservices.QueryHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Rewrites every encrypted property of all instances of a bean class.
 */
public class CipherUpdater {
    private static Logger m_log = LogManager.getLogger( CipherUpdater.class );
    protected static final String BEAN_PACKAGE_NAME   = "com.selnolia.bean.simple.";
    protected static final String BEAN_SUFFIX         = "Bean";
    protected static final String LIST_BEAN_SUFFIX    = "ListBean";
    /**
     * Used as the comparison value of the restore query when the key type does not accept a Long.
     */
    protected static final String HIGHLY_UNLIKELY_KEY_STRING = "HighlyUnlikelyString123456789";
    private final String m_beanClassName;
    private final String m_listBeanClassName;
    private final Class m_listClass;
    private final Class m_beanClass;
    private final CipherUpdateSpec m_spec;
    private Date    m_startTime;
    private long    m_startMilli = 0;
    private String  m_keyName;
    /**
     * Incremented once per bean for each encrypted property, not once per bean.
     */
    private int m_count = 0;
    protected static final long HIGHLY_UNLIKELY_KEY_LONG = Long.MIN_VALUE;

    /**
     * A name without a dot gets the default package: "Foo" becomes
     * "com.selnolia.bean.simple.Foo". An empty keyName throws at charAt.
     */
    public CipherUpdater( String className, String keyName ) throws CipherUpdaterException {


        if ( className.indexOf( "." ) < 0 ) {
            className = BEAN_PACKAGE_NAME + className;
        }
        m_beanClassName   = className;

        // Capitalizes the key so that it matches BeanAnalyzer's property names: "id" becomes "Id",
        // as derived from getId.
        if ( Character.isLowerCase( keyName.charAt( 0 ) ) ) {
            keyName = keyName.substring( 0, 1 ).toUpperCase() + keyName.substring( 1 );
        }
        m_keyName = keyName;

        try {
            m_beanClass = Class.forName( m_beanClassName );
        } catch ( ClassNotFoundException e ) {
            throw new CipherUpdaterException( "Failed to construct bean class: " + m_beanClassName, e );
        }
        // UserBean becomes UserListBean; a name without the suffix, such as Foo, becomes
        // FooListBean.
        if ( m_beanClassName.endsWith( BEAN_SUFFIX ) ) {
            m_listBeanClassName = m_beanClassName.substring(0, m_beanClassName.length() - BEAN_SUFFIX.length() ) + LIST_BEAN_SUFFIX;
        } else {
            m_listBeanClassName = m_beanClassName + LIST_BEAN_SUFFIX;
        }
        try {
            m_listClass = Class.forName( m_listBeanClassName );
        } catch ( ClassNotFoundException e ) {
            throw new CipherUpdaterException( "Failed to construct bean class: " + m_beanClassName, e );
        }
        m_spec = new BeanAnalyzer( m_beanClass, m_listClass, m_keyName );
    }

    public int getCount() {
        return m_count;
    }

    public IData updateCiphers() throws CipherUpdaterException {
        try {
    		DataContext dataContext   = new DataContext();
        dataContext.disableAccessCheck();
    		dataContext.setNormalPagination();
    		// A negative page size is replaced by 1000 rows per page.
    		if(dataContext.getNumPerPage()<0) dataContext.setNumPerPage(1000);
    		dataContext.setMaxResults(-1);

            IDataList listBean = (IDataList) m_listClass.newInstance();
            Object badValue = null;
            // True for a Long key and for its supertypes, such as Number or Object; any other key
            // type gets the string value.
            if ( m_spec.getKeyType().isAssignableFrom( Long.class ) ) {
                badValue = new Long( HIGHLY_UNLIKELY_KEY_LONG );
            } else {
                badValue = HIGHLY_UNLIKELY_KEY_STRING;  // Reasonable string
            }

            // Builds the restore query from the key name, condition code 5 and badValue;
            // QueryHelper defines what 5 means.
            IDsQuery dsQuery  = QueryHelper.newWhereClause( m_keyName, 5, badValue );
    		listBean.restore( dataContext, dsQuery );
            int i = 0;

            // Starts the clock read by the elapsed-time log below.
            startTimer();
            m_log.info( "Page " + i++ );
            Collection propertyNames = m_spec.getEncryptedPropertyNames();
            IData lastBean = updateCipherPage( listBean, propertyNames );
            // updateCipherPage returns null unless haveTimedOut is true, which it never is here,
            // so paging runs until morePages is false.
            while ( lastBean == null && listBean.morePages() ) {
                m_log.info( "Page " + i++ );
                listBean.getNextPage();
                lastBean = updateCipherPage( listBean, propertyNames );
            }
            m_log.info( "Elapsed time: " + ( (new Date()).getTime() - m_startMilli ) + "msec." );
            return lastBean;
        } catch (DataServicesException e) {
            throw new CipherDataAccessException ( e );
        } catch ( InstantiationException e ) {
            throw new BeanConstructionException( e );
        } catch ( IllegalAccessException e ) {
            throw new BeanConstructionException( e );
        }
    }

    /**
     * For each encrypted property it walks the whole page again through getIterator, so a page
     * with 100 beans and 2 encrypted properties adds 200 to m_count. The getter result is cast to
     * String, so encrypted properties must be String-typed. Reflection failures are rethrown as
     * BeanConstructionException.
     */
    private IData updateCipherPage( IDataList listBean, Collection encryptedPropertyNames ) throws DataServicesException, BeanConstructionException {
        IData dataBean = null;
        try {
            for ( Iterator propertyNameIterator = encryptedPropertyNames.iterator(); propertyNameIterator.hasNext(); ) {
                String name = (String) propertyNameIterator.next();
                for ( Iterator iterator = (Iterator) m_spec.getListIteratorMethod().invoke( listBean ); iterator.hasNext(); ) {
                    dataBean = (IData) iterator.next();
                    m_count++;
                    if ( m_log.isDebugEnabled() ) {
                        m_log.debug( "Handling dataBean " + m_count );
                    }

                    Method getter = m_spec.findGetterFor( name );
                    Method setter = m_spec.findSetterFor( name );
                    String value = (String) getter.invoke( dataBean );
                    // Null values are left alone, and no dummy value is written for them.
                    if ( value != null ) {
                        // set a dummy value first, then the real value again
                        setter.invoke( dataBean, "dummy" );
                        setter.invoke( dataBean, value );
                    }
                }
            }
            // The page is persisted once, after every property of every bean on it has been
            // rewritten, with access checks off as in updateCiphers.
            DataContext dataContext   = new DataContext();
            dataContext.disableAccessCheck();
            listBean.persist( dataContext );

        } catch ( IllegalAccessException e ) {
            throw new BeanConstructionException( e );
        } catch ( InvocationTargetException e ) {
            throw new BeanConstructionException( e );
        }
        // Returning a bean would stop paging early; since haveTimedOut is false, this method
        // returns null.
        if ( haveTimedOut() ) {
            return dataBean;
        }
        return null;
    }

    void startTimer() {
        m_startTime = new Date();
        m_startMilli = m_startTime.getTime();
    }

    boolean haveTimedOut() {
        return false;
    }
}
