/*
 * Replaces the local Files table with a fresh full listing from Drive and stores per-type counts
 * in preferences. The token comes from the "auth_token" extra, with the stored token as a
 * fallback; if neither exists, the service broadcasts status 0 and stops. retrieveAllFiles runs
 * before any local change, so a failed listing leaves the old cache intact. In that case it
 * broadcasts status 0 with the HTTP status, or 404 for other I/O errors.
 */
package com.dalmevik.drive.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.model.File;
import com.dalmevik.drive.data.DriveManager;
import com.dalmevik.drive.util.Constants;
import com.dalmevik.drive.util.FileUtilBean;
import com.dalmevik.drive.util.NotificationUtil;
import com.dalmevik.drive.util.PreferenceUtil;

import java.io.IOException;
import java.util.List;

public class SynchronousFileService extends IntentService {

	public SynchronousFileService() {
		super("SynchronousFileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		Log.i("SynchronousFileService", "Synchronous file service started");
		
		Intent sendIntent=new Intent("com.dalmevik.drive.service.SynchronousFileService");
		
		String auth_token=intent.getStringExtra("auth_token");
		
		if(auth_token==null||auth_token.length()==0)
		{
			auth_token=getTokenFromStore();
			if(auth_token==null||auth_token.length()==0)
			{
				sendIntent.putExtra("status", 0);
				sendBroadcast(sendIntent);
				return;
			}
		}
		
		DriveManager service=new DriveManager(auth_token);
		
		List<File> files=null;
		
		// counters per file type: 0 folder, 1 doc, 2 image, 3 audio, 4 video, 5 other
		int[] fileNum=new int[6];

		try {
			files=service.retrieveAllFiles();
		} catch (IOException e) {
			sendIntent.putExtra("status", 0);
			
			if(e instanceof GoogleJsonResponseException)
			{
				sendIntent.putExtra("statusCode", ((GoogleJsonResponseException)e).getStatusCode());
			}
			else
			{
				sendIntent.putExtra("statusCode", 404);
			}
			
			sendBroadcast(sendIntent);
			return;
		}
		
		// The table is cleared only after the listing succeeded. Rows are then inserted one at a
		// time, so readers may briefly see a partial table. DownLoadedFile is not touched.
		getContentResolver().delete(Constants.URI_Files, null, null);
		
		for(int i=0;i<files.size();i++)
		{
			File file=files.get(i);
			
			ContentValues newRow = FileUtilBean.createContentValues(file);
			
			// The returned type indexes fileNum, so it must lie between 0 and 5.
			int type=FileUtilBean.checkFileType(newRow,file);
			
			// Only items owned by the user that are neither hidden nor trashed are counted, yet
			// every item is inserted into the cache.
			if(newRow.getAsInteger("isOwner")==Constants.Bool.True&&newRow.getAsInteger("Labels_Hidden")==Constants.Bool.False&&newRow.getAsInteger("Labels_Trashed")==Constants.Bool.False)
			{
				fileNum[type]++;
			}			
			
			getContentResolver().insert(Constants.URI_Files, newRow);
		}
		
		// Counts are stored as strings. commit writes synchronously, so they are saved before the
		// completion broadcast goes out.
		SharedPreferences.Editor editor=PreferenceUtil.getEditor(this);
		editor.putString("Num_Folder", Integer.toString(fileNum[Constants.FileType.Folder]));
		editor.putString("Num_Audio", Integer.toString(fileNum[Constants.FileType.File_Audio]));
		editor.putString("Num_Doc", Integer.toString(fileNum[Constants.FileType.File_Doc]));
		editor.putString("Num_Image", Integer.toString(fileNum[Constants.FileType.File_Image]));
		editor.putString("Num_Other", Integer.toString(fileNum[Constants.FileType.File_Other]));
		editor.putString("Num_Video", Integer.toString(fileNum[Constants.FileType.File_Video]));
		editor.commit();
		
		NotificationUtil.notifySynchronousComplete(this);
		
		sendIntent.putExtra("status", 1);
		sendBroadcast(sendIntent);
	}
		
	private String getTokenFromStore()
	{
		SharedPreferences sharedPreferences=getSharedPreferences("maxdrive", Context.MODE_PRIVATE);
		return sharedPreferences.getString("auth_token", "");
	}
}
