// Stand-in for the platform's own class: a small working replacement so the tool builds and runs.
package com.selnolia.dataservices;

import com.selnolia.api.dataservices.DataServicesException;
import com.selnolia.api.preferences.Preferences;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Two-way encryption of stored values: AES/GCM under the key DataServices.Cipher.CurrentKey names,
 * stored as "id:" + Base64( 12-byte IV + ciphertext and tag ). Decryption takes the key the id names.
 */
public class Cipher {
    private static final String PREFIX = "DataServices.Cipher.";
    private static final int    IV_LENGTH = 12;
    private static final SecureRandom m_random = new SecureRandom();

    public static String encrypt( String plainText ) throws DataServicesException {
        String keyId = Preferences.getPreferences().getString( PREFIX + "CurrentKey", "" );
        byte [] iv = new byte [IV_LENGTH];
        m_random.nextBytes( iv );
        byte [] sealed = run( javax.crypto.Cipher.ENCRYPT_MODE, keyId, iv, plainText.getBytes( StandardCharsets.UTF_8 ) );
        return keyId + ":" + Base64.getEncoder().encodeToString( ByteBuffer.allocate( IV_LENGTH + sealed.length ).put( iv ).put( sealed ).array() );
    }

    public static String decrypt( String storedText ) throws DataServicesException {
        int colon = storedText.indexOf( ':' );
        if ( colon < 0 ) {
            throw new DataServicesException( "Stored value has no key id" );
        }
        byte [] data = Base64.getDecoder().decode( storedText.substring( colon + 1 ) );
        byte [] iv = Arrays.copyOf( data, IV_LENGTH );
        byte [] sealed = Arrays.copyOfRange( data, IV_LENGTH, data.length );
        return new String( run( javax.crypto.Cipher.DECRYPT_MODE, storedText.substring( 0, colon ), iv, sealed ), StandardCharsets.UTF_8 );
    }

    private static byte [] run( int mode, String keyId, byte [] iv, byte [] input ) throws DataServicesException {
        String key = Preferences.getPreferences().getString( PREFIX + "Key." + keyId, null );
        if ( key == null ) {
            throw new DataServicesException( "No cipher key: " + keyId );
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance( "AES/GCM/NoPadding" );
            cipher.init( mode, new SecretKeySpec( Base64.getDecoder().decode( key ), "AES" ), new GCMParameterSpec( 128, iv ) );
            return cipher.doFinal( input );
        } catch ( GeneralSecurityException e ) {
            throw new DataServicesException( "Cipher failed with key: " + keyId, e );
        }
    }
}
