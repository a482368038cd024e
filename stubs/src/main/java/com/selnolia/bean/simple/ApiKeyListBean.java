// Stand-in for the application's own bean: a small working sample so the tool builds and runs.
package com.selnolia.bean.simple;

import com.selnolia.dataservices.DataListBean;

/**
 * The stored ApiKeyBeans, page by page.
 */
public class ApiKeyListBean extends DataListBean {
    public ApiKeyListBean() {
        super( ApiKeyBean.class );
    }
}
