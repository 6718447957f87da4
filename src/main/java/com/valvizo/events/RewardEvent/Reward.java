/*
 * Holds one reward notification: its text fields, link and type, the product and reward ids, the
 * delay in milliseconds after which it is due, and its last send date and send record. Rewards are
 * filled from server JSON and updated by the send tracking in SendUserRewardEvents.
 */
package com.valvizo.events.RewardEvent;

import java.util.Date;

public class Reward {
	private long disTime = 0;
	private String Tile = "";
	private String Content = "";
	private String Url = "";
	private int type;
	private int skuId = 0;
	private int id = 0;
	private Date  lstSendDate = null;
	/**
	 * -1 until SetRewardSendRecord loads the stored record; after that the code keeps 0 for never
	 * sent and writes 1 once sent.
	 */
	private int   nSend  = -1;
	
	
	public int getnSend() {
		return nSend;
	}
	public void setnSend(int nSend) {
		this.nSend = nSend;
	}
	public Date getLstSendDate() {
		return lstSendDate;
	}
	public void setLstSendDate(Date lstSendDate) {
		this.lstSendDate = lstSendDate;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSkuId() {
		return skuId;
	}
	public void setSkuId(int skuId) {
		this.skuId = skuId;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public long getDisTime() {
		return disTime;
	}
	public void setDisTime(long disTime) {
		this.disTime = disTime;
	}
	public String getTile() {
		return Tile;
	}
	public void setTile(String tile) {
		Tile = tile;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
}
