/*
 * Serializable value object for one account, holding the sns_ fields as strings, a long uid and
 * int counters, with plain getters and setters that check nothing. Renaming or retyping a field
 * changes its serialized form.
 */
package com.tornenor.bfxtw.bean;

import java.io.Serializable;

public class User implements Serializable
{
	/**
	 * Setters store values as given, so null strings and negative numbers are accepted.
	 */
	private String sns_logintype;
	/**
	 * The two password fields are stored separately, and nothing here keeps them consistent.
	 */
	private String sns_descrypt_pass;
	private String sns_encrypt_pass;
	private String sns_adsreg;
	/**
	 * The uid and the int fields start at 0 until their setters are called.
	 */
	private long sns_uid;
	/**
	 * OldUserAdapter shows this value as the row text.
	 */
	private String sns_user;
	private String sns_syninfo;
	private String sns_auth;
	private int sns_vipgrade;
	private int sns_vipamount;
	private int sns_score;
	private int sns_money;
	private String sns_avatar;

	public String getSns_logintype() {
		return sns_logintype;
	}

	public void setSns_logintype(String sns_logintype) {
		this.sns_logintype = sns_logintype;
	}

	public String getSns_descrypt_pass()
	{
		return sns_descrypt_pass;
	}

	public void setSns_descrypt_pass(String sns_descrypt_pass)
	{
		this.sns_descrypt_pass = sns_descrypt_pass;
	}

	public String getSns_encrypt_pass()
	{
		return sns_encrypt_pass;
	}

	public void setSns_encrypt_pass(String sns_encrypt_pass)
	{
		this.sns_encrypt_pass = sns_encrypt_pass;
	}

	public String getSns_adsreg()
	{
		return sns_adsreg;
	}

	public void setSns_adsreg(String sns_adsreg)
	{
		this.sns_adsreg = sns_adsreg;
	}

	public long getSns_uid()
	{
		return sns_uid;
	}

	public void setSns_uid(long sns_uid)
	{
		this.sns_uid = sns_uid;
	}

	public String getSns_user()
	{
		return sns_user;
	}

	public void setSns_user(String sns_user)
	{
		this.sns_user = sns_user;
	}

	public String getSns_syninfo()
	{
		return sns_syninfo;
	}

	public void setSns_syninfo(String sns_syninfo)
	{
		this.sns_syninfo = sns_syninfo;
	}

	public String getSns_auth()
	{
		return sns_auth;
	}

	public void setSns_auth(String sns_auth)
	{
		this.sns_auth = sns_auth;
	}

	public int getSns_vipgrade()
	{
		return sns_vipgrade;
	}

	public void setSns_vipgrade(int sns_vipgrade)
	{
		this.sns_vipgrade = sns_vipgrade;
	}

	public int getSns_vipamount()
	{
		return sns_vipamount;
	}

	public void setSns_vipamount(int sns_vipamount)
	{
		this.sns_vipamount = sns_vipamount;
	}

	public int getSns_score()
	{
		return sns_score;
	}

	public void setSns_score(int sns_score)
	{
		this.sns_score = sns_score;
	}

	public int getSns_money()
	{
		return sns_money;
	}

	public void setSns_money(int sns_money)
	{
		this.sns_money = sns_money;
	}

	public String getSns_avatar()
	{
		return sns_avatar;
	}

	public void setSns_avatar(String sns_avatar)
	{
		this.sns_avatar = sns_avatar;
	}

	
}
