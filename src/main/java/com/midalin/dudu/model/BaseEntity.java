/*
 * Holds the error code and message that the response classes extending it share. It has no
 * setters, so these values are filled from outside.
 */
package com.midalin.dudu.model;

import java.io.Serializable;

public class BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String errcode;
	private String err_info;

	public String getErrcode() {
		return errcode;
	}

	public String getErr_info() {
		return err_info;
	}
}
