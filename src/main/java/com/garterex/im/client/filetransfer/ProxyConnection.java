/*
 * Opens the raw socket for one transfer. connect dials the proxy, sends the SessionBind frame and
 * checks the one-byte answer; after that the data streams are handed to the transfer classes.
 * Uploads read one more status byte through readStatus at the end. The socket and its two wrapped
 * streams stay null until connect runs, so the getters return null before that.
 */
package com.garterex.im.client.filetransfer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.UUID;

/**
 * Plain TCP connection to the file proxy named in a start-transfer result; carries the raw bytes
 * of one transfer after a {@link SessionBind}.
 */
public class ProxyConnection {

	/**
	 * Milliseconds to wait for the TCP connect to succeed.
	 */
	private static final int CONNECT_TIMEOUT = 30000;
	/**
	 * Socket read timeout in milliseconds: any blocking read, status bytes included, fails with a
	 * SocketTimeoutException after 60 seconds without data.
	 */
	private static final int READ_TIMEOUT = 60000;

	private final String host;
	private final int port;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;

	public ProxyConnection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Connects and binds the socket to the session.
	 * @param download true to receive file bytes, false to send them (see {@link SessionBind#toBoolean(int)})
	 * @param length bytes wanted for a download, 0 for an upload
	 */
	public void connect(UUID sessionId, boolean download, long length) throws FileTransferException {
		if (sessionId == null) {
			throw new FileTransferException("No file transfer session id");
		}
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			socket.setSoTimeout(READ_TIMEOUT);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			new SessionBind(sessionId, download, length).writeTo(out);
			// A read of -1 means the proxy closed without answering; like any nonzero byte, it is
			// treated as a refusal.
			int status = in.read();
			if (status != 0) {
				close();
				throw new FileTransferException("File proxy refused session " + sessionId + " (status " + status + ")");
			}
		} catch (IOException e) {
			// Closes the half-opened socket before rethrowing, so a failed connect leaves no
			// socket open.
			close();
			throw new FileTransferException("Can not connect to file proxy " + host + ":" + port, e);
		}
	}

	public InputStream getInputStream() {
		return in;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	/**
	 * Reads the proxy's one-byte result after an upload: 0 stored, 1 content invalid (hash
	 * mismatch), other values refused.
	 */
	public int readStatus() throws IOException {
		int status = in.read();
		if (status < 0) {
			throw new IOException("File proxy closed the connection");
		}
		return status;
	}

	public void close() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
