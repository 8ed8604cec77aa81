/*
 * Mutable message record carrying both user ids, content text, creation time and three boolean
 * flags; every field except _id has a getter and setter.
 */
package cn.com.tx.aus.dao.domain;

/** 聊天消息 */
public class ChatDo {
	/**
	 * Write-only in this class, having a setter but no getter; a primitive, so 0 until set.
	 */
	private long _id;
	private Integer uid;
	private Integer fuid;
	private String content;
	/**
	 * Primitive, so 0 rather than null when unset.
	 */
	private long ctime;
	private boolean receive;
	private boolean state;
	private boolean read;

	public void set_id(long _id) {
		this._id = _id;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public Integer getFuid() {
		return fuid;
	}

	public void setFuid(Integer fuid) {
		this.fuid = fuid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCtime() {
		return ctime;
	}

	public void setCtime(long ctime) {
		this.ctime = ctime;
	}

	public boolean isReceive() {
		return receive;
	}

	public void setReceive(boolean receive) {
		this.receive = receive;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
