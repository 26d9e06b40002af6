/*
 * Serializable holder of one payment order, which ParseUtils.getPayGame fills from the data string
 * of a reply. In LeQuApiTest the order echoes the request: the amount and gameid as sent, the uid
 * and username of the account behind the syninfo, the productid as subject, and a non-empty
 * trade_no.
 */
package com.tornenor.bfxtw.bean;

import java.io.Serializable;

public class PayGame implements Serializable
{
	private String trade_no;
	private int gameid;
	private int uid;
	private String username;
	/**
	 * Amount and rate are doubles, so a value such as 6.5 comes back exactly as sent; the test
	 * compares it with a delta of 0.
	 */
	private double amount;
	private double rate;
	private String paytype;
	private String putip;
	private String subject;
	private String body;

	public String getTrade_no()
	{
		return trade_no;
	}

	public void setTrade_no(String trade_no)
	{
		this.trade_no = trade_no;
	}

	public int getGameid()
	{
		return gameid;
	}

	public void setGameid(int gameid)
	{
		this.gameid = gameid;
	}

	public int getUid()
	{
		return uid;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public double getAmount()
	{
		return amount;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public double getRate()
	{
		return rate;
	}

	public void setRate(double rate)
	{
		this.rate = rate;
	}

	public String getPaytype()
	{
		return paytype;
	}

	public void setPaytype(String paytype)
	{
		this.paytype = paytype;
	}

	public String getPutip()
	{
		return putip;
	}

	public void setPutip(String putip)
	{
		this.putip = putip;
	}

	public String getSubject()
	{
		return subject;
	}

	public void setSubject(String subject)
	{
		this.subject = subject;
	}

	public String getBody()
	{
		return body;
	}

	public void setBody(String body)
	{
		this.body = body;
	}
}
