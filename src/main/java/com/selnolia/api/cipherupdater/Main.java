/*
 * Command-line runner that reconfigures log4j from a classpath properties file when one is
 * present, initializes the application from an XML file and logs three data-service preferences.
 * It then runs CipherUpdater on the bean name and key name given as the two arguments.
 * Initialization failures are logged and execution continues, and a CipherUpdaterException is
 * logged rather than rethrown.
 */
package com.selnolia.api.cipherupdater;

import com.selnolia.api.initialization.InitManagerException;
import com.selnolia.api.preferences.Preferences;
import com.selnolia.api.preferences.StandAloneInitHelper;

import java.net.URISyntaxException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * Command line entry point for the cipher updater.
 */
public class Main {
    private static Logger logger = LogManager.getLogger(Main.class);
    
    /**
     * Log4j's internal status logger, used to report a failure while logging itself is being
     * configured.
     */
    private static final Logger statusLogger = StatusLogger.getLogger();
    
    private static String usage() {
        return "usage: java -classpath [classpath] com.selnolia.api.cipherupdater.Main {bean-class} {key-name}";
    }
    
    public static void main(String[] args)  {        
		URL resource = Main.class.getResource("/com/selnolia/cipherupdater/log4j.properties");
		if(resource != null){
			LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
			try {
				ctx.setConfigLocation(resource.toURI());
			} catch (URISyntaxException e) {
				statusLogger.error("Error reconfiguring using url=" + resource, e);
			}
			// Runs even when the URI conversion failed.
			ctx.reconfigure();
			if(logger.isDebugEnabled())
				logger.debug("configured resource-based logging");
		}
    	
        StandAloneInitHelper initHelper = new StandAloneInitHelper();
        try {
        	initHelper.init("com/selnolia/cipherupdater/init.xml");
        } catch (InitManagerException e) {
            logger.error("Initialization failed.", e);
        }
        logger.info("connectString=" + Preferences.getPreferences().getString("DataServices.DataSource.ENTERPRISE.ConnectString", ""));
        logger.info("schemaRepository=" + Preferences.getPreferences().getString("DataServices.General.schemaRepository", ""));
        logger.info("NumPerCachePage=" + Preferences.getPreferences().getString("DataServices.General.NumPerCachePage", ""));
        
        // Any other argument count prints the usage text to standard error, and no beans are
        // updated.
        if ( args.length != 2 ) {
            System.err.println( Main.usage() );
        } else {
            String beanName = args[0];
            String keyName  = args[1];
            try {
                CipherUpdater cipherUpdater = new CipherUpdater( beanName, keyName );
                cipherUpdater.updateCiphers();
                int count = cipherUpdater.getCount();
                logger.info( "Processed " + count + " instances of " + beanName );
            } catch ( CipherUpdaterException e ) {
                // Only CipherUpdaterException is caught here; the IllegalArgumentException from a
                // list class without getIterator propagates out of main.
                logger.error( e, e );
            }
        }
    }
}
