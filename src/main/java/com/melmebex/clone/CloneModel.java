/*
 * Read-only holder of a clone's url, upload file, title and description, with getters only.
 */
package com.melmebex.clone;

public class CloneModel {

	private String url, uploadFile, title, description;

	public String getUrl() {
		return url;
	}

	public String getUploadFile() {
		return uploadFile;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
