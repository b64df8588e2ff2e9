/*
 * Common superclass that makes every entry type Serializable, with version id 1.
 */
package com.alvalio.android.entry;

import java.io.Serializable;

public class BaseEntry implements Serializable {
	private static final long serialVersionUID = 1L;
}
