/*
 * Tests the cipher update against an H2 database that is reseeded before every test.
 * updateAndCheck snapshots a table, runs CipherUpdater for one bean and key property, then
 * compares every cell after the run with the same cell before it. It returns the updater's count,
 * which each test matches against its expected number. The other tests check that construction
 * refuses an unknown bean or key, and that BeanAnalyzer keeps only matching getter and setter
 * pairs.
 */
package com.selnolia.api.cipherupdater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnolia.api.preferences.StandAloneInitHelper;
import com.selnolia.bean.simple.UserBean;
import com.selnolia.bean.simple.UserListBean;
import com.selnolia.dataservices.Cipher;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the cipher update against an in-memory H2 seeded with stubs/enterprise.sql; the test init
 * file pages by 2, so the 3 users take two pages.
 */
class CipherUpdaterTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the data seeded here is still there when rows opens its own connections.
     */
    private static final String URL = "jdbc:h2:mem:enterprise;DB_CLOSE_DELAY=-1";

    @BeforeEach
    void seed() throws Exception {
        // Loads the test init file's preference entries into the process-wide Preferences before
        // the script runs, so later reads in the test find them.
        new StandAloneInitHelper().init( "com/selnolia/cipherupdater/test-init.xml" );
        // The script path is relative, so it resolves against the working directory and the tests
        // must run from the project root.
        try ( Connection connection = DriverManager.getConnection( URL ); FileReader script = new FileReader( "stubs/enterprise.sql" ) ) {
            RunScript.execute( connection, script );
        }
    }

    /**
     * Ordering by the first column lets a before and an after snapshot be matched row by row by
     * index.
     */
    private static List<List<Object>> rows( String table ) throws Exception {
        List<List<Object>> rows = new ArrayList<>();
        try ( Connection connection = DriverManager.getConnection( URL );
              ResultSet resultSet = connection.createStatement().executeQuery( "SELECT * FROM " + table + " ORDER BY 1" ) ) {
            while ( resultSet.next() ) {
                List<Object> row = new ArrayList<>();
                for ( int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++ ) {
                    row.add( resultSet.getObject( i ) );
                }
                rows.add( row );
            }
        }
        return rows;
    }

    /**
     * Updates the bean's table and checks that each encrypted value is now under k2 with its
     * plaintext kept, and every other value, nulls included, is untouched. Returns the count.
     */
    private static int updateAndCheck( String beanName, String keyName, String table, Set<Integer> encryptedColumns ) throws Exception {
        List<List<Object>> before = rows( table );
        CipherUpdater cipherUpdater = new CipherUpdater( beanName, keyName );
        assertNull( cipherUpdater.updateCiphers() );
        List<List<Object>> after = rows( table );
        // An equal row count shows the update added and removed no rows.
        assertEquals( before.size(), after.size() );
        for ( int row = 0; row < before.size(); row++ ) {
            for ( int column = 0; column < before.get( row ).size(); column++ ) {
                Object old = before.get( row ).get( column );
                Object now = after.get( row ).get( column );
                // encryptedColumns holds 0-based indexes into the SELECT * columns. A null value
                // takes the else branch, so a null, such as Bob's Ssn, must stay null.
                if ( old != null && encryptedColumns.contains( column ) ) {
                    // The rewritten value must carry k2 as the key id in front of its colon. The
                    // value itself is the failure message.
                    assertTrue( ( (String) now ).startsWith( "k2:" ), (String) now );
                    // Decrypting both values, each under the key its own id names, shows the
                    // plaintext survived the change of key.
                    assertEquals( Cipher.decrypt( (String) old ), Cipher.decrypt( (String) now ) );
                } else {
                    assertEquals( old, now );
                }
            }
        }
        return cipherUpdater.getCount();
    }

    @Test
    void rewritesEveryEncryptedUserPropertyAcrossPages() throws Exception {
        // 3 users times 2 encrypted properties; Bob's Ssn is null and stays so.
        assertEquals( 6, updateAndCheck( "UserBean", "userId", "USERS", Set.of( 2, 3 ) ) );
    }

    @Test
    void rewritesBeansWithAStringKey() throws Exception {
        // The key is passed as alias, while the bean's property is Alias; the message checked in
        // the next test shows the updater capitalizes the name.
        assertEquals( 2, updateAndCheck( "ApiKeyBean", "alias", "API_KEYS", Set.of( 1 ) ) );
    }

    @Test
    void refusesAMissingBeanClassOrKeyProperty() {
        assertThrows( CipherUpdaterException.class, () -> new CipherUpdater( "NoSuchBean", "id" ) );
        // The missing key is reported with its first letter capitalized, as noSuchKey becomes
        // NoSuchKey.
        BeanConstructionException e = assertThrows( BeanConstructionException.class, () -> new CipherUpdater( "UserBean", "noSuchKey" ) );
        assertEquals( "Key property not found: NoSuchKey", e.getMessage() );
    }

    /**
     * Name has a getter and a setter of the same type. Age returns int but sets long, so the
     * analyzer keeps only Name.
     */
    public static class OddBean {
        public String getName() {
            return null;
        }
        public void setName( String name ) {
        }
        public int getAge() {
            return 0;
        }
        public void setAge( long age ) {
        }
    }

    @Test
    void analyzerKeepsGetterSetterPairsAndFindsEncryptedProperties() throws Exception {
        assertEquals( Set.of( "Name" ), BeanAnalyzer.getBeanPropertyMap( OddBean.class ).keySet() );
        BeanAnalyzer analyzer = new BeanAnalyzer( UserBean.class, UserListBean.class, "UserId" );
        // Comparing as sets makes the check independent of the order in which the names are
        // returned.
        assertEquals( Set.of( "Password", "Ssn" ), new HashSet( analyzer.getEncryptedPropertyNames() ) );
    }
}
