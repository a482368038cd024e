// Stand-in for the application's own bean: a small working sample so the tool builds and runs.
package com.selnolia.bean.simple;

import com.selnolia.dataservices.DataBean;

/**
 * A user, stored in USERS; Password and Ssn are two-way encrypted.
 */
public class UserBean extends DataBean {
    public UserBean() {
        super( "USERS", "UserId", new String [] { "UserId", "Name", "Password", "Ssn" }, new String [] { "Password", "Ssn" } );
    }

    public Long getUserId() {
        return (Long) get( "UserId" );
    }

    public void setUserId( Long userId ) {
        set( "UserId", userId );
    }

    public String getName() {
        return (String) get( "Name" );
    }

    public void setName( String name ) {
        set( "Name", name );
    }

    public String getPassword() {
        return (String) get( "Password" );
    }

    public void setPassword( String password ) {
        set( "Password", password );
    }

    public String getSsn() {
        return (String) get( "Ssn" );
    }

    public void setSsn( String ssn ) {
        set( "Ssn", ssn );
    }
}
