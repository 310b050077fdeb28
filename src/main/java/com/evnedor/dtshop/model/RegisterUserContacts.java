/*
 * Stores one delivery address as an ORMLite row keyed by ID, with every other field a text column,
 * and ORMLite builds rows through the empty constructor. The same object crosses screens by Java
 * serialization, so a field added here becomes both a column and part of the serialized form.
 * Flags such as IsDefault, IsHide and Status are kept as the portal's text rather than booleans.
 */
package com.evnedor.dtshop.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A delivery address of the user, parsed by Gson from the portal's "RegisterUserContacts" array
 * and cached by ORMLite (the service replaces the table; the order form queries "IsDefault").
 * Serializable because the edit screen receives it as the extra "contact".
 */
@DatabaseTable(tableName = "RegisterUserContacts")
public class RegisterUserContacts implements Serializable {

	/**
	 * A fixed serialVersionUID lets a contact serialized into the "contact" extra be read back
	 * while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * ID is the primary key, so the table holds at most one row per ID, and an address is found
	 * again by that ID.
	 */
	@DatabaseField(id = true)
	private String ID;
	@DatabaseField
	private String CreateTime;
	@DatabaseField
	private String UserGUID;
	@DatabaseField
	private String ContactsName;
	@DatabaseField
	private String ContactsPhone;
	@DatabaseField
	private String ContactsEmail;
	@DatabaseField
	private String ContactsArea;
	@DatabaseField
	private String ContactsAddress;
	@DatabaseField
	private String ContactsZippost;
	@DatabaseField
	private String IsHide;
	/**
	 * A column of its own, so the order form can query on it. The stored value is whatever text
	 * the portal sent, not a boolean.
	 */
	@DatabaseField
	private String IsDefault;
	@DatabaseField
	private String ContactsStatus;
	@DatabaseField
	private String StID;
	@DatabaseField
	private String Status;
	@DatabaseField
	private String ReMark;

	public RegisterUserContacts() {
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getUserGUID() {
		return UserGUID;
	}

	public void setUserGUID(String userGUID) {
		UserGUID = userGUID;
	}

	public String getContactsName() {
		return ContactsName;
	}

	public void setContactsName(String contactsName) {
		ContactsName = contactsName;
	}

	public String getContactsPhone() {
		return ContactsPhone;
	}

	public void setContactsPhone(String contactsPhone) {
		ContactsPhone = contactsPhone;
	}

	public String getContactsEmail() {
		return ContactsEmail;
	}

	public void setContactsEmail(String contactsEmail) {
		ContactsEmail = contactsEmail;
	}

	public String getContactsArea() {
		return ContactsArea;
	}

	public void setContactsArea(String contactsArea) {
		ContactsArea = contactsArea;
	}

	public String getContactsAddress() {
		return ContactsAddress;
	}

	public void setContactsAddress(String contactsAddress) {
		ContactsAddress = contactsAddress;
	}

	public String getContactsZippost() {
		return ContactsZippost;
	}

	public void setContactsZippost(String contactsZippost) {
		ContactsZippost = contactsZippost;
	}

	public String getIsHide() {
		return IsHide;
	}

	public void setIsHide(String isHide) {
		IsHide = isHide;
	}

	public String getIsDefault() {
		return IsDefault;
	}

	public void setIsDefault(String isDefault) {
		IsDefault = isDefault;
	}

	public String getContactsStatus() {
		return ContactsStatus;
	}

	public void setContactsStatus(String contactsStatus) {
		ContactsStatus = contactsStatus;
	}

	public String getStID() {
		return StID;
	}

	public void setStID(String stID) {
		StID = stID;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getReMark() {
		return ReMark;
	}

	public void setReMark(String reMark) {
		ReMark = reMark;
	}
}
