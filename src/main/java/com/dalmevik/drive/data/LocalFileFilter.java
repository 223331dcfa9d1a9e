/*
 * Filename filter for local listings that rejects every name starting with a dot and accepts all
 * others.
 */
package com.dalmevik.drive.data;

import java.io.File;
import java.io.FilenameFilter;

public class LocalFileFilter implements FilenameFilter{

	private boolean acceptSystemFile(String filename)
	{
		return !filename.startsWith(".");
	}
	
	@Override
	public boolean accept(File dir, String filename) {
		
		return acceptSystemFile(filename);
	}

}
