/*
 * Runs ColumnUpdater.main with standard output captured, to check the command listing and its use
 * for an unknown command, and tests the word wrapping of Tool.wrap.
 */
package com.selnolia.cipherupdater;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ColumnUpdaterTest {
    private static String run( String... args ) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Auto-flush pushes every println into the buffer before it is read.
        System.setOut( new PrintStream( buffer, true ) );
        try {
            ColumnUpdater.main( args );
        } finally {
            // Restoring in finally keeps a throwing main from leaving System.out redirected for
            // later tests.
            System.setOut( out );
        }
        return buffer.toString();
    }

    @Test
    void listsTheCommandsAndFallsBackToTheListingForAnUnknownCommand() throws Exception {
        String listing = run();
        assertTrue( listing.contains( "java -jar cmgt_cryptography-tool.jar [command] {args}" ), listing );
        assertTrue( listing.contains( "    help" ) && listing.contains( "# This message." ), listing );
        assertEquals( listing, run( "nosuchcommand" ) );
    }

    @Test
    void wrapKeepsLinesUnderTheirWidths() {
        assertEquals( Arrays.asList( "short text" ), ColumnUpdater.Tool.wrap( "short text", 20, 10 ) );
        // Words are never split: the 12-letter word is longer than either width yet stays whole on
        // its own line. The first line, "aaa bbb" (7 characters), stops before "ccc", which would
        // make it 11, past 10.
        List lines = ColumnUpdater.Tool.wrap( "aaa bbb ccc dddddddddddd eee fff", 10, 8 );
        assertEquals( Arrays.asList( "aaa bbb", "ccc", "dddddddddddd", "eee fff" ), lines );
    }
}
