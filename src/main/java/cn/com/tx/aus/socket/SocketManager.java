package cn.com.tx.aus.socket;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

import cn.com.tx.aus.F;
import cn.com.tx.aus.activity.BaseActivity;
import cn.com.tx.aus.dao.ChatDao;
import cn.com.tx.aus.dao.UserDao;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.dao.domain.UserDo;
import cn.com.tx.aus.util.JsonUtil;
import cn.com.tx.aus.util.ThreadUtil;

/**
 * 聊天长连接。协议：每行一个JSON；连上后先发{"uid","skey"}，之后每条聊天发一个ChatDo；
 * 服务器发来{"chat":对方发来的ChatDo,"user":对方资料}。地址由设置aus.chat（host:port）给出
 */
public class SocketManager {
	private static SocketManager instance = new SocketManager();
	private Socket socket;

	/** 服务器发来的一行 */
	static class Received {
		ChatDo chat;
		UserDo user;
	}

	public static SocketManager getInstance() {
		return instance;
	}

	/** 主界面打开时连接 */
	public void start() {
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				try {
					connect();
				} catch (Exception e) {
					stop();
				}
			}
		});
	}

	/** 未连接时连接并表明身份，在自己的线程上读取 */
	private synchronized void connect() throws IOException {
		if (socket != null)
			return;
		String[] address = System.getProperty("aus.chat", "chat-server.example:9999").split(":");
		final Socket s = new Socket(address[0], Integer.parseInt(address[1]));
		socket = s;
		Map<String, Object> hello = new HashMap<String, Object>();
		hello.put("uid", F.user.getUid());
		hello.put("skey", F.user.getSkey());
		write(hello);
		new Thread() {
			@Override
			public void run() {
				read(s);
			}
		}.start();
	}

	/** 发送点对点聊天，未连接时先连接 */
	public synchronized void sendP2PChat(ChatDo chat) {
		try {
			connect();
			write(chat);
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	private void write(Object obj) throws IOException {
		OutputStream os = socket.getOutputStream();
		os.write((JsonUtil.Object2Json(obj) + "\n").getBytes("UTF-8"));
		os.flush();
	}

	/** 收到的聊天存为未读，记下对方资料，再在主线程交给打开的界面 */
	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			for (String line; (line = in.readLine()) != null;) {
				Received received = JsonUtil.Json2T(line, Received.class);
				ChatDo chat = received.chat;
				new ChatDao(F.APPLICATION).addChat(chat);
				UserDao userDao = new UserDao(F.APPLICATION);
				if (userDao.getUserSo(chat.getFuid()) == null)
					userDao.addUser(received.user);
				else
					userDao.updateUser(received.user);
				BaseActivity.receive(chat);
			}
		} catch (IOException e) {
		}
		synchronized (this) {
			if (socket == s)
				socket = null;
		}
	}

	public synchronized void stop() {
		try {
			if (socket != null)
				socket.close();
		} catch (Exception e) {
		}
		socket = null;
	}
}
