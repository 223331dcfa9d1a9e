/*
 * Shared names for the app: the preference file name, the content-provider authority and two
 * content URIs built from it, service class names, table and column names, MIME type strings, and
 * integer codes for flags and file types. Column names in FilesTable and DownLoadedFileTable are
 * used to build selections and projections against the provider, so they must match the columns it
 * serves. FileType codes are read back from the FileType column and turned into icons, so changing
 * a code changes how stored rows display.
 */
package com.dalmevik.drive.util;

import android.net.Uri;

public class Constants {
	public static final String Preference_Name = "maxdrive";
	public static final String ProductId = "com.dalmevik.drive.pro";
	public static final String Authority = "com.dalmevik.drive";
	/**
	 * The oauth2: prefix followed by a scope is the form Android's AccountManager accepts as an
	 * auth token type for requesting an OAuth2 token.
	 */
	public static final String Drive_Auth_Token_Type = "oauth2:https://www.googleapis.com/auth/drive";
	/**
	 * Built as the content scheme, the authority, then the table name from Tables as the path, so
	 * renaming a Tables constant also changes which URI the provider sees.
	 */
	public static final Uri URI_Files = Uri.parse("content://"+Authority+"/"+Tables.FilesTable);
	public static final Uri URI_DownloadedFile = Uri.parse("content://"+Authority+"/"+Tables.DownloadedFileTable);
	
	public static final class Service{
		/**
		 * Fully qualified class names held as plain strings; renaming or moving a service class
		 * does not update them.
		 */
		public static final String Synchronous_File_Service = "com.dalmevik.drive.service.SynchronousFileService";
		public static final String Upload_File_Service = "com.dalmevik.drive.service.UploadFileService";
		public static final String Download_File_Service = "com.dalmevik.drive.service.DownLoadFileService";
		public static final String Delete_File_Service = "com.dalmevik.drive.service.DeleteFileService";
	}
	
	public static final class Tables {
		public static final String FilesTable = "Files";
		public static final String DownloadedFileTable = "DownLoadedFile";
	}
	/**
	 * Integer flags matched by FileItemView.setStatus and passed by both adapters when marking a
	 * row's status.
	 */
	public static final class Bool {
		public static final int True = 1;
		public static final int False = 0;
	}
	public static final class MimeType {
		/**
		 * The first two are the Drive API's own types for folders and native documents; the rest
		 * are standard media types.
		 */
		public static final String Folder = "application/vnd.google-apps.folder";
		public static final String Document = "application/vnd.google-apps.document";
		public static final String PDF = "application/pdf";
		public static final String Text = "text/plain";
		public static final String Image_JPEG = "image/jpeg";
		public static final String Image_PNG = "image/png";
		public static final String Audio_MP3 = "audio/mpeg";
		/**
		 * This is the generic binary type, so matching on it also catches any other file reported
		 * with that type.
		 */
		public static final String Audio_AMR = "application/octet-stream";
		public static final String Video_MP4 = "video/mp4";
		public static final String Video_3GPP = "video/3gpp";
	}
	
	public static final class FilesTable {
		/**
		 * CursorAdapter, which DriveAdapter extends, requires a column named _id in its cursor.
		 */
		public static final String Id = "_id";
		public static final String CreatedDate = "CreatedDate";
		public static final String DownLoadUrl = "DownLoadUrl";

		public static final String FileSize = "FileSize";
		public static final String Editable = "Editable";
		public static final String FileExtension = "FileExtension";
		public static final String Labels_Hidden = "Labels_Hidden";
		public static final String Labels_Restricted = "Labels_Restricted";
		public static final String Labels_Starred = "Labels_Starred";
		public static final String Labels_Trashed = "Labels_Trashed";
		public static final String Labels_Viewed = "Labels_Viewed";
		public static final String LastModifyingUserName = "LastModifyingUserName";
		public static final String LastViewedByMeDate = "LastViewedByMeDate";

		public static final String MimeType = "MimeType";
		public static final String ModifiedByMeDate = "ModifiedByMeDate";
		public static final String ModifiedDate = "ModifiedDate";
		public static final String OriginalFilename = "OriginalFilename";
		public static final String OwnerNames = "OwnerNames";
		public static final String Parents = "Parents";
		public static final String QuotaBytesUsed = "QuotaBytesUsed";
		public static final String SharedWithMeDate = "SharedWithMeDate";
		public static final String Title = "Title";
		public static final String Description = "Description";
		public static final String UserPermission = "UserPermission";

		public static final String isOwner = "isOwner";
		public static final String isRoot = "isRoot";

		public static final String FileType = "FileType";

	}

	public static final class DownLoadedFileTable {
		/**
		 * Same column name as FilesTable.Id, which lets DownLoadedFileUtilBean use FilesTable.Id
		 * in selections on this table; DriveAdapter looks a row up here by the id of the remote
		 * file it came from.
		 */
		public static final String Id = "_id";
		public static final String DownLoadTime = "DownLoadTime";
		public static final String Path = "Path";
	}
	
	public static final class FileType{
		/**
		 * Codes read from the FileType column and turned into drawables by
		 * FileUtilBean.getLocalFileIconByType; Folder is 0.
		 */
		public static final int Folder = 0;
		public static final int File_Doc = 1;
		public static final int File_Image = 2;
		public static final int File_Audio = 3;
		public static final int File_Video = 4;
		public static final int File_Other = 5;
	}
}
