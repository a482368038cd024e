// Stand-in for the application's own bean: a small working sample so the tool builds and runs.
package com.selnolia.bean.simple;

import com.selnolia.dataservices.DataBean;

/**
 * An API key, stored in API_KEYS under its Alias; Secret is two-way encrypted.
 */
public class ApiKeyBean extends DataBean {
    public ApiKeyBean() {
        super( "API_KEYS", "Alias", new String [] { "Alias", "Secret" }, new String [] { "Secret" } );
    }

    public String getAlias() {
        return (String) get( "Alias" );
    }

    public void setAlias( String alias ) {
        set( "Alias", alias );
    }

    public String getSecret() {
        return (String) get( "Secret" );
    }

    public void setSecret( String secret ) {
        set( "Secret", secret );
    }
}
