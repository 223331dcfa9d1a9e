/*
 * Static helpers around the downloaded-file table and the local file system. Each lookup builds a
 * selection string, queries the provider at a URI from Constants, reads the first row if there is
 * one and closes the cursor. isUploadedToDrive checks the files table for directories by title and
 * the downloaded table for regular files by absolute path. saveFile streams data to disk.
 */
package com.dalmevik.drive.util;

import android.content.Context;
import android.database.Cursor;

import com.dalmevik.drive.util.Constants.DownLoadedFileTable;
import com.dalmevik.drive.util.Constants.FilesTable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownLoadedFileUtilBean {
	/**
	 * The trailing numbers are each column's position and match the index constants below, so
	 * reordering one requires reordering the other.
	 */
	public static final String[] Projection = {
		FilesTable.Id,//0
		DownLoadedFileTable.DownLoadTime,//1
		DownLoadedFileTable.Path//2
	};
	
	public static final int Id = 0;
	public static final int DownLoadTime = 1;
	public static final int Path = 2;
	
	
	public static String getDownloadedFilePath( Context context, String id )
	{
		// Matches the _id column, which here holds the remote file id; an id of abc gives the
		// selection _id = 'abc'.
		String selection = FilesTable.Id+" = '"+id+"'"; 
		
		Cursor cursor = context.getContentResolver().query(Constants.URI_DownloadedFile, Projection, selection, null, null);
		
		// Returns the empty string rather than null when no row matches, so DriveAdapter can hand
		// the result straight to isFileExists and compare it with "".
		String path = "";
		if(cursor.moveToFirst()){
			path = cursor.getString(Path);
		}
		cursor.close();
		
		return path;
	}	
	
	/**
	 * Returns the matching remote id or null. Directories are matched only by name against Title,
	 * so two folders sharing a name resolve to whichever row the provider returns first.
	 */
	public static String isUploadedToDrive( Context context, File file )
	{
		String id = null;
		if(file.isDirectory())
		{
			String selection = FilesTable.Title+" = '"+StringUtil.escapeSQLContent(file.getName())+"'"; 
			
			Cursor cursor = context.getContentResolver().query(Constants.URI_Files, FileUtilBean.projection, selection, null, null);
			if(cursor.moveToFirst()){
				id = cursor.getString(FileUtilBean.Id);
			}
			cursor.close();
		}
		else
		{
			String selection = DownLoadedFileTable.Path+" = '"+StringUtil.escapeSQLContent(file.getAbsolutePath())+"'"; 
			
			Cursor cursor = context.getContentResolver().query(Constants.URI_DownloadedFile, Projection, selection, null, null);
			if(cursor.moveToFirst()){
				id = cursor.getString(Id);
			}
			cursor.close();
		}
		return id;
	}
	
	public static int deleteDownloadedFilePath( Context context, String id )
	{
		String where = FilesTable.Id+" = '"+id+"'"; 
		
		// Returns the row count the provider reports deleted, 0 when nothing matched.
		return context.getContentResolver().delete(Constants.URI_DownloadedFile, where, null);
	}	
	
	public static boolean isFileExists( String pathName )
	{
		File file = new File(pathName);
		// For the empty path that getDownloadedFilePath returns on no match, new File("").exists()
		// is false.
		return file.exists();
	}
	
	/**
	 * Copies the stream into pathName in 2048-byte chunks, replacing any existing content. Both
	 * streams are closed, also when the copy fails.
	 */
	public static void saveFile( InputStream in, String pathName ) throws IOException
	{
		File file = new File(pathName);
		if(!file.exists())
		{
			file.createNewFile();
		}
		
		FileOutputStream fos = new FileOutputStream(file);
		byte[] buffer = new byte[2048];
		int len = 0;
		
		try {
			// read returns -1 at end of stream, ending the loop; each pass writes only the len
			// bytes read, so a short last chunk of 500 bytes writes 500, not 2048.
			while((len = in.read(buffer)) > 0)
			{
				fos.write(buffer, 0, len);
			}
			
			fos.flush();
		} finally {
			fos.close();
			in.close();
		}
	}

}
