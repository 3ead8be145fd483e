/*
 * Holds the order a game asks to pay for. XxConnectSDK.sdkPay keeps it as the current payment and
 * either hands it to a channel pay plugin or posts each field to the order endpoint, with price
 * and buyNum as decimal text. String fields left unset stay null.
 */
package com.zennolio.game.sdk;

/**
 * What the game pays for; sent to the server to create the order.
 */
public class XXPayParams {
	private String productId;//商品ID
	private String productName;//商品名称
	private String productDesc;//商品描述
	/**
	 * Whole units only; a price of 30 is sent as "30".
	 */
	private int price;//价格(元)
	private int buyNum;//购买数量
	private String serverId;//服务器ID
	private String roleId;//角色ID
	private String extension;//透传参数

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
