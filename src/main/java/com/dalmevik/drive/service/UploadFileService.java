/*
 * Uploads a local file or directory named by the "path" extra to Drive, creating folders as needed
 * and recording each uploaded item in the Files and DownLoadedFile tables. updateFileAndDirectory
 * recurses through the local tree and passes each folder's remote id down as the parent of its
 * contents. Items that DownLoadedFileUtilBean.isUploadedToDrive reports as known are updated in
 * place instead of created again. The result is broadcast as status 1, or as status 0 with the
 * HTTP status code on failure.
 */
package com.dalmevik.drive.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.api.client.http.HttpResponseException;
import com.dalmevik.drive.data.DriveManager;
import com.dalmevik.drive.data.LocalFileFilter;
import com.dalmevik.drive.util.Constants;
import com.dalmevik.drive.util.DownLoadedFileUtilBean;
import com.dalmevik.drive.util.FileUtilBean;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class UploadFileService extends IntentService{

	public UploadFileService() {
		super("UploadFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		Intent sendIntent=new Intent("com.dalmevik.drive.service.UploadFileService");
		
		String path=intent.getStringExtra("path");
		
		// A missing or empty path is reported as 404 without touching the network.
		if(path==null||"".equals(path))
		{
			sendIntent.putExtra("status", 0);
			sendIntent.putExtra("statusCode", 404);
			sendBroadcast(sendIntent);
			return;
		}
		
		String auth_token=getTokenFromStore();
		
		DriveManager service=new DriveManager(auth_token);
		
		File file=new File(path);
		
		try {
			updateFileAndDirectory(file, null, service);
		} catch (IOException e) {			
			sendIntent.putExtra("status", 0);
			
			if(e instanceof HttpResponseException)
			{
				sendIntent.putExtra("statusCode", ((HttpResponseException)e).getStatusCode());
			}
			
			sendBroadcast(sendIntent);
			return;
		}
		
		sendIntent.putExtra("status", 1);
		sendBroadcast(sendIntent);
	}

	private String getTokenFromStore()
	{
		SharedPreferences sharedPreferences=getSharedPreferences("maxdrive", Context.MODE_PRIVATE);
		return sharedPreferences.getString("auth_token", "");
	}
	
	/**
	 * parent is null only on the top-level call. For a directory that is already known, its
	 * existing id is reused, so its children go into the existing remote folder.
	 */
	private void updateFileAndDirectory(File file,String parent,DriveManager service) throws IOException
	{
		String fileId=DownLoadedFileUtilBean.isUploadedToDrive(this, file);
		
		if(file.isDirectory())
		{
			// A new folder is created remotely first so its id is available to its children. Only
			// a Files row is added for it, not a DownLoadedFile entry.
			if(fileId==null)
			{
				com.google.api.services.drive.model.File folder=service.insertFolder(file.getName(), "", parent);
				
				fileId=folder.getId();
				//update database
				ContentValues fileValues=FileUtilBean.createContentValues(folder);
				FileUtilBean.checkFileType(fileValues, folder);
				getContentResolver().insert(Constants.URI_Files, fileValues);
			}
			
			// listFiles returns null when the directory cannot be read. That is turned into an
			// IOException, so the whole upload reports failure. Entries are filtered by
			// LocalFileFilter.
			File[] children=file.listFiles(new LocalFileFilter());
			if(children==null)
				throw new IOException("Cannot list "+file);
			
			for(int i=0;i<children.length;i++)
			{
				updateFileAndDirectory(children[i], fileId,service);
			}
		}
		else
		{
			String title=file.getName();
			String mimeType=FileUtilBean.getMimeType(title);
			String path=file.getAbsolutePath();
			
			if(fileId==null)
			{				
				// For a top-level file, looks up the local directory that contains it. If that
				// directory maps to a Drive item, the file is uploaded into it; otherwise parent
				// stays null.
				if(parent==null)
				{
					File parentFile=file.getParentFile();
					String uploadedParentId=DownLoadedFileUtilBean.isUploadedToDrive(this, parentFile);
					
					if(uploadedParentId!=null&&!"".equals(uploadedParentId))
						parent=uploadedParentId;
				}
				
				com.google.api.services.drive.model.File gfile=service.insertFile(title, "", parent, mimeType, path);
				//update database
				ContentValues values=FileUtilBean.createContentValues(gfile);
				FileUtilBean.checkFileType(values, gfile);
				getContentResolver().insert(Constants.URI_Files, values);
				
				//update database
				values=new ContentValues();
				// Links the new remote id to the local absolute path and the upload time in
				// DownLoadedFile.
				values.put("_id", gfile.getId());
				values.put("DownLoadTime", new Date().getTime());
				values.put("Path", path);
				getContentResolver().insert(Constants.URI_DownloadedFile, values);
			}
			else
			{
				// Replaces the content of the existing remote item. The returned metadata
				// overwrites its Files row, and its DownLoadedFile row gets the current time and
				// path. If no row with that id exists, the updates change nothing.
				com.google.api.services.drive.model.File gfile=service.updateFile(fileId, title, "", mimeType, path);
				//update database
				String where="_id = '"+fileId+"'";
				ContentValues values=FileUtilBean.createContentValues(gfile);
				FileUtilBean.checkFileType(values, gfile);
				getContentResolver().update(Constants.URI_Files, values, where, null);
				
				values=new ContentValues();
				
				values.put("DownLoadTime", new Date().getTime());
				values.put("Path", path);
				getContentResolver().update(Constants.URI_DownloadedFile, values,where, null);
			}
		}
	}
}
