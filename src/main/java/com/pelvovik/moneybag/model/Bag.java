/*
 * A plain bean for one bag: an id, a name, a description and the currency symbol its records are
 * counted in, each read and written through its getter and setter with no checks.
 */
package com.pelvovik.moneybag.model;

/**
 * A bag (account) holding money records in one currency.
 */
public class Bag implements ObjectWithId {
	private static final long serialVersionUID = 1L;

	/**
	 * Zero until a value is set.
	 */
	private long id;
	private String name;
	private String description;
	private String currency;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The currency symbol, e.g. "$" or "€".
	 */
	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

}
