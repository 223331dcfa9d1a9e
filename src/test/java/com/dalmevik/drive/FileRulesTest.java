/*
 * Tests FileUtilBean's mappings directly, without a server or activity. It checks a Drive mime
 * type against its type code and the FileType column, and a Drive file against its Files table
 * row. It also checks a local file against its type code, its icon and the mime type used on
 * upload.
 */
package com.dalmevik.drive;

import static org.junit.Assert.*;

import android.content.ContentValues;

import com.dalmevik.drive.util.FileUtilBean;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.ParentReference;
import com.google.api.services.drive.model.Permission;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The type, owner and root rules that the counts, tabs and categories rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A File with every field the row mapping reads filled in; role becomes the user's permission
	 * role, and the parents go in as given.
	 */
	private static File driveFile(String mimeType, String role, ParentReference... parents) {
		return new File().setId("id").setTitle("t").setMimeType(mimeType).setDownloadUrl("download")
				.setAlternateLink("alternate")
				.setLabels(new File.Labels().setStarred(false).setHidden(false).setTrashed(false)
						.setRestricted(false).setViewed(false))
				.setUserPermission(new Permission().setId("p").setRole(role)).setParents(Arrays.asList(parents))
				.setOwnerNames(Collections.singletonList("me"));
	}

	@Test
	public void driveTypesByMimeType() {
		String[] types = { "application/vnd.google-apps.folder", "application/vnd.google-apps.document",
				"text/plain", "image/png", "image/jpeg", "audio/mpeg", "application/octet-stream", "video/mp4",
				"video/3gpp", "application/pdf" };
		// Parallel to types: folder 0, documents and text 1, images 2, audio and octet-stream 3,
		// video 4, and anything else, such as PDF, 5.
		int[] codes = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5 };
		for (int i = 0; i < types.length; i++) {
			ContentValues values = new ContentValues();
			assertEquals(types[i], codes[i], FileUtilBean.checkFileType(values, driveFile(types[i], "owner")));
			// checkFileType returns the code and also writes it into the values as FileType.
			assertEquals(codes[i], (int) values.getAsInteger("FileType"));
		}
	}

	@Test
	public void ownerAndRootDecideWhereARowIsListed() {
		ContentValues owned = FileUtilBean.createContentValues(driveFile("text/plain", "owner",
				new ParentReference().setId("a").setIsRoot(false), new ParentReference().setId("r").setIsRoot(true)));
		assertEquals(1, (int) owned.getAsInteger("isOwner"));
		// isRoot is 1 when any parent is the root, here the second one; Parents is a JSON array of
		// the parent ids in order.
		assertEquals(1, (int) owned.getAsInteger("isRoot"));
		assertEquals("download", owned.getAsString("DownLoadUrl"));
		assertEquals("[\"a\",\"r\"]", owned.getAsString("Parents"));

		ContentValues shared = FileUtilBean.createContentValues(driveFile("text/plain", "reader"));
		assertEquals(0, (int) shared.getAsInteger("isOwner"));
		assertEquals(0, (int) shared.getAsInteger("isRoot"));
		// A non-owner row stores the alternate link as its download URL; with no parents it is not
		// at the root and Parents is an empty array.
		assertEquals("alternate", shared.getAsString("DownLoadUrl"));
		assertEquals("[]", shared.getAsString("Parents"));
	}

	@Test
	public void localTypesAndUploadTypesBySuffix() throws Exception {
		// A directory is 0 whatever its name ends with.
		assertEquals(0, FileUtilBean.getLocalFileType(folder.newFolder("x.mp3")));
		assertEquals(2, FileUtilBean.getLocalFileType(folder.newFile("a.jpg")));
		// The suffix match is case-sensitive: A.JPG falls through to 5 while a.jpg is 2.
		assertEquals(5, FileUtilBean.getLocalFileType(folder.newFile("A.JPG")));
		assertEquals(3, FileUtilBean.getLocalFileType(folder.newFile("b.wav")));
		assertEquals(1, FileUtilBean.getLocalFileType(folder.newFile("c.txt")));
		assertEquals(4, FileUtilBean.getLocalFileType(folder.newFile("d.3gp")));
		assertEquals(R.drawable.icon_folder, FileUtilBean.getLocalFileIconByType(0));
		assertEquals(R.drawable.icon_file, FileUtilBean.getLocalFileIconByType(5));
		assertEquals("image/png", FileUtilBean.getMimeType("a.png"));
		assertEquals("application/vnd.google-apps.document", FileUtilBean.getMimeType("a.doc"));
		// A suffix with no mapping gives an empty mime type, not null.
		assertEquals("", FileUtilBean.getMimeType("a.zip"));
	}
}
