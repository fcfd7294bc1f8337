package com.calnolor.peoplevideo.beans;

import java.io.Serializable;

/**
 * Superclass of the plain data holders.
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
