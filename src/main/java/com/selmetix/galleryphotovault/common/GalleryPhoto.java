/*
 * Plain holder for one chosen photo's media-store id, file and file name; each field stays at 0 or
 * null until its setter is called.
 */
package com.selmetix.galleryphotovault.common;

import java.io.File;

/**
 * A public photo chosen for hiding: its media-store id and its file.
 */
public class GalleryPhoto {

	private int id = 0;
	private File file = null;
	/**
	 * Set on its own, separately from file; nothing here keeps the two consistent.
	 */
	private String fileName = null;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
