package com.velretro.manoto;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the stand-in server (stubs/server/StandInServer.java) once for the run, as its own process,
 * and stops it when the JVM exits. The JVM reaches it through the hosts file and trust store that
 * surefire's argLine names.
 */
public final class StandIn {

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        // Anything already accepting on local port 443 is taken as a server from an earlier call
        // or run, and no new one is started.
        if (listening()) {
            return;
        }
        // inside Robolectric's sandbox a class has no code source: take the jar from the class's resource URL
        String gsonClass = com.google.gson.Gson.class.getResource("Gson.class").toString();
        // The URL reads like "jar:file:/repo/gson.jar!/com/google/gson/Gson.class". Dropping
        // "jar:" and everything from '!' leaves the jar's file URI.
        String gson = new File(new java.net.URI(gsonClass.substring(4, gsonClass.indexOf('!')))).getPath();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", gson,
                "-Dstandin.uploads=" + UPLOADS, "stubs/server/StandInServer.java").redirectErrorStream(true).start();
        // The server is destroyed on JVM exit, so the child process does not outlive the run.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        String line;
        // Blocks until the server prints "ready". If the server exits first, the stream ends and
        // start returns with nothing listening.
        while ((line = out.readLine()) != null && !line.contains("ready")) {
            System.out.println("stand-in: " + line);
        }
        // Without a reader the output pipe fills and the server stalls on writing. As a daemon,
        // this thread does not hold the JVM open.
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keeps the server's output flowing
                }
            } catch (Exception ignored) {
                // the server stopped
            }
        });
        drain.setDaemon(true);
        drain.start();
    }

    /** Takes the named hosts out of reach (the server answers them 503) until the next call; none brings all back. */
    public static void unreachable(String... hosts) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost/standin/unreachable").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        // One host per line. No hosts sends an empty body.
        c.getOutputStream().write(String.join("\n", hosts).getBytes("UTF-8"));
        if (c.getResponseCode() != 204) {
            throw new IllegalStateException("stand-in refused the setting: " + c.getResponseCode());
        }
    }

    /** Where the server keeps what is uploaded to its S3 (bucket/key). */
    public static final String UPLOADS = "target/standin-uploads";

    /** The voting service asks its open sessions for the SDK's log; returns how many it asked. */
    public static int askForLog() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost/standin/logflush").openConnection();
        c.setRequestMethod("POST");
        try (java.util.Scanner answer = new java.util.Scanner(c.getInputStream(), "UTF-8")) {
            // The answer body is a single integer.
            return answer.nextInt();
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
