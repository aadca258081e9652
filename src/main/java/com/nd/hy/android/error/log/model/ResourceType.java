/*
 * Names two resource kinds, video and document.
 */
package com.nd.hy.android.error.log.model;

public enum ResourceType {

	VIDEO,
	DOCUMENT;

	/**
	 * Uses the argument, not the receiver; each constant maps to its own name, e.g. DOCUMENT gives
	 * "DOCUMENT".
	 */
	public String getTypeName(ResourceType resourceType) {
		String typeName = "";
		switch (resourceType) {
			case VIDEO:
				typeName = "VIDEO";
				break;
			case DOCUMENT:
				typeName = "DOCUMENT";
				break;
			default:
				break;
		}
		return typeName;
	}

}
