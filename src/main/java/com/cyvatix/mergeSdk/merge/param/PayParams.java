/*
 * Order data the game fills through setters and hands to wdPay, which passes the same object to
 * the pay plugin. There is no constructor and no check, so unset strings stay null and unset
 * numbers stay 0.
 */
package com.cyvatix.mergeSdk.merge.param;

// 支付参数
public class PayParams {

	private String productID;
	private String productName;
	private String productDesc;
	/**
	 * price, ratio, buyNum and coinNum are plain ints taken as given; nothing here relates them to
	 * each other or rejects zero or negative values.
	 */
	private int price;
	private int ratio;
	private int buyNum;
	private int coinNum;
	/**
	 * serverID is a String here but an int in UserExtraData, so a caller filling both must convert
	 * between them.
	 */
	private String serverID;
	private String serverName;
	private String roleID;
	private String roleName;
	/**
	 * roleLevel is an int here but a String in UserExtraData.
	 */
	private int roleLevel;
	private String vip;
	private String payNotifyUrl;
	private String extension;
	private String orderID;

	public void setProductID(String productID) { this.productID = productID; }

	public void setProductName(String productName) { this.productName = productName; }

	public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

	public int getPrice() { return price; }

	public void setPrice(int price) { this.price = price; }

	public void setRatio(int ratio) { this.ratio = ratio; }

	public void setBuyNum(int buyNum) { this.buyNum = buyNum; }

	public void setCoinNum(int coinNum) { this.coinNum = coinNum; }

	public String getServerID() { return serverID; }

	public void setServerID(String serverID) { this.serverID = serverID; }

	public void setServerName(String serverName) { this.serverName = serverName; }

	public String getRoleID() { return roleID; }

	public void setRoleID(String roleID) { this.roleID = roleID; }

	public String getRoleName() { return roleName; }

	public void setRoleName(String roleName) { this.roleName = roleName; }

	public int getRoleLevel() { return roleLevel; }

	public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }

	public void setVip(String vip) { this.vip = vip; }

	public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }

	public String getExtension() { return extension; }

	public void setExtension(String extension) { this.extension = extension; }

	public String getOrderID() { return orderID; }

	public void setOrderID(String orderID) { this.orderID = orderID; }
}
