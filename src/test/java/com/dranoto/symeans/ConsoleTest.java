package com.dranoto.symeans;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Runs the plug-in in the stand-in console server on a temporary folder, as a user types lines. */
abstract class ConsoleTest {

    @TempDir
    File root;
    ConsoleServer server;
    private ByteArrayOutputStream output;

    void start() throws Exception {
        output = new ByteArrayOutputStream();
        server = new ConsoleServer(root, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.enable();
    }

    /** Types the lines and stop into the started server and returns all it printed. */
    String type(String... lines) throws Exception {
        server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        return output.toString(StandardCharsets.UTF_8);
    }

    String run(String... lines) throws Exception {
        start();
        return type(lines);
    }

    static void assertPrinted(String output, String... lines) {
        for (String line : lines) {
            assertTrue(output.contains(line + "\n"), () -> "missing \"" + line + "\" in:\n" + output);
        }
    }
}
