/*
 * Stand-in for the vivo ad SDK's log switch (not served by any registry).
 */
package com.vivo.mobilead.util;

public class VADLog {

    private static boolean fullLog;

    public static void fullLog(boolean enabled) {
        fullLog = enabled;
    }
}
