/*
 * Accepts connections until the server socket closes, registering each one, setting a 5000 ms read
 * timeout and handing a ClientHandler to the server's async runner.
 */
package com.bravero.xigua.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

class SocketAcceptor implements Runnable {
    final HttpServer server;

    SocketAcceptor(HttpServer server) {
        this.server = server;
    }

    @Override
    public void run() {
        do {
            try {
                final Socket clientSocket = server.serverSocket.accept();
                server.registerSocket(clientSocket);
                clientSocket.setSoTimeout(5000);
                final InputStream inputStream = clientSocket.getInputStream();
                server.asyncRunner.execute(new ClientHandler(this, clientSocket, inputStream));
            } catch (IOException e) {
            }
        } while (!server.serverSocket.isClosed());
    }


}
