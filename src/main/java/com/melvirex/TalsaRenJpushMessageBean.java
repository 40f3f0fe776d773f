package com.melvirex;

/**
 * 推送消息
 */
public class TalsaRenJpushMessageBean {

	private String LMJpushMsgId;
	private String LMJpushMsgContent;
	private String LMJpushMsgTime;
	private boolean LMJpushMsgShowFlag;

	public void setLMJpushMsgId(String id) {
		this.LMJpushMsgId = id;
	}

	public void setLMJpushMsgContent(String content) {
		this.LMJpushMsgContent = content;
	}

	public void setLMJpushMsgTime(String time) {
		this.LMJpushMsgTime = time;
	}

	public void setLMJpushMsgShowFlag(boolean flag) {
		this.LMJpushMsgShowFlag = flag;
	}
}
