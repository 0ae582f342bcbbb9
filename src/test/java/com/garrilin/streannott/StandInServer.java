/*
 * Runs a Python server script as a child process for the tests. It reads the port the script
 * reports on its output and publishes the base URL as system properties for the app. start must
 * come before any activity reads those properties. request lets tests call the server directly,
 * and stop ends the process.
 */
package com.garrilin.streannott;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * Starts the stand-in server of stubs/server on a free port of this machine and points the app's
 * settings (system properties server.url and youtube.url) at it.
 */
public class StandInServer {

    private final Process process;
    public final String url;

    private StandInServer(Process process, String url) {
        this.process = process;
        this.url = url;
    }

    public static StandInServer start() {
        try {
            // Port 0 leaves the choice of a free port to the server. The script path is resolved
            // from the working directory, and the script's error output goes to the test's own.
            Process process = new ProcessBuilder("python3", new File("stubs/server/server.py").getAbsolutePath(), "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            String line;
            // Output lines before the one starting with "PORT " are discarded; "PORT 54321" gives
            // a base URL on localhost port 54321.
            while ((line = reader.readLine()) != null && !line.startsWith("PORT ")) {
            }
            // The output ended without a port line, so the process stopped or never announced one.
            if (line == null) {
                throw new IllegalStateException("stand-in server did not start");
            }
            String url = "http://localhost:" + line.substring(5).trim();
            System.setProperty("server.url", url);
            System.setProperty("youtube.url", url + "/youtube");
            return new StandInServer(process, url);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        process.destroy();
    }

    /** Sends a request to the server and answers its body; admin calls change its settings. */
    public String request(String method, String path, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + path).openConnection();
            connection.setRequestMethod(method);
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // A status of 400 or more reads the error stream, so an error body is returned as text
            // instead of being thrown.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            // The \A delimiter makes the whole body one token; an empty body gives an empty
            // string.
            try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
