/*
 * Wraps one authorized Drive v2 client and offers the calls the app needs: listing every file
 * across pages, deleting, streaming a download, and creating or replacing folders and files. The
 * constructor fixes both the access token and the API root for the life of the instance. Every
 * request, the raw download included, goes through that client, so it carries the bearer header.
 * Insert and update share metadata(), which sets title, description and type and adds a parent
 * only when one is given.
 */
package com.dalmevik.drive.data;

import com.google.api.client.auth.oauth2.BearerToken;
import com.google.api.client.auth.oauth2.Credential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.dalmevik.drive.util.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Drive v2 calls the services make, authorized with the OAuth 2.0 token from the account
 * manager. A 401 or 403 comes back as an HttpResponseException carrying its status code.
 */
public class DriveManager {

	/**
	 * System property that points the client at another Drive API root, such as a server on this
	 * machine. Without it the client talks to Google.
	 */
	public static final String Root_Url_Property = "com.dalmevik.drive.rootUrl";

	/**
	 * Built once in the constructor and never rebuilt, so the token cannot change afterwards;
	 * using a different token means building a new DriveManager.
	 */
	private final Drive drive;

	public DriveManager(String auth_token) {
		Credential credential = new Credential(BearerToken.authorizationHeaderAccessMethod()).setAccessToken(auth_token);
		// The root URL property is read here, so setting it later affects only managers built
		// after that.
		drive = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
				.setRootUrl(System.getProperty(Root_Url_Property, Drive.DEFAULT_ROOT_URL))
				.setApplicationName("com.dalmevik.drive").build();
	}

	/**
	 * Follows nextPageToken until the last page, so every file the user can see is returned.
	 */
	public List<File> retrieveAllFiles() throws IOException {
		List<File> result = new ArrayList<File>();
		Drive.Files.List request = drive.files().list();
		// A do-while, so the first page is always fetched; the loop ends when the server sends no
		// token or an empty one. With five files and two per page, three requests return 2, 2 and
		// 1 items.
		do {
			FileList files = request.execute();
			result.addAll(files.getItems());
			request.setPageToken(files.getNextPageToken());
		} while (request.getPageToken() != null && request.getPageToken().length() > 0);
		return result;
	}

	public void deleteFile(String fileId) throws IOException {
		drive.files().delete(fileId).execute();
	}

	/**
	 * The caller reads and closes the stream.
	 */
	public InputStream downloadFile(String downloadUrl) throws IOException {
		// Built from the client's own request factory so the bearer token is attached; a failing
		// status makes execute throw an HttpResponseException instead of returning an error body.
		return drive.getRequestFactory().buildGetRequest(new GenericUrl(downloadUrl)).execute().getContent();
	}

	/**
	 * A null parentId puts the folder at the Drive root.
	 */
	public File insertFolder(String title, String description, String parentId) throws IOException {
		return drive.files().insert(metadata(title, description, Constants.MimeType.Folder, parentId)).execute();
	}

	public File insertFile(String title, String description, String parentId, String mimeType, String filename)
			throws IOException {
		Drive.Files.Insert insert = drive.files().insert(metadata(title, description, mimeType, parentId),
				new FileContent(mimeType, new java.io.File(filename)));
		// Sends the whole file in one request instead of a resumable upload in chunks.
		insert.getMediaHttpUploader().setDirectUploadEnabled(true);
		return insert.execute();
	}

	/**
	 * Replaces the content of fileId with the local file and sets its title, description and type.
	 */
	public File updateFile(String fileId, String title, String description, String mimeType, String filename)
			throws IOException {
		// No parent is passed, so this metadata carries no parents list.
		Drive.Files.Update update = drive.files().update(fileId, metadata(title, description, mimeType, null),
				new FileContent(mimeType, new java.io.File(filename)));
		update.getMediaHttpUploader().setDirectUploadEnabled(true);
		return update.execute();
	}

	private static File metadata(String title, String description, String mimeType, String parentId) {
		File file = new File().setTitle(title).setDescription(description).setMimeType(mimeType);
		if (parentId != null) {
			file.setParents(Collections.singletonList(new ParentReference().setId(parentId)));
		}
		return file;
	}
}
