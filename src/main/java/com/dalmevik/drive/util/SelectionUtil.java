/*
 * Holds SQL WHERE fragments and a sort order over the columns that createContentValues and
 * checkFileType fill. Every filter excludes hidden and trashed rows. The shared filter keeps files
 * not owned by the user, while the other filters keep owned files.
 */
package com.dalmevik.drive.util;

public class SelectionUtil {

    public static final String selection_shared = 
        "Labels_Hidden = 0 and " + 
        "Labels_Trashed = 0 and " + 
        "isOwner = 0";
    
    /**
     * Limits the main listing to owned files with a root parent; the category filters below apply
     * at any folder depth.
     */
    public static final String selection_drive = 
        "isRoot = 1 and " + 
        "Labels_Hidden = 0 and " + 
        "Labels_Trashed = 0 and " + 
        "isOwner = 1";
    
    /**
     * Each category filter differs only in the FileType code it compares.
     */
    public static final String selection_drive_doc = 
        "Labels_Hidden = 0 and " + 
        "Labels_Trashed = 0 and " + 
        "isOwner = 1 and " +
        "FileType = 1";
    
    public static final String selection_drive_picture = 
            "Labels_Hidden = 0 and " + 
            "Labels_Trashed = 0 and " + 
            "isOwner = 1 and " +
            "FileType = 2";
    
    public static final String selection_drive_music = 
            "Labels_Hidden = 0 and " + 
            "Labels_Trashed = 0 and " + 
            "isOwner = 1 and " +
            "FileType = 3";
    
    public static final String selection_drive_video = 
            "Labels_Hidden = 0 and " + 
            "Labels_Trashed = 0 and " + 
            "isOwner = 1 and " +
            "FileType = 4";
    
    public static final String selection_drive_other = 
            "Labels_Hidden = 0 and " + 
            "Labels_Trashed = 0 and " + 
            "isOwner = 1 and " +
            "FileType = 5";
    
    /**
     * Ascending order lists lower type codes first.
     */
    public static final String orderby = 
                "FileType ASC";
}
