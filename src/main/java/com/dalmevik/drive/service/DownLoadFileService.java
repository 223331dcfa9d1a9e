/*
 * Downloads a Drive file, or a whole folder tree, named by the "id" extra into local storage under
 * FileUtilBean.getStorageRoot(), mirroring the remote folder hierarchy and recording each saved
 * file in DownLoadedFile. onHandleIntent reads the cached Files row and calls
 * downloadFileAndFolder. For the top item, that method rebuilds the ancestor path through
 * getFullPath and getParent, then creates folders and recurses through getChildren. Every target
 * path passes checkInsideStorageRoot before it is created or written. Completion shows a
 * notification and broadcasts status 1; failures broadcast status 0 with a status code.
 */
package com.dalmevik.drive.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.api.client.http.HttpResponseException;
import com.dalmevik.drive.data.DriveManager;
import com.dalmevik.drive.util.Constants;
import com.dalmevik.drive.util.DownLoadedFileUtilBean;
import com.dalmevik.drive.util.FileUtilBean;
import com.dalmevik.drive.util.NotificationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class DownLoadFileService extends IntentService {

	public DownLoadFileService() {
		super("DownLoadFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Intent sendIntent=new Intent("com.dalmevik.drive.service.DownLoadFileService");
		
		String fileId=intent.getStringExtra("id");
		
		String auth_token=getTokenFromStore();
		
		DriveManager service=new DriveManager(auth_token);
		
		String selection="_id = '"+fileId+"'";
		
		Cursor cursor=getContentResolver().query(Constants.URI_Files, FileUtilBean.projection, selection, null, null);		
		
		// A missing cached row is reported as status 0 with code 404.
		if(cursor.moveToFirst())
		{
			try {
				downloadFileAndFolder(cursor,null,service);
			} catch (Exception e) {				
				sendIntent.putExtra("status",0);
				
				if (e instanceof HttpResponseException) {
					sendIntent.putExtra("statusCode",
							((HttpResponseException) e).getStatusCode());
				}

				if (e instanceof NullPointerException) {
					sendIntent.putExtra("statusCode", 404);
				}

				sendBroadcast(sendIntent);
				cursor.close();
				
				return;
			}

			NotificationUtil.notifyDownLoadComplete(this);

			sendIntent.putExtra("status", 1);
			sendBroadcast(sendIntent);
		}
		else
		{
			sendIntent.putExtra("status", 0);
			sendIntent.putExtra("statusCode", 404);
			sendBroadcast(sendIntent);
		}
		cursor.close();
		
	}
	
	/**
	 * basePath is null only on the top-level call; recursive calls pass the parent folder's path,
	 * so the ancestor lookup runs once. Example: for "b.txt", whose parent is "X" and whose
	 * grandparent is "A", getFullPath gives "A/X/", basePath becomes root+"/A/X/", and the file is
	 * saved at root+"/A/X/b.txt".
	 */
	private void downloadFileAndFolder(Cursor cursor,String basePath,DriveManager service) throws IOException, JSONException
	{	
		int fileType=cursor.getInt(FileUtilBean.FileType);
		String title=cursor.getString(FileUtilBean.Title);
		String fileId=cursor.getString(FileUtilBean.Id);
		
		String path;
				
		if(basePath==null)
		{			
			path=getFullPath(cursor);
			if("".equals(path))
			{
				basePath=FileUtilBean.getStorageRoot()+"/";
			}
			else
			{
				basePath=FileUtilBean.getStorageRoot()+"/"+path;
				checkInsideStorageRoot(basePath);
				File tmpFile=new File(basePath);
				tmpFile.mkdirs();
			}
		}
		
		// Ensures a trailing separator before titles are appended, because recursive calls pass
		// folder paths without one.
		if(!basePath.endsWith("/"))
			basePath=basePath+"/";
		
		if(fileType==Constants.FileType.Folder)
		{
			path=basePath+title;
			checkInsideStorageRoot(path);
			File file=new File(path);
			file.mkdirs();
			
			Cursor children=getChildren(fileId);
			while(children.moveToNext())
			{
				downloadFileAndFolder(children, path,service);
			}
			children.close();
		}
		else
		{	
			String downloadUrl=cursor.getString(FileUtilBean.DownLoadUrl);
			String extension=cursor.getString(FileUtilBean.FileExtension);
			// An empty result means no earlier download is recorded. Otherwise the recorded path
			// is overwritten in place and only its timestamp is refreshed.
			String path1=DownLoadedFileUtilBean.getDownloadedFilePath(this, fileId);
			String savePath;
			
			if("".equals(path1))
			{
				savePath=basePath+title;
				// Appends the extension only when the title lacks it: "report" with extension
				// "pdf" is saved as "report.pdf", while "report.pdf" stays unchanged.
				if(!"".equals(extension)&&(!savePath.endsWith("."+extension)))
				{
					savePath=savePath+"."+extension;
				}
				checkInsideStorageRoot(savePath);
			}
			else
			{
				savePath=path1;
			}
			
			downloadFile(downloadUrl,savePath,service, cursor.getInt(FileUtilBean.FileSize));
			
			if("".equals(path1))
			{
				ContentValues values=new ContentValues();
				values.put("_id", fileId);
				values.put("DownLoadTime", new Date().getTime());
				values.put("Path", savePath);
				getContentResolver().insert(Constants.URI_DownloadedFile, values);
			}
			else
			{
				String where="_id = '"+fileId+"'";
				ContentValues values=new ContentValues();				
				values.put("DownLoadTime", new Date().getTime());
				getContentResolver().update(Constants.URI_DownloadedFile, values,where, null);
			}			
		}
	}
	
	/**
	 * Opens the output before the request, so an unwritable path fails before any network call.
	 * The stream is copied in 2048-byte chunks until read returns 0 or -1, and both streams are
	 * closed even on error. A failure mid-copy leaves a partial file on disk.
	 */
	private void downloadFile(String downloadUrl,String fileName,DriveManager service,int fileSize) throws IOException
	{		
		FileOutputStream fos=new FileOutputStream(fileName);
		InputStream is=null;
		try {
			is=service.downloadFile(downloadUrl);
			
			int len;
			byte[] buffer=new byte[2048];
			while((len=is.read(buffer))>0)
			{
				fos.write(buffer, 0, len);
			}
			fos.flush();
		} finally {
			if(is!=null)
				is.close();
			fos.close();
		}
	}
	private String getTokenFromStore()
	{
		SharedPreferences sharedPreferences=getSharedPreferences("maxdrive", Context.MODE_PRIVATE);
		return sharedPreferences.getString("auth_token", "");
	}

	/**
	 * Compares canonical paths, which resolves "." and "..", so a title such as "../x" that would
	 * climb out of the root is rejected with an IOException. The separator check stops a sibling
	 * such as "/sdcard/drive2" from matching the root "/sdcard/drive" as a plain prefix.
	 */
	private static void checkInsideStorageRoot(String path) throws IOException
	{
		String root=new File(FileUtilBean.getStorageRoot()+"/").getCanonicalPath();
		String target=new File(path).getCanonicalPath();
		if(!target.equals(root)&&!target.startsWith(root.endsWith(File.separator)?root:root+File.separator))
		{
			throw new IOException("Path outside storage root: "+path);
		}
	}

	/**
	 * Parents holds a JSON array of ids, and only the first entry is followed. Returns null when
	 * the array is empty, which getFullPath treats as reaching the top.
	 */
	private Cursor getParent(Cursor cursor) throws JSONException
	{
		String parentstr=cursor.getString(FileUtilBean.Parents);
		JSONArray parents=new JSONArray(parentstr);
		Cursor cursor1 = null;
		
		if(parents.length()>0)
		{
			String selection="_id = '"+parents.getString(0)+"'";
			cursor1=getContentResolver().query(Constants.URI_Files, FileUtilBean.projection, selection, null, null);
		}
		return cursor1;
	}
	
	private Cursor getChildren(String fileId) throws JSONException
	{
		String selection="Parents LIKE '%"+fileId+"%'";
		
		return getContentResolver().query(Constants.URI_Files, FileUtilBean.projection, selection, null, null);
	}
	
	/**
	 * Walks upward one ancestor at a time, prepending each title plus "/". The walk ends when no
	 * parent is listed or the parent id has no cached row. The starting cursor is left open for
	 * the caller, while every ancestor cursor is closed. Returns "" for a top-level item.
	 */
	private String getFullPath(Cursor cursor) throws JSONException
	{		
		String path="";
		Cursor parent=cursor;
		while(true)
		{
			Cursor next=getParent(parent);
			if(parent!=cursor)
				parent.close();
			parent=next;
			
			// On a freshly returned cursor, moveToNext moves to its first row.
			if(parent!=null&&parent.moveToNext())
			{
				
				path=parent.getString(FileUtilBean.Title)+"/"+path;
				
			}
			else
				break;
		}
		if(parent!=null)
			parent.close();
		
		return path;
	}
	
}
