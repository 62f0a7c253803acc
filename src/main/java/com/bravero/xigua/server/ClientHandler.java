/*
 * Serves one accepted connection by building an HttpSession over the socket's streams with a fresh
 * temp-file manager, then handling requests until the socket is closed. Any exception ends the
 * loop, and the shutdown SocketException is not printed. The finally block closes both streams,
 * unregisters the socket and asks the server to close the connection, so cleanup runs whether the
 * loop ended normally or on an error.
 */
package com.bravero.xigua.server;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;

class ClientHandler implements Runnable {
    final Socket socket;
    final InputStream inputStream;
    final SocketAcceptor acceptor;

    ClientHandler(SocketAcceptor socketAcceptor,Socket socket, InputStream inputStream) {
        this.acceptor = socketAcceptor;
        this.socket = socket;
        this.inputStream = inputStream;
    }

    @Override
    public void run() {
        OutputStream outputStream = null;
        try {
            outputStream = this.socket.getOutputStream();
            TempFileManager tempFileManager = this.acceptor.server.tempFileManagerFactory.createTempFileManager();
            HttpSession session = new HttpSession(this.acceptor.server,tempFileManager, this.inputStream, outputStream, this.socket.getInetAddress());
            while (!this.socket.isClosed()) {
                session.handleRequest();
            }
        } catch (Exception e) {
            // A shutdown SocketException is expected and not logged.
            if (!(e instanceof SocketException && "NanoHttpd Shutdown".equals(e.getMessage()))) {
                e.printStackTrace();
            }
        } finally {
            HttpServer.closeQuietly(outputStream);
            HttpServer.closeQuietly(this.inputStream);
            HttpServer.unregisterSocket(this.socket);
            this.acceptor.server.closeConnection(this.socket);
        }
    }
}
