package cn.com.tx.aus.socket;

import java.io.OutputStream;
import java.net.Socket;

import cn.com.tx.aus.F;
import cn.com.tx.aus.dao.domain.ChatDo;
import cn.com.tx.aus.util.JsonUtil;

/** 聊天长连接 */
public class SocketManager {
	private static SocketManager instance = new SocketManager();
	private Socket socket;

	public static SocketManager getInstance() {
		return instance;
	}

	/** 发送点对点聊天（一行JSON），未连接时先连接 */
	public synchronized void sendP2PChat(ChatDo chat) {
		try {
			if (socket == null || socket.isClosed()) {
				String[] address = F.url("http://chat-server.example:9999").replaceFirst("^\\w+://", "").split(":");
				socket = new Socket(address[0], Integer.parseInt(address[1]));
			}
			OutputStream os = socket.getOutputStream();
			os.write((JsonUtil.Object2Json(chat) + "\n").getBytes("UTF-8"));
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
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
