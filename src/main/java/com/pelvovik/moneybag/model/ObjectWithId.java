/*
 * Lets GenericDAO read and set the row id of any stored model.
 */
package com.pelvovik.moneybag.model;

import java.io.Serializable;

public interface ObjectWithId extends Serializable {

	public long getId();

	public void setId(long id);

}
