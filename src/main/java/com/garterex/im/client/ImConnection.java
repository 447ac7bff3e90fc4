/*
 * Client side of an instant-messaging link built on Apache MINA: it opens a TCP session, performs
 * a handshake and authenticates, then exchanges packets and answers pings and message receipts
 * automatically. Requests that expect a reply go through sendPacketAndWait, which parks a filter
 * and a latch-backed future in a shared list. The I/O handler completes every matching future as
 * packets arrive and fails all of them when the session closes. Connection state (session,
 * connector, flags, credentials) is guarded by one read-write lock: the read lock covers queries
 * and sends, and the write lock covers connect, login bookkeeping and teardown. Calls go connect
 * then login, or setTryLogin then reconnect, before file transfers, which negotiate a proxy
 * endpoint over this link.
 */
package com.garterex.im.client;

import com.garterex.im.client.filetransfer.FileTransferException;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.client.filetransfer.ProxyConnection;
import com.garterex.im.client.filetransfer.SessionBind;
import com.garterex.im.extension.packet.AccountNotActivateExtension;
import com.garterex.im.extension.packet.UserSessionPacketExtension;
import com.garterex.im.protocol.PacketCodecFactory;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.ClientAuthenticate;
import com.garterex.im.protocol.packet.ClientInfoPacketExtension;
import com.garterex.im.protocol.packet.DeviceIdPacketExtension;
import com.garterex.im.protocol.packet.Handshake;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.Ping;
import com.garterex.im.protocol.packet.ProviderManager;
import com.garterex.im.protocol.packet.ReconnectPacketExtension;
import com.garterex.im.protocol.packet.SetMessageReceiverReady;
import com.garterex.im.protocol.packet.StartDownloadFileTransfer;
import com.garterex.im.protocol.packet.StartDownloadFileTransferResult;
import com.garterex.im.protocol.packet.StartUploadFileTransfer;
import com.garterex.im.protocol.packet.StartUploadFileTransferResult;
import com.garterex.push.protocol.packet.PushPacketExtension;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listener lists and stored credentials are not cleared when a session closes, so the same
 * instance can be reconnected and keeps notifying the same listeners.
 */
public class ImConnection {
	
	private static Logger logger = LoggerFactory.getLogger(ImConnection.class);
	
	/**
	 * connected follows the socket and is cleared when the session closes. authenticated is set by
	 * login or setTryLogin and cleared only by logout, so it stays true across a dropped
	 * connection, which lets reconnect proceed.
	 */
	private boolean connected = false;
	private boolean authenticated = false;
	private NioSocketConnector connector;
	private IoSession session;
	/**
	 * Server-assigned session id kept as a UUID string after a successful login; when non-empty,
	 * login sends it back in a ReconnectPacketExtension.
	 */
	private String sessionId  = null;
	/**
	 * user holds the id returned in AuthenticateSuccess, while loginId and password hold the
	 * credentials that reconnect replays, so user and loginId may differ.
	 */
	private String user;
	private String loginId;
	private String password;
	
	/**
	 * Both locks come from one ReentrantReadWriteLock created in the constructor. A thread holding
	 * the write lock may also take the read lock, which connect relies on when its handshake goes
	 * through sendPacket.
	 */
	private ReentrantReadWriteLock.ReadLock readLock = null;
	private ReentrantReadWriteLock.WriteLock writeLock = null;
	
	/**
	 * These lists are synchronized, and every iteration over them in the handler also holds the
	 * list's own monitor, as synchronizedList iterators require.
	 */
	private List<ResponseEvent> waitResponseCmds = java.util.Collections.synchronizedList(new ArrayList<ResponseEvent>());
	private List<PacketListener> incomingPacketListeners = java.util.Collections.synchronizedList(new ArrayList<PacketListener>());
	private List<ConnectionListener> connectionListeners = java.util.Collections.synchronizedList(new ArrayList<ConnectionListener>());
	private ConnectionConfig config;
	
	static {
		// Registers the extension classes with the shared ProviderManager once per class load,
		// under the numeric ids this client also uses when attaching them, such as 2 for the
		// reconnect extension in login.
		ProviderManager.getInstance().registerPacketExtension(2, ReconnectPacketExtension.class);
		ProviderManager.getInstance().registerPacketExtension(6, UserSessionPacketExtension.class);
		ProviderManager.getInstance().registerPacketExtension(3,AccountNotActivateExtension.class);
	}
	
	public ImConnection(ConnectionConfig config) {
		super();
		this.config = config;
		ReentrantReadWriteLock rwlock = new ReentrantReadWriteLock();
		readLock = rwlock.readLock();
		writeLock = rwlock.writeLock();
	}
	
	public void addConnectionListener(ConnectionListener connectionListener) {
		connectionListeners.add(connectionListener);
	}
	
	public void removeConnectionListener(ConnectionListener connectionListener) {
		connectionListeners.remove(connectionListener);
	}
	
	public void addIncomingPacketListener(PacketListener packetListener) {
		incomingPacketListeners.add(packetListener);
	}
	
	public void removeIncomingPacketListener(PacketListener packetListener) {
		incomingPacketListeners.remove(packetListener);
	}
	
	/**
	 * 发送 StartDownloadFileTransfer 包并创建 IncomingFileTransfer
	 * @param sessionId 发送 StartDownloadFileTransfer 和创建 IncomingFileTransfer 使用的 sessionId，
	 * 只接受服务器返回的 sessionId 与之匹配的 StartDownloadFileTransferResult 包
	 * @param receiver 文件拥有者id
	 * @param fileId 文件id
	 * @param startOffset 开始传输的文件的偏移位置
	 * @return IncomingFileTransfer
	 */
	public IncomingFileTransfer sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(final UUID sessionId,
			PeerId receiver, UUID fileId, long startOffset) throws ImException {
		// The request is built from the current user. The filter accepts only a
		// StartDownloadFileTransferResult whose session id equals the caller's, so concurrent
		// transfers on one connection do not take each other's replies.
		StartDownloadFileTransfer startDownloadFileTransfer = new StartDownloadFileTransfer();
		startDownloadFileTransfer.setFrom(new PeerId(getUser()));
		startDownloadFileTransfer.setTo(receiver);
		startDownloadFileTransfer.setRequestFileId(fileId);
		startDownloadFileTransfer.setSessionId(sessionId);
		try {
			StartDownloadFileTransferResult result = (StartDownloadFileTransferResult) sendPacketAndWait(startDownloadFileTransfer,new PacketFilter() {
				
				@Override
				public boolean accept(Packet packet) {
					if(packet instanceof StartDownloadFileTransferResult) {
						return ((StartDownloadFileTransferResult)packet).getSessionId().equals(sessionId);
					}
					return false;
				}
			});
			// On acceptance a ProxyConnection is opened to the returned host and port with the
			// number of bytes still to come; for a 1000-byte file started at offset 400 that is
			// 600. A refusal becomes a FileTransferException.
			if(result.isAccept()) {
				logger.info("ProxyConnection："+"proxyHost="+result.getProxyHost()+",proxyPort="+result.getProxyPort());
				ProxyConnection proxyConnection = new ProxyConnection(result.getProxyHost(), result.getProxyPort());
				proxyConnection.connect(result.getSessionId(), SessionBind.toBoolean(1), result.getFileSize()-startOffset);
				return new IncomingFileTransfer(proxyConnection, this, receiver, sessionId, fileId, result.getFileName(),
						result.getFileSize(), startOffset, result.getMimeType(), result.getHash());
			} else {
				throw new FileTransferException("File downloading is refused by server");
			}
		} catch (ImException e) {
			throw e;
		}
	}
	
	/**
	 * 发送 StartUploadFileTransfer 包并创建 OutgoingFileTransfer，使用随机生成的 sessionId
	 * @param to 文件传输对端Id
	 * @param receiver 文件接收者id
	 * @param fileName 文件名
	 * @param fileSize 文件大小
	 * @param mimeType 文件MIME类型
	 * @param hash 文件hash
	 * @return OutgoingFileTransfer
	 */
	public OutgoingFileTransfer sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(PeerId to,
			PeerId receiver, String fileName, long fileSize, String mimeType, byte[] hash) throws ImException {
		// Passes a null sessionId, so the overload generates a random one and the transfer is not
		// marked as relayed.
		return sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(to, receiver, fileName, fileSize, mimeType,
				hash, null);
	}
	
	/**
	 * 发送 StartUploadFileTransfer 包并创建 OutgoingFileTransfer
	 * @param to 文件传输对端Id
	 * @param receiver 文件接收者id
	 * @param fileName 文件名
	 * @param fileSize 文件大小
	 * @param mimeType 文件MIME类型
	 * @param hash 文件hash
	 * @param sessionId 发送 StartUploadFileTransfer 和创建 OutgoingFileTransfer 使用的 sessionId，
	 * 只接受服务器返回的 sessionId 与之匹配的 StartUploadFileTransferResult 包。
	 * 如果 sessionId = null 则初始化一个 sessionId，否则作为中转传输
	 * @return OutgoingFileTransfer
	 */
	public OutgoingFileTransfer sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(PeerId to,
			PeerId receiver, String fileName, long fileSize, String mimeType, byte[] hash, UUID sessionId) throws ImException {
		boolean relayTransfer = sessionId != null ? true : false;//a given sessionId marks a relay transfer
		// A random UUID is used when none is given. finalSessionId is effectively final so that
		// the anonymous filter below can capture it.
		UUID finalSessionId = sessionId != null ? sessionId : UUID.randomUUID();
		StartUploadFileTransfer startUploadFileTransfer = new StartUploadFileTransfer();
		startUploadFileTransfer.setFrom(new PeerId(getUser()));
		startUploadFileTransfer.setTo(to);
		startUploadFileTransfer.setReceiver(receiver);
		startUploadFileTransfer.setFileName(fileName);
		startUploadFileTransfer.setFileSize(fileSize);
		startUploadFileTransfer.setHash(hash);
		startUploadFileTransfer.setMimeType(mimeType);
		startUploadFileTransfer.setRelayTransfer(relayTransfer);
		
		startUploadFileTransfer.setSessionId(finalSessionId);
		try {
			StartUploadFileTransferResult result = (StartUploadFileTransferResult) sendPacketAndWait(startUploadFileTransfer,new PacketFilter() {
				
				@Override
				public boolean accept(Packet packet) {
					if(packet instanceof StartUploadFileTransferResult) {
						return ((StartUploadFileTransferResult)packet).getSessionId().equals(finalSessionId);
					}
					return false;
				}
			});
			// A non-negative start offset counts as acceptance and is handed to
			// OutgoingFileTransfer as its start position; a negative value is a refusal. Unlike
			// the download path, the proxy is connected with a length of 0.
			if(result.getStartOffset() >= 0) {
				logger.info("ProxyConnection："+"proxyHost="+result.getProxyHost()+",proxyPort="+result.getProxyPort());
				ProxyConnection proxyConnection = new ProxyConnection(result.getProxyHost(),
						result.getProxyPort());
				proxyConnection.connect(result.getSessionId(), SessionBind.toBoolean(0), 0);
				return new OutgoingFileTransfer(proxyConnection, finalSessionId, fileName, fileSize, result.getStartOffset(),
						mimeType, hash);
			} else {
				throw new FileTransferException("Can not start file transfer");
			}
		} catch (ImException e) {
			throw e;
		}
	}
	
	/**
	 * Reads the flag under the read lock; any failure is printed and reported as false, so callers
	 * never see an exception. getUser and getSessionId follow the same pattern but return null.
	 */
	public Boolean isAuthenticated() {
		try {
			return executeInReadLock(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return authenticated;
				}
			});
		} catch (ImException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	public boolean isConnected() {
		try {
			return executeInReadLock(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return connected;
				}
			});
		} catch (ImException e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	public String getUser() {
		try {
			return executeInReadLock(new Callable<String>() {

				@Override
				public String call() throws Exception {
					return user;
				}
				
			});
		} catch (ImException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	/**
	 * Tell server that client is ready to receive new messages and notifications
	 * @throws ImException if the connection is not authenticated or the packet could not be sent
	 */
	public void readyToReceiveMessages() throws ImException {
		// The authentication check and the send run under one read lock, so logout or teardown,
		// which need the write lock, cannot run between them.
		executeInReadLock(new Callable<Object>() {

			@Override
			public String call() throws Exception {
				if(!authenticated) {
					throw new ImException("Connection not authenticated");
				}
				sendPacket(new SetMessageReceiverReady());
				return null;
			}
			
		});
	}
	
	public String getSessionId() {
		try {
			return executeInReadLock(new Callable<String>() {
				
				@Override
				public String call() throws Exception {
					return sessionId;
				}
			});
		} catch (ImException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * Runs the callable while holding the read lock and releases it on every path. ImException
	 * passes through unchanged, and any other exception is wrapped with its message and cause.
	 */
	private <T> T executeInReadLock(Callable<T> callable) throws ImException {
		readLock.lock();
		try {
			return callable.call();
		} catch (ImException e) {
			throw e;
		} catch (Exception e) {
			throw new ImException(e.getMessage(), e);
		} finally {
			readLock.unlock();
		}
	}
	
	/**
	 * Same contract as executeInReadLock but exclusive. Callers that wait for network replies
	 * inside it, such as connect, block every reader until they return, including isAuthenticated
	 * in the idle handler.
	 */
	private <T> T executeInWriteLock(Callable<T> callable) throws ImException {
		writeLock.lock();
		try {
			return callable.call();
		} catch (ImException e) {
			throw e;
		} catch (Exception e) {
			throw new ImException(e.getMessage(), e);
		} finally {
			writeLock.unlock();
		}
	}
	
	/**
	 * Closes the session immediately and disposes the connector but keeps authenticated and the
	 * credentials, so reconnect may still be used. The fields themselves are reset by the
	 * handler's sessionClosed.
	 */
	public void disconnect() throws ImException {
		executeInWriteLock(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				if(session!= null) {
					session.close(true);
				}
				if(connector!=null) {
					connector.dispose();
				}
				return null;
			}
			
		});
	}
	
	public void logout() throws ImException {
		executeInWriteLock(new Callable<Object>() {

			@Override
			public Object call() throws Exception {
				// Clearing authenticated makes a later reconnect refuse with "not authenticated"
				// and turns off the idle-based close in sessionIdle.
				authenticated = false;
				if(session!= null) {
					session.close(true);
				}
				if(connector!=null) {
					connector.dispose();
				}
				
				return null;
			}
			
		});
	}
	
	/**
	 * Called from sessionClosed on the I/O thread. Because it takes the write lock, it waits for
	 * any connect or login bookkeeping in progress, and it only prints failures.
	 */
	private void clearResourceOnSessionClosed() {
		try {
			executeInWriteLock(new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					connector.dispose();
					connector = null;
					session = null;
					connected = false;	
					return null;
				}
				
			});
		} catch (ImException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores credentials and marks the connection authenticated without contacting the server,
	 * which satisfies reconnect's precondition; the real check happens when reconnect calls login.
	 */
	public void setTryLogin(final String user, final String password) throws ImException {
		executeInWriteLock(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				loginId = user;
				ImConnection.this.password = password;
				authenticated = true;
				return null;
			}
		});
	}
	
	public void reconnect() throws ImException {
		logger.info("reconnect……loginId=" +loginId);
		executeInWriteLock(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				// Refuses while a socket is still open, or when logout, or the absence of any
				// login, left authenticated false.
				if(connected) {
					throw new ImException("Already connected, could not reconnect");
				}
				
				if(!authenticated) {
					throw new ImException("Connection was not authenticated, try login");
				}
				return null;
			}
		});
		// Outside the write lock, so the I/O thread can read the state while the replies come in.
		connect();
		// Replays the stored loginId and password. Because sessionId is still set from the
		// previous login, the request also carries the reconnect extension.
		login(loginId, password);
	}
	
	public void connect() throws ImException {
		executeInWriteLock(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				// Each attempt gets a fresh connector with a 30-second connect timeout. Its
				// reader-idle time comes from the config and drives sessionIdle, and the codec
				// filter converts Packet objects to and from bytes.
				NioSocketConnector connector = new NioSocketConnector();
				connector.setConnectTimeoutMillis(30000);
				connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, config.getIdleTimeout());
				connector.setHandler(new ProtocolHandler());
				connector.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new PacketCodecFactory()));
				ConnectFuture future = connector.connect(new InetSocketAddress(config.getServer(), config.getPort()));
				// Blocks the caller, which still holds the write lock, until the attempt succeeds,
				// fails or times out.
				future.awaitUninterruptibly();
				if(future.isConnected()) {
					IoSession session = future.getSession();
					// This comment says the new connector may only be stored after the connection
					// to the server succeeds. Storing it here makes connected true before the
					// handshake, and sendPacket needs session set to write the handshake.
					ImConnection.this.connector = connector;//必须等到连接指定服务器成功后才赋值到新的connector
					ImConnection.this.session = session;
					connected = true;
					Handshake handshake = new Handshake();
					handshake.setServerVersion(3);
					handshake.setSessionType(0);
					if(config.getDeviceId()!=null) {
						DeviceIdPacketExtension deviceId = new DeviceIdPacketExtension();
						deviceId.setDeviceId(config.getDeviceId());
						handshake.getPacketExtensions().addExtension(4, deviceId);
					}
					try {
						// The handshake is the first packet on a new session, and a reply with
						// server version 0 is rejected as incompatible. The send succeeds under
						// the write lock because the read lock is granted to the thread that owns
						// the write lock.
						Handshake response = (Handshake) sendPacketAndWait(handshake,new PacketFilter() {
							
							@Override
							public boolean accept(Packet packet) {
								return packet instanceof Handshake;
							}
						});
						if(response.getServerVersion() == 0) {
							throw new IncompatibleProtocolException("Incompatible protocol version");
						}
					} catch (Exception e) {
						// On any handshake failure, including timeout, the session is closed
						// before the exception is rethrown. connected and the stored connector
						// were already set, so clearing them is left to sessionClosed.
						session.close(true);
						throw e;
					}
					
				} else {
					// A failed connect disposes only the new connector; the existing connector and
					// session fields are left as they were.
					Throwable exception = future.getException();
					connector.dispose();
					if(exception != null) {
						throw new ImException(exception.getMessage(), exception);
					} else {
						throw new ImException("Connect failed");
					}
				}
				return null;
			}
			
		});
		
	}
	/**
	 * Same sequence as connect, except that the handshake also carries the given push extension
	 * under id 8 when it is non-null.
	 */
	public void connectPushServer(final PushPacketExtension pushPacketExtension) throws ImException {
		executeInWriteLock(new Callable<Object>() {
			
			@Override
			public Object call() throws Exception {
				NioSocketConnector connector = new NioSocketConnector();
				connector.setConnectTimeoutMillis(30000);
				connector.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, config.getIdleTimeout());
				connector.setHandler(new ProtocolHandler());
				connector.getFilterChain().addLast("protocol", new ProtocolCodecFilter(new PacketCodecFactory()));
				ConnectFuture future = connector.connect(new InetSocketAddress(config.getServer(), config.getPort()));
				future.awaitUninterruptibly();
				if(future.isConnected()) {
					IoSession session = future.getSession();
					ImConnection.this.connector = connector;//必须等到连接指定服务器成功后才赋值到新的connector
					ImConnection.this.session = session;
					connected = true;
					Handshake handshake = new Handshake();
					handshake.setServerVersion(3);
					handshake.setSessionType(0);
					if(config.getDeviceId()!=null) {
						DeviceIdPacketExtension deviceId = new DeviceIdPacketExtension();
						deviceId.setDeviceId(config.getDeviceId());
						handshake.getPacketExtensions().addExtension(4, deviceId);
					}
					if(pushPacketExtension!=null) {
						handshake.getPacketExtensions().addExtension(8, pushPacketExtension);
					}
					try {
						Handshake response = (Handshake) sendPacketAndWait(handshake,new PacketFilter() {
							
							@Override
							public boolean accept(Packet packet) {
								return packet instanceof Handshake;
							}
						});
						if(response.getServerVersion() == 0) {
							throw new IncompatibleProtocolException("Incompatible protocol version");
						}
					} catch (Exception e) {
						session.close(true);
						throw e;
					}
					
				} else {
					Throwable exception = future.getException();
					connector.dispose();
					if(exception != null) {
						throw new ImException(exception.getMessage(), exception);
					} else {
						throw new ImException("Connect failed");
					}
				}
				return null;
			}
			
		});
		
	}
	
	public void sendPacket(final Packet packet) throws ImException {
		logger.info("Client to Server："+packet.getClass()+",IOSession = "+ session);
		try {
			executeInReadLock(new Callable<Object>() {

				@Override
				public Object call() throws Exception {
					// A null session means the client never connected or sessionClosed already
					// cleared it. The MINA write is asynchronous, so returning does not mean the
					// packet reached the server.
					if(session == null) {
						throw new ImException("Connection not connected");
					}
					session.write(packet);
					return null;
				}
			});
		} catch (ImException e) {
			throw e;
		} catch (Exception e) {
			throw new ImException(e.getMessage(), e);
		}
	}
	
	/**
	 * Send packet and waiting for a response packet that fullfill the condition of filter,
	 * using the packet response timeout of the connection config
	 * @param packet packet to send
	 * @param filter conditions match
	 * @return the matching response packet
	 * @throws ImException on send failure, closed connection or timeout
	 */
	public Packet sendPacketAndWait(Packet packet,PacketFilter filter) throws  ImException {
		// The configured packet response timeout is taken as milliseconds.
		return sendPacketAndWait(packet, filter,config.getPacketResponseTimeout());
	}
	
	/**
	 * Send packet and waiting for a response packet that fullfill the condition of filter
	 * @param packet packet to send
	 * @param filter conditions match
	 * @param timeout timeout in millisecond
	 * @return the matching response packet
	 * @throws ImException on send failure, closed connection or timeout
	 */
	public Packet sendPacketAndWait(Packet packet,PacketFilter filter,long timeout) throws  ImException {
		// The waiter is registered before the packet is written, so a reply the I/O thread
		// receives right after the write still finds it.
		ResponseEvent event = new ResponseEvent();
		event.setFuture(new PacketFuture<Packet>());
		event.setFilter(filter);
		waitResponseCmds.add(event);
		sendPacket(packet);
		try {
			// A closed connection surfaces as the ImException carried inside the
			// ExecutionException. An expired wait surfaces as ConnectionTimeoutException, and any
			// other cause is wrapped in an ImException.
			return event.future.get(timeout, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new ImException(e.getMessage(), e);
		} catch (ExecutionException e) {
			if(e.getCause() instanceof ImException) {
				throw (ImException)e.getCause();
			} else {
				throw new ImException(e.getCause().getMessage(),e.getCause());
			}
		} catch (TimeoutException e) {
			throw new ConnectionTimeoutException(e.getMessage(), e);
		}
	}
	
	/**
	 * No lock is held while waiting for the reply; state is written under the write lock only
	 * after AuthenticateSuccess arrives.
	 */
	public void login(final String user,final String password) throws ImException {
		ClientAuthenticate clientAuthenticate = new ClientAuthenticate();
		clientAuthenticate.setClientType(config.getClientType());
		clientAuthenticate.setClientVersion(config.getClientVersion());
		clientAuthenticate.setUser(user);
		clientAuthenticate.setPassword(password);
		
		// sessionId was stored from a UUID by an earlier login, so UUID.fromString parses it back.
		if(sessionId!=null && sessionId.length() > 0) {
			ReconnectPacketExtension reconnectPacketExtension = new ReconnectPacketExtension();
			reconnectPacketExtension.setSessionId(UUID.fromString(sessionId));
			clientAuthenticate.getPacketExtensions().addExtension(2, reconnectPacketExtension);
		}
		
		// The client info extension is attached when any one of the four config values is set; the
		// others are copied even if null.
		if((config.getClientVersionCode()!= null) || (config.getDeviceName()!=null) || (config.getDeviceOsVersion()!=null)
				|| (config.getSystemVersion()!=null)) {
			ClientInfoPacketExtension clientInfoPacketExtension = new ClientInfoPacketExtension();
			clientInfoPacketExtension.setClientVersion(config.getClientVersionCode());
			clientInfoPacketExtension.setDeviceName(config.getDeviceName());
			clientInfoPacketExtension.setDeviceOsVersion(config.getDeviceOsVersion());
			clientInfoPacketExtension.setSystemVersion(config.getSystemVersion());
			clientAuthenticate.getPacketExtensions().addExtension(5, clientInfoPacketExtension);
		}
		
		// The filter accepts both outcomes, so the first AuthenticateSuccess or AuthenticateFailed
		// after the send ends the wait.
		Packet response = sendPacketAndWait(clientAuthenticate,new PacketFilter() {
			
			@Override
			public boolean accept(Packet packet) {
				if(packet instanceof AuthenticateFailed) {
					return true;
				} else if(packet instanceof AuthenticateSuccess) {
					return true;
				} else {
					return false;
				}
			}
		});
		if(response instanceof AuthenticateFailed) {
			AuthenticateFailed authenticateFailed = (AuthenticateFailed)response;
			// Reason codes map to exceptions: 0, 3 and any unlisted code give LoginFailedException
			// carrying the packet, 1 gives DuplicateLoginException, and 255 gives a plain
			// ImException without the packet.
			if(authenticateFailed.getReason() == 0) {
				throw new LoginFailedException("用户或密码不正确", authenticateFailed);
			} else if(authenticateFailed.getReason() == 1) {
				throw new DuplicateLoginException("在其他终端登录了系统，不允许重复登录", authenticateFailed);
			} else if(authenticateFailed.getReason() == 3) {
			    throw new LoginFailedException("账号受到了安全限制，不允许登录", authenticateFailed);
			}else if(authenticateFailed.getReason() == 255) {
				throw new ImException("登录失败");
			} else {
				throw new LoginFailedException("登录失败", authenticateFailed);
			}
		} else {
			final AuthenticateSuccess success = (AuthenticateSuccess)response;
			executeInWriteLock(new Callable<Object> () {

				@Override
				public Object call() throws Exception {
					// user becomes the server-given user id, loginId keeps the name passed in, and
					// the session id is kept for the reconnect extension of the next login.
					sessionId = success.getSessionId().toString();
					ImConnection.this.user = success.getUserId();
					loginId = user;
					ImConnection.this.password = password;
					authenticated = true;
					return null;
				}
				
			});
		}
	}
	
	private class ProtocolHandler extends IoHandlerAdapter {

		@Override
		public void sessionCreated(IoSession session) throws Exception {
		}

		@Override
		public void sessionOpened(IoSession session) throws Exception {
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			// Every pending waiter is released as connection-closed and removed first, then the
			// state is reset, and only then are listeners told, so a listener calling isConnected
			// sees false.
			synchronized (waitResponseCmds) {
				for(Iterator<ResponseEvent> it = waitResponseCmds.iterator(); it.hasNext();) {
					ResponseEvent event = it.next();
					event.future.markConnectionClosed();
					it.remove();
				}
			}
			clearResourceOnSessionClosed();
			synchronized (connectionListeners) {
				for(Iterator<ConnectionListener> it = connectionListeners.iterator(); it.hasNext();) {
					ConnectionListener listener = it.next();
					listener.connectionClosed(ImConnection.this);
				}
			}
		}
		
		@Override
		public void sessionIdle(IoSession session, IdleStatus status)
				throws Exception {
			if(status == IdleStatus.READER_IDLE) {
				//在登录类型的连接上才启用心跳检测
				if(isAuthenticated()) {
					// Each reader-idle period raises the idle count, and the session is closed on
					// the second consecutive one. With an idle time of 60 seconds, that is about
					// 120 seconds without incoming data. Unauthenticated sessions are never closed
					// this way.
					if(session.getIdleCount(status) >= 2) {//连续两次读空闲，连接视为已断开，需要重新连接
						session.close(true);
					}
				}
			}
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause)
				throws Exception {
			cause.printStackTrace();
			// Any exception in the pipeline closes the session, which leads to the sessionClosed
			// cleanup.
			session.close(true);
		}

		@Override
		public void messageReceived(IoSession session, Object message)
				throws Exception {
			logger.info("from server message="+message.getClass());
			
			// Waiters are served before listeners. Every waiter whose filter accepts the packet is
			// completed and removed, so two waiters with matching filters both receive the same
			// packet.
			Packet packet = (Packet)message;
			// notify pending send thread
			synchronized (waitResponseCmds) {
				for(Iterator<ResponseEvent> it = waitResponseCmds.iterator(); it.hasNext();) {
					ResponseEvent event = it.next();
					if(event.filter.accept(packet)) {
						it.remove();
						event.future.processPacketAndNotify(packet);
					}
				}
			}
			//pass every packet to every incoming packet listener
			synchronized (incomingPacketListeners) {
				// Every listener sees every packet, including one already delivered to a waiter.
				for(Iterator<PacketListener> it = incomingPacketListeners.iterator();it.hasNext();) {
					PacketListener listener = it.next();
					listener.processPacket(ImConnection.this, packet);
				}
			}
			
			// normally handling
			if(message instanceof Ping) {
				// Answers a Ping with a new Ping, acknowledges each Message with a receipt built
				// with 1 and 0, and answers a receipt whose way is 2 with a way-3 receipt for the
				// same message id. These sends take the read lock, so they wait while another
				// thread holds the write lock.
				sendPacket(new Ping());
			} else if(message instanceof Message) {
				MessageReceipt receipt = MessageReceipt.createReceipt((Message)message, 1, 0);
				sendPacket(receipt);
			} else if(message instanceof MessageReceipt) {
				MessageReceipt receipt = (MessageReceipt)message;
				if(receipt.getWay() == 2) {
					MessageReceipt receipt2 = MessageReceipt.createReceipt(receipt.getMessageId(), 3, 0);
					sendPacket(receipt2);
				}
			}
		}

		@Override
		public void messageSent(IoSession session, Object message)
				throws Exception {
			super.messageSent(session, message);
		}

	}

	/**
	 * Pairs a filter with the future it completes; the handler reads both fields directly.
	 */
	private static class ResponseEvent {
		private PacketFuture<Packet> future;
		private PacketFilter filter;
		public PacketFuture<Packet> getFuture() {
			return future;
		}
		public void setFuture(PacketFuture<Packet> future) {
			this.future = future;
		}
		public PacketFilter getFilter() {
			return filter;
		}
		public void setFilter(PacketFilter filter) {
			this.filter = filter;
		}
		
	}
	
	/**
	 * Here Packet is a type parameter that hides the imported Packet class. The one-count latch is
	 * released by a result, a cancel or a close, and only a delivered packet sets result, which is
	 * how get tells the three apart.
	 */
	private static class PacketFuture<Packet> implements Future<Packet> {
		private Packet result;
		private java.util.concurrent.CountDownLatch lantch = new java.util.concurrent.CountDownLatch(1);
		private boolean cancelled = false;
		private boolean connectionClosed = false;
		
		public void markConnectionClosed() {
			this.connectionClosed = true;
			lantch.countDown();
		}
		
		public boolean isConnectionClosed() {
			return connectionClosed;
		}

		@Override
		public boolean cancel(boolean mayInterruptIfRunning) {
			// Always reports success and releases any waiting get, which then throws
			// CancellationException if no packet was set.
			cancelled = true;
			lantch.countDown();
			return true;
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public boolean isDone() {
			return lantch.getCount() == 0;
		}

		public void processPacketAndNotify(Packet packet) {
			this.result = packet;
			lantch.countDown();
		}
		
		@Override
		public Packet get() throws InterruptedException, ExecutionException {
			// Waits without a limit, and any release without a packet, cancel included, is
			// reported as a closed connection.
			lantch.await();
			Packet result = this.result;
			if(result == null) {
				throw new ExecutionException("Connection closed", new ImException("Connection closed"));
			} else {
				return result;
			}
		}

		@Override
		public Packet get(long timeout, TimeUnit unit)
				throws InterruptedException, ExecutionException,
				TimeoutException {
			// The await result is ignored, so the order of the checks decides the outcome: a
			// packet wins, then cancellation, then a closed connection, and otherwise a time-out.
			lantch.await(timeout, unit);
			Packet result = this.result;
			if(result == null) {
				if(cancelled) {
					throw new CancellationException("Operation cancelled");
				} else if(isConnectionClosed()){
					throw new ExecutionException("Connection closed", new ImException("Connection closed"));
				} else {
					throw new TimeoutException("Operation time out");
				}
			} else {
				return result;
			}
		}
	}
}
