// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.api.preferences;

import com.selnolia.api.initialization.InitManagerException;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Initializes a stand-alone tool: loads the preference entries of an init file on the classpath,
 * each written as {@code <preference name="..." value="..."/>}.
 */
public class StandAloneInitHelper {
    public void init( String resourcePath ) throws InitManagerException {
        InputStream in = StandAloneInitHelper.class.getClassLoader().getResourceAsStream( resourcePath );
        if ( in == null ) {
            throw new InitManagerException( "Init file not found: " + resourcePath, null );
        }
        try ( in ) {
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( in ).getElementsByTagName( "preference" );
            for ( int i = 0; i < entries.getLength(); i++ ) {
                Element entry = (Element) entries.item( i );
                Preferences.getPreferences().put( entry.getAttribute( "name" ), entry.getAttribute( "value" ) );
            }
        } catch ( Exception e ) {
            throw new InitManagerException( "Cannot read init file: " + resourcePath, e );
        }
    }
}
