package com.dalmevik.drive;

import static com.dalmevik.drive.Host.*;

import com.dalmevik.drive.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.drive.DriveServer;

/**
 * The README's start command: the app on a device with one Google account, against the Drive
 * stand-in seeded with a few files. It signs in through the first-run dialog, syncs, and prints
 * the home screen and the Drive tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() throws Exception {
		storageRoot();
		DriveServer server = startServer("device-token");
		String docs = server.addFolder("Docs", null).getId();
		server.addFile("notes.txt", "text/plain", docs, true, "Meeting notes".getBytes("UTF-8"));
		server.addFile("song.mp3", "audio/mpeg", null, true, new byte[2048]);
		server.addFile("clip.mp4", "video/mp4", null, true, new byte[4096]);
		server.addFile("photo.jpg", "image/jpeg", null, true, new byte[1024]);
		server.addFile("report.pdf", "application/pdf", null, true, new byte[512]);
		server.addFile("team.txt", "text/plain", null, false, "Shared with you".getBytes("UTF-8"));
		addAccount("user@gmail.com", "device-token");

		MainActivity activity = startAndSync();
		System.out.println("Home: music " + text(activity, R.id.category_music_count) + ", video "
				+ text(activity, R.id.category_video_count) + ", picture " + text(activity, R.id.category_picture_count)
				+ ", document " + text(activity, R.id.category_document_count) + ", other "
				+ text(activity, R.id.category_other_count) + "; entries Accounts, More, Version");
		System.out.println("Drive tab: " + driveRows(activity, () -> activity.findViewById(R.id.tab_all).performClick()));
		System.out.println("Shared tab: "
				+ driveRows(activity, () -> activity.findViewById(R.id.tab_shared).performClick()));
		server.stop();
	}
}
