/*
 * Deletes a Drive item named by the "id" extra, both remotely and from the local Files and
 * DownLoadedFile tables, then broadcasts the outcome on an action named after the service.
 * onHandleIntent loads the item's cached row and hands it to deleteFileAndFolder, which walks
 * folder contents depth-first before deleting the folder itself. The broadcast carries status 1 on
 * success, or status 0 plus the response status code for HTTP errors.
 */
package com.dalmevik.drive.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.api.client.http.HttpResponseException;
import com.dalmevik.drive.data.DriveManager;
import com.dalmevik.drive.util.Constants;
import com.dalmevik.drive.util.FileUtilBean;

import java.io.IOException;

public class DeleteFileService extends IntentService{

	public DeleteFileService() {
		super("DeleteFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {		
		Intent sendIntent=new Intent("com.dalmevik.drive.service.DeleteFileService");
		
		String fileId=intent.getStringExtra("id");
		
		String auth_token=getTokenFromStore();
		
		DriveManager service=new DriveManager(auth_token);
		
		String selection="_id = '"+fileId+"'";
		
		// If no cached row matches, moveToFirst is false, nothing is deleted, and the service
		// still reports status 1.
		Cursor fileCursor=getContentResolver().query(Constants.URI_Files, FileUtilBean.projection, selection, null, null);
		
		try {
			if(fileCursor.moveToFirst())
			{
				deleteFileAndFolder(fileCursor,service);				
			}
		} catch (IOException e) {
			sendIntent.putExtra("status", 0);
			
			if(e instanceof HttpResponseException)
			{
				sendIntent.putExtra("statusCode", ((HttpResponseException)e).getStatusCode());
			}
			
			sendBroadcast(sendIntent);
			fileCursor.close();
			return;
		}		
		fileCursor.close();
		
		sendIntent.putExtra("status", 1);
		sendBroadcast(sendIntent);		
	}
	
	/**
	 * Expects the cursor to be positioned on a row already. Children are found with a Parents LIKE
	 * match on the id and handled first, so every remote delete and local row removal happens
	 * child before parent.
	 */
	private void deleteFileAndFolder(Cursor cursor,DriveManager service) throws IOException
	{
		String fileId=cursor.getString(FileUtilBean.Id);
		
		if(cursor.getInt(FileUtilBean.FileType)==Constants.FileType.Folder)
		{
			String selection="Parents LIKE '%"+fileId+"%'";
			Cursor children=getContentResolver().query(Constants.URI_Files, FileUtilBean.projection, selection, null, null);
			
			while(children.moveToNext())
			{
				deleteFileAndFolder(children,service);
			}
			children.close();
			
			service.deleteFile(fileId);
		}
		else
		{
			service.deleteFile(fileId);
		}
		
		// Local rows are removed only after the remote delete returned, so a failed call leaves
		// the cached row in place.
		String where="_id = '"+fileId+"'";
		getContentResolver().delete(Constants.URI_Files, where, null);
		getContentResolver().delete(Constants.URI_DownloadedFile, where, null);
	}

	/**
	 * Returns an empty string when no token was stored; DriveManager receives it as it is.
	 */
	private String getTokenFromStore()
	{
		SharedPreferences sharedPreferences=getSharedPreferences("maxdrive", Context.MODE_PRIVATE);
		return sharedPreferences.getString("auth_token", "");
	}
}
