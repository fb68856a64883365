/*
 * Carries one user's profile between screens as a Serializable intent extra, and to and from the
 * local account table. Field names are the column names, so renaming a field changes the column
 * ElleDbMgr reads and writes. Every field is int or String, which is what getInfo can fill.
 */
package com.fenvanex.elleplus.model;

import java.io.Serializable;

/**
 * 用户信息：字段与 account_table_name 的列一一对应（同名），ElleDbMgr 按字段名存取。
 */
public class AccountModel implements Serializable {

	/**
	 * Static, so ElleDbMgr skips it when mapping columns; it stays fixed so serialized extras keep
	 * matching this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * saveInfo overwrites this column with its own id argument, so the value here does not decide
	 * the row.
	 */
	private int Id;
	private String Mobile;
	private String UserName;
	private String UserId;
	/**
	 * Sent as "openid" to identify the account when ModfiyActivity and ModfiyAddressActivity send
	 * changes.
	 */
	private String OpenId;
	private int LoginType;
	/**
	 * After a password change in ModfiyActivity this holds the lower-cased digest that was sent,
	 * not the typed text.
	 */
	private String PassWord;
	/**
	 * Shown as the starting text when ModfiyActivity edits the nickname, unless it is empty.
	 */
	private String NickName;
	private String Remark;
	private int Sex;
	private int Age;
	private String JoinTime;
	private String Address;
	/**
	 * Province, City, Country and Address are edited together by ModfiyAddressActivity, which may
	 * set them to empty strings.
	 */
	private String Province;
	private String City;
	private String Country;
	private int PostCode;
	private String Email;
	private String Photo;
	private String Birth;
	private int Score;
	private int Balance;
	private int MobileType;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		this.Id = id;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		this.Mobile = mobile;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		this.UserId = userId;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		this.OpenId = openId;
	}

	public int getLoginType() {
		return LoginType;
	}

	public void setLoginType(int loginType) {
		this.LoginType = loginType;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		this.PassWord = passWord;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		this.Remark = remark;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		this.Sex = sex;
	}

	public int getAge() {
		return Age;
	}

	public void setAge(int age) {
		this.Age = age;
	}

	public String getJoinTime() {
		return JoinTime;
	}

	public void setJoinTime(String joinTime) {
		this.JoinTime = joinTime;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		this.Address = address;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		this.Province = province;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		this.City = city;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String country) {
		this.Country = country;
	}

	public int getPostCode() {
		return PostCode;
	}

	public void setPostCode(int postCode) {
		this.PostCode = postCode;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		this.Email = email;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		this.Photo = photo;
	}

	public String getBirth() {
		return Birth;
	}

	public void setBirth(String birth) {
		this.Birth = birth;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		this.Score = score;
	}

	public int getBalance() {
		return Balance;
	}

	public void setBalance(int balance) {
		this.Balance = balance;
	}

	public int getMobileType() {
		return MobileType;
	}

	public void setMobileType(int mobileType) {
		this.MobileType = mobileType;
	}
}
