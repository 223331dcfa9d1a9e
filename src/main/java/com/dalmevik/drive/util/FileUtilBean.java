/*
 * Converts Drive API file metadata into ContentValues rows whose keys are the column names in
 * projection, and sorts files into type codes by MIME type or by local file name. It also maps
 * type codes to drawable icons, maps file name suffixes to MIME types, and picks a local storage
 * root. createContentValues never sets FileType; checkFileType writes that column into the same
 * ContentValues, so a caller needs both calls to fill every projection column.
 */
package com.dalmevik.drive.util;

import android.content.ContentValues;
import android.os.Environment;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.Permission;
import com.dalmevik.drive.R;

import java.util.List;

import org.json.JSONArray;

public class FileUtilBean {

    /**
     * Each index is a position in projection, from Id = 0 for "_id" to FileType = 26 for the last
     * entry, so a cursor opened with projection can be read by these constants. Adding or
     * reordering a column means changing both lists together.
     */
    public static final int Id = 0;
    public static final int Title = 1;
    public static final int MimeType = 2;
    public static final int Description = 3;
    public static final int DownLoadUrl = 4;
    public static final int Labels_Starred = 5;
    public static final int Labels_Hidden = 6;
    public static final int Labels_Trashed = 7;
    public static final int Labels_Restricted = 8;
    public static final int Labels_Viewed = 9;
    public static final int CreatedDate = 10;
    public static final int ModifiedDate = 11;
    public static final int ModifiedByMeDate = 12;
    public static final int LastViewedByMeDate = 13;
    public static final int SharedWithMeDate = 14;
    public static final int UserPermission = 15;
    public static final int Parents = 16;
    public static final int OwnerNames = 17;
    public static final int FileSize = 18;
    public static final int QuotaBytesUsed = 19;
    public static final int Editable = 20;
    public static final int FileExtension = 21;
    public static final int OriginalFilename = 22;
    public static final int LastModifyingUserName = 23;
    public static final int isRoot = 24;
    public static final int isOwner = 25;
    public static final int FileType = 26;

    /**
     * Holds 27 column names in index order; only the first differs from its constant's name, using
     * "_id".
     */
    public static final String[] projection = {
        "_id",
        "Title",
        "MimeType",
        "Description",
        "DownLoadUrl",
        "Labels_Starred",
        "Labels_Hidden",
        "Labels_Trashed",
        "Labels_Restricted",
        "Labels_Viewed",
        "CreatedDate",
        "ModifiedDate",
        "ModifiedByMeDate",
        "LastViewedByMeDate",
        "SharedWithMeDate",
        "UserPermission",
        "Parents",
        "OwnerNames",
        "FileSize",
        "QuotaBytesUsed",
        "Editable",
        "FileExtension",
        "OriginalFilename",
        "LastModifyingUserName",
        "isRoot",
        "isOwner",
        "FileType"
    };

    /**
     * Builds one row from a Drive File. Optional text and date fields are skipped when null, but
     * getLabels(), getUserPermission(), getOwnerNames() and each label Boolean are dereferenced or
     * unboxed without a check, so a null there throws NullPointerException.
     */
    public static ContentValues createContentValues(File f) {

        ContentValues data = new ContentValues();

        data.put("_id", f.getId());
        data.put("Title", f.getTitle());
        data.put("MimeType", f.getMimeType());
        if (f.getDescription() != null) {
            data.put("Description", f.getDescription());
        }

        // Flags are stored as Constants.Bool values rather than Java booleans, so the
        // SelectionUtil filters compare these columns against 0 and 1.
        if (f.getLabels().getStarred()) {
            data.put("Labels_Starred", Constants.Bool.True);
        } else {
            data.put("Labels_Starred", Constants.Bool.False);
        }

        if (f.getLabels().getHidden()) {
            data.put("Labels_Hidden", Constants.Bool.True);
        } else {
            data.put("Labels_Hidden", Constants.Bool.False);
        }

        if (f.getLabels().getTrashed()) {
            data.put("Labels_Trashed", Constants.Bool.True);
        } else {
            data.put("Labels_Trashed", Constants.Bool.False);
        }

        if (f.getLabels().getRestricted()) {
            data.put("Labels_Restricted", Constants.Bool.True);
        } else {
            data.put("Labels_Restricted", Constants.Bool.False);
        }

        if (f.getLabels().getViewed()) {
            data.put("Labels_Viewed", Constants.Bool.True);
        } else {
            data.put("Labels_Viewed", Constants.Bool.False);
        }

        if (f.getCreatedDate() != null) {
            // DateTime.getValue() gives milliseconds since the epoch, so the date columns hold
            // longs, not text.
            data.put("CreatedDate", f.getCreatedDate().getValue());
        }
        if (f.getModifiedDate() != null) {
            data.put("ModifiedDate", f.getModifiedDate().getValue());
        }
        if (f.getModifiedByMeDate() != null) {
            data.put("ModifiedByMeDate", f.getModifiedByMeDate().getValue());
        }
        if (f.getLastViewedByMeDate() != null) {
            data.put("LastViewedByMeDate", f.getLastViewedByMeDate().getValue());
        }
        if (f.getSharedWithMeDate() != null) {
            data.put("SharedWithMeDate", f.getSharedWithMeDate().getValue());
        }

        Permission permission = f.getUserPermission();
        // The role match ignores case, and a null role falls to the else branch. Owners store the
        // download URL, while everyone else stores the alternate link in the same DownLoadUrl
        // column.
        if ("owner".equalsIgnoreCase(permission.getRole())) {
            data.put("isOwner", Constants.Bool.True);
            if (f.getDownloadUrl() != null) {
                data.put("DownLoadUrl", f.getDownloadUrl());
            }
        } else {
            data.put("isOwner", Constants.Bool.False);
            if (f.getAlternateLink() != null) {
                data.put("DownLoadUrl", f.getAlternateLink());
            }
        }
        data.put("UserPermission", permission.getId());

        List<ParentReference> parents = f.getParents();
        // isRoot is set when any parent reference is the root. For example, parents [folderA (not
        // root), root] give True, and a null or empty list gives False.
        if (parents != null && parents.size() > 0) {
            boolean isRoot = false;
            for (int idx = 0; idx < parents.size(); idx++) {
                isRoot = isRoot || parents.get(idx).getIsRoot();
            }
            if (isRoot) {
                data.put("isRoot", Constants.Bool.True);
            } else {
                data.put("isRoot", Constants.Bool.False);
            }

        } else {
            data.put("isRoot", Constants.Bool.False);
        }
        // Parent ids are stored as JSON array text, such as ["a","b"]; a null list stores "[]".
        JSONArray parent_array = new JSONArray();
        if (parents != null) {
            for (int idx = 0; idx < parents.size(); idx++) {
                parent_array.put(parents.get(idx).getId());
            }
        }
        data.put("Parents", parent_array.toString());

        List<String> tmpNames = f.getOwnerNames();
        JSONArray arrName = new JSONArray();
        // A null owner-name list would throw here.
        for (int idx = 0; idx < tmpNames.size(); idx++) {
            arrName.put(tmpNames.get(idx));
        }
        data.put("OwnerNames", arrName.toString());

        // These fields are put without a null check, so a missing value is stored as a null column
        // value.
        data.put("FileSize", f.getFileSize());
        data.put("QuotaBytesUsed", f.getQuotaBytesUsed());

        data.put("Editable", f.getEditable());
        if (f.getFileExtension() != null) {
            data.put("FileExtension", f.getFileExtension());
        }
        data.put("OriginalFilename", f.getOriginalFilename());
        data.put("LastModifyingUserName", f.getLastModifyingUserName());

        return data;
    }

    // File types: 0 folder, 1 document, 2 picture, 3 music, 4 video, 5 other
    public static int checkFileType(ContentValues data, File f) {
        // Matches the MIME type ignoring case. A null MIME type fails every comparison and ends as
        // File_Other.
        int fileType;

        if ("application/vnd.google-apps.folder".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.Folder;
        } else if ("application/vnd.google-apps.document".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Doc;
        } else if ("text/plain".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Doc;
        } else if ("image/png".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Image;
        } else if ("image/jpeg".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Image;
        } else if ("audio/mpeg".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Audio;
        } else if ("application/octet-stream".equalsIgnoreCase(f.getMimeType())) {
            // octet-stream counts as audio because getMimeType assigns it to ".amr" uploads.
            fileType = Constants.FileType.File_Audio;
        } else if ("video/mp4".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Video;
        } else if ("video/3gpp".equalsIgnoreCase(f.getMimeType())) {
            fileType = Constants.FileType.File_Video;
        } else {
            fileType = Constants.FileType.File_Other;
        }
        // Writes the code into the caller's ContentValues, normally the one from
        // createContentValues, and also returns it.
        data.put("FileType", fileType);
        return fileType;
    }

    /**
     * Directories are tested first. Suffix matching is case-sensitive, so "PHOTO.JPG" or "a.jpeg"
     * become File_Other.
     */
    public static int getLocalFileType(java.io.File f) {
        int fileType;
        String fn = f.getName();
        if (f.isDirectory()) {
            fileType = Constants.FileType.Folder;
        } else if (fn.endsWith(".png")) {
            fileType = Constants.FileType.File_Image;
        } else if (fn.endsWith(".jpg")) {
            fileType = Constants.FileType.File_Image;
        } else if (fn.endsWith(".mp3")) {
            fileType = Constants.FileType.File_Audio;
        } else if (fn.endsWith(".wma")) {
            fileType = Constants.FileType.File_Audio;
        } else if (fn.endsWith(".wav")) {
            fileType = Constants.FileType.File_Audio;
        } else if (fn.endsWith(".doc")) {
            fileType = Constants.FileType.File_Doc;
        } else if (fn.endsWith(".txt")) {
            fileType = Constants.FileType.File_Doc;
        } else if (fn.endsWith(".mp4")) {
            fileType = Constants.FileType.File_Video;
        } else if (fn.endsWith(".3gp")) {
            fileType = Constants.FileType.File_Video;
        } else {
            fileType = Constants.FileType.File_Other;
        }
        return fileType;
    }

    public static int getLocalFileIconByType(int fileType) {
        // icon_file is the fallback, so File_Other and any unknown code share the document icon.
        int resId = R.drawable.icon_file;
        if (fileType == Constants.FileType.File_Doc) {
            resId = R.drawable.icon_file;
        } else if (fileType == Constants.FileType.File_Audio) {
            resId = R.drawable.icon_muisc;
        } else if (fileType == Constants.FileType.File_Image) {
            resId = R.drawable.icon_image;
        } else if (fileType == Constants.FileType.File_Video) {
            resId = R.drawable.icon_video;
        } else if (fileType == Constants.FileType.Folder) {
            resId = R.drawable.icon_folder;
        }
        return resId;
    }

    /**
     * Suffix matching is case-sensitive, and unmatched names return an empty string rather than
     * null. ".doc" maps to the Docs type, which checkFileType reads back as File_Doc. ".pdf" maps
     * to application/pdf, which checkFileType files as File_Other.
     */
    public static String getMimeType(String fn) {
        String mimeType = "";
        if (fn.endsWith(".amr")) {
            mimeType = "application/octet-stream";
        } else if (fn.endsWith(".mp3")) {
            mimeType = "audio/mpeg";
        } else if (fn.endsWith(".doc")) {
            mimeType = "application/vnd.google-apps.document";
        } else if (fn.endsWith(".jpg")) {
            mimeType = "image/jpeg";
        } else if (fn.endsWith(".png")) {
            mimeType = "image/png";
        } else if (fn.endsWith(".txt")) {
            mimeType = "text/plain";
        } else if (fn.endsWith(".3gp")) {
            mimeType = "video/3gpp";
        } else if (fn.endsWith(".mp4")) {
            mimeType = "video/mp4";
        } else if (fn.endsWith(".pdf")) {
            mimeType = "application/pdf";
        }

        return mimeType;
    }

    public static java.io.File getLocalRoot() {
        // Wraps the path chosen by getStorageRoot.
        return new java.io.File(getStorageRoot());
    }
    
    public static String getStorageRoot() {
        String SDCardRoot;  
        // Only MEDIA_MOUNTED, meaning readable and writable, counts as available, so read-only
        // storage falls back to the data directory.
        if (Environment.getExternalStorageState().     
            equals(Environment.MEDIA_MOUNTED)) {    
              
            // external storage is available   
            SDCardRoot = Environment.getExternalStorageDirectory().getPath();   
          
        } else { // external storage is not available   
            SDCardRoot = Environment.getDataDirectory().getPath();   
        }
        return SDCardRoot;
    }
}
