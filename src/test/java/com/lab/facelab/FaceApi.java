/*
 * Uses the facelab.api.url system property as its only state: if an earlier call or an outside
 * setting has already set it, nothing starts; otherwise a new local Face API server is started and
 * its URL is stored there.
 */
package com.lab.facelab;

import faceapi.FaceApiServer;

import java.io.IOException;

/** Starts the Face API stand-in once on a loopback port and points the app's base-URL setting at it. */
final class FaceApi {

    static void start() {
        if (System.getProperty("facelab.api.url") != null) {
            return;
        }
        try {
            FaceApiServer server = FaceApiServer.start(0, "Female");
            System.setProperty("facelab.api.url", "http://127.0.0.1:" + server.getPort() + "/");
        } catch (IOException e) {
            // Wraps the IOException, so a server that fails to start fails the calling test and
            // callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
