package com.selnolia.cipherupdater;

import com.selnolia.api.initialization.InitManagerException;
import com.selnolia.api.preferences.StandAloneInitHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ColumnUpdater
{
    public static final Logger log = LogManager.getLogger(ColumnUpdater.class);

    /**
     * Tools are keyed by command name; the TreeMap keeps names sorted, so the help listing comes
     * out in alphabetical order.
     */
    static final Map m_toolMap = new TreeMap();

    static
    {
        m_toolMap.put("help", new HelpTool());
    }

    static abstract class Tool
    {
        abstract void main(String[] args);

        abstract String arglist();

        abstract String info();

        /**
         * break the given string in to lines of no more than
         * firstWidth for the first line and no more than width
         * for subsequent lines.
         *
         * @param aStr string to wrap
         * @param theFirstWidth width of the first line output where
         * part of a label such as "--command " may precede the string
         *
         * @param theWidth width of subsequent lines
         *
         * @return list of strings containing the string converted
         * into lines each being no longer than the first or all
         * subsequent widths
         */
        static List wrap(String aStr, int theFirstWidth, int theWidth)
        {
            List result = new ArrayList();

            if (aStr.length() < theFirstWidth)
            {
                result.add(aStr);
            }
            else
            {
                int target = theFirstWidth;
                String delim = " \t\n"; // delimiters
                StringBuffer buf = new StringBuffer();

                StringTokenizer tokens = new StringTokenizer(aStr, delim);

                while (tokens.hasMoreTokens())
                {
                    String token = tokens.nextToken();

                    // The extra 1 counts the joining space, and the strict test keeps each line
                    // shorter than its target. A token that does not fit starts a new line, so one
                    // longer than the width stands alone.
                    if ((buf.length() + token.length() + 1) < target)
                    {
                        if (buf.length() > 0) buf.append(" ");
                        buf.append(token);
                    }
                    else
                    {
                        result.add(buf.toString());

                        buf = new StringBuffer(token);
                        // Only the first line uses theFirstWidth; every later line uses theWidth.
                        target = theWidth;
                    }
                }

                if (buf.length() > 0) result.add(buf.toString());
            }
            return result;
        }
    }

    static class HelpTool extends Tool
    {
        public void main(String[] args)
        {
            System.out.println("  java -jar cmgt_cryptography-tool.jar [command] {args}");
            System.out.println("\n  where command is one of:");
            Iterator iterator = m_toolMap.keySet().iterator();
            while (iterator.hasNext())
            {
                String toolName = (String)iterator.next();
                Tool tool = (Tool)m_toolMap.get(toolName);
                String arglist = tool.arglist();
                String info = tool.info();

                StringBuffer buf = new StringBuffer("    ");
                buf.append(toolName);
                buf.append(" ");
                buf.append(arglist);

                while (buf.length() < 37) buf.append(" ");

                buf.append(" # ");
                // For example, with a 40-character prefix, the first line gets 80 - 40 = 40
                // characters and later lines get 40.
                List infoWrapped = wrap(info, 80 - buf.length(), 40);
                Iterator infoIter = infoWrapped.iterator();
                while (infoIter.hasNext())
                {
                    String s = (String)infoIter.next();

                    buf.append(s);

                    if (infoIter.hasNext())
                    {
                        // Continuation lines repeat the " # " marker after an indent so the
                        // wrapped text stays in the info column.
                        buf.append("\n                                      # ");
                    }
                }

                System.out.println(buf.toString());
            }
        }

        public String arglist() {return "";}
        public String info() {return "This message.";}
    }

    public static void main(String[] args) throws InitManagerException
    {
        StandAloneInitHelper initHelper = new StandAloneInitHelper();
        initHelper.init("com/selnolia/cipherupdater/init.xml");

        String toolName;
        if (args.length < 1)
        {
            toolName = "help";
        }
        else
        {
            toolName = args[0];
        }

        Tool tool = (Tool)m_toolMap.get(toolName);
        // An unknown command name falls back to the help listing.
        if (tool == null) tool = (Tool)m_toolMap.get("help");

        // Drops the command name so the tool sees only its own arguments; with no arguments it
        // gets the same empty array.
        tool.main(shift(args));
    }

    /**
     * remove the first element of an array of strings
     *
     * @param args to process
     *
     * @return an array of one element short of the given array
     * with all elements shifted over to the front of the array,
     * or the given array itself if it is empty
     */
    private static String[] shift(String[] args)
    {
        String[] result;

        /**
         * if array has at least one element
         */
        if (args.length > 0)
        {
            result = new String[args.length - 1];

            for (int i=0; i<(args.length - 1); i++)
            {
                result[i] = args[i+1];
            }
        }
        else
        {
            result = args;
        }

        return result;
    }
}
