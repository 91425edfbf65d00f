/*
 * A plain bean for one category of money records, holding only its id and its name with unchecked
 * getters and setters.
 */
package com.pelvovik.moneybag.model;

/**
 * A category of money records.
 */
public class Category implements ObjectWithId {
	private static final long serialVersionUID = 1L;

	private long id;
	private String name;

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

}
