package com.pelvovik.moneybag.model;

/**
 * One money record of a bag: a payout or an income on a day.
 */
public class Money implements ObjectWithId {
	private static final long serialVersionUID = 1L;

	private long id;
	private String created;
	private String type;
	private double amount;
	private String description;
	private int categoryId;
	private int bagId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The day of the record as text, yyyy-MM-dd.
	 */
	public String getCreated() {
		return created;
	}

	public void setCreated(String created) {
		this.created = created;
	}

	/**
	 * "payout" or "income".
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getBagId() {
		return bagId;
	}

	public void setBagId(int bagId) {
		this.bagId = bagId;
	}

}
