/*
 * Parses the IPv4 TCP table in /proc/net/tcp into entries. It takes the port of the first entry
 * bound to address 0 and reports whether an entry with a non-zero local address uses that same
 * port. Reading, parsing and matching happen in one static call, and a failure gives false.
 */
package com.velretro.manoto.util.emulator;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Looks in /proc/net/tcp for connections to a locally listening port.
 */
public class TcpConnectionChecker {

    /**
     * Keeps only the slot, local address and local port; the other eleven columns are accepted but
     * dropped.
     */
    public static class TcpEntry {
        public int slot;
        public long localAddress;
        public int localPort;

        /**
         * Index 0 is skipped because each table line starts with spaces, and splitting on \W+
         * turns them into an empty first token. A line with fewer than 15 tokens throws
         * ArrayIndexOutOfBoundsException.
         */
        static TcpEntry parse(String[] dirtyArgs) {
            return new TcpEntry(dirtyArgs[1], dirtyArgs[2], dirtyArgs[3], dirtyArgs[4],
                    dirtyArgs[5], dirtyArgs[6], dirtyArgs[7], dirtyArgs[8],
                    dirtyArgs[9], dirtyArgs[10], dirtyArgs[11], dirtyArgs[12],
                    dirtyArgs[13], dirtyArgs[14]);
        }

        public TcpEntry(String slot, String local, String localPort, String remote,
                        String remotePort, String state, String tx, String rx, String tr,
                        String when, String retrnsmt, String uid, String timeout, String inode) {
            // All kept fields are hexadecimal. Example: tokens "0", "0100007F", "1F90" give slot
            // 0, address 0x0100007F and port 8080.
            this.slot = Integer.parseInt(slot, 16);
            localAddress = Long.parseLong(local, 16);
            this.localPort = Integer.parseInt(localPort, 16);
        }
    }

    /**
     * Example: entries at 00000000:1F90 and 0100007F:1F90 give true, while a table with no
     * address-0 entry gives false. A parse error is printed and returns false. An IOException from
     * closing the reader in finally still propagates to the caller.
     */
    public static boolean hasConnectionOnListeningPort() throws IOException {
        BufferedReader reader = null;
        ArrayList<TcpEntry> tcpTable = new ArrayList<>();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            // The first line holds column titles and is not parsed.
            String line = reader.readLine(); // skip headers
            while ((line = reader.readLine()) != null) {
                String[] args = line.split("\\W+");
                tcpTable.add(TcpEntry.parse(args));
            }
            reader.close();

            // Find listening port
            int port = -1;
            for (TcpEntry tcpEntry : tcpTable) {
                if (tcpEntry.localAddress == 0) {
                    port = tcpEntry.localPort;
                    break;
                }
            }
            if (port != -1) {
                // Check connections to this port
                for (TcpEntry tcpEntry : tcpTable) {
                    if (tcpEntry.localAddress != 0 && tcpEntry.localPort == port) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return false;
    }
}
