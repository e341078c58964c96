/*
 * Tests the video scanner and media helpers against real files in a JUnit temporary folder, which
 * a fake media store lists by path. They check which rows loadVideos keeps and the values it fills
 * in, and how a media root is found for hidden and .nomedia folders. They also check MIME, date
 * and duration formatting, and that every VideoInfo field survives a Parcel round trip.
 */
package com.talsatra.playertube.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;


import com.talsatra.playertube.FakeMediaStore;
import com.talsatra.playertube.TestState;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoScannerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestState.reset();
    }

    /**
     * Writes the given number of zero bytes, creating parent folders, so the file exists with an
     * exact size.
     */
    private File video(String path, int bytes) throws IOException {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void loadVideosKeepsReadableFilesAndFillsTheirInfo() throws IOException {
        // 1572864 bytes is 1.5 × 1048576, and the size label is expected to read 1Mb, so the half
        // megabyte is dropped, not rounded up.
        File kept = video("movies/clip.mp4", 1572864);
        File missing = new File(folder.getRoot(), "movies/gone.mp4");
        File hidden = video("movies/.secret.mp4", 10);
        File noMedia = video("private/skip.mp4", 10);
        video("private/.nomedia", 0);
        File inHiddenFolder = video(".cache/skip.mp4", 10);
        FakeMediaStore media = FakeMediaStore.install();
        // Of the five rows only kept survives: missing has no file, hidden starts with a dot,
        // noMedia sits beside a .nomedia file, and inHiddenFolder is under .cache.
        for (File file : new File[]{missing, hidden, kept, noMedia, inHiddenFolder}) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Video.Media.DATA, file.getPath());
            media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }

        List<VideoInfo> videos = new VideoScanner(context).loadVideos();

        assertEquals(1, videos.size());
        VideoInfo info = videos.get(0);
        // The asserts expect the full path from getTitle, the file name from getPath, the date
        // from getArtist, the MIME type from getThumbnail, the size label from getEncoding and the
        // byte count in position.
        assertEquals(kept.getPath(), info.getTitle());
        assertEquals("clip.mp4", info.getPath());
        assertEquals(MediaUtils.formatDate(kept.lastModified()), info.getArtist());
        assertEquals("video/mp4", info.getThumbnail());
        assertEquals("1Mb", info.getEncoding());
        assertEquals(1572864, info.position);
    }

    @Test
    public void mediaRootRulesForHiddenAndNoMediaFolders() throws IOException {
        // A plain string case: the root is the text before the hidden segment .b, with its
        // trailing slash kept.
        assertEquals("/a/", MediaUtils.findMediaRootFolder("/a/.b/c"));
        File inner = new File(video("outer/inner/x.mp4", 1).getParent());
        // With no .nomedia file above it, the folder has no media root.
        assertNull(MediaUtils.findMediaRootFolder(inner.getPath()));
        // A name that only starts with .nomedia still counts and makes outer the root, returned
        // here without a trailing slash.
        video("outer/.nomedia.bak", 0);
        assertEquals(inner.getParent(), MediaUtils.findMediaRootFolder(inner.getPath()));

        List<String> roots = new ArrayList<>();
        List<String> clean = new ArrayList<>();
        // Both calls share the two lists. inner reports true and adds outer to roots, while the
        // temporary root reports false and is added to clean.
        assertTrue(MediaUtils.scanFolder(inner, roots, clean));
        assertEquals(inner.getParent(), roots.get(0));
        assertFalse(MediaUtils.scanFolder(folder.getRoot(), roots, clean));
        assertEquals(folder.getRoot().getPath(), clean.get(0));
    }

    @Test
    public void mimeTypeDateAndDuration() {
        assertEquals("video/mp4", MediaUtils.getMimeType(new File("/x/CLIP.MP4")));
        // A bare name equal to the extension still maps, and the check ignores case.
        assertEquals("video/mp4", MediaUtils.getMimeType(new File("/x/mp4")));
        // Month 0 is January, so 2 January 2024 formats day first as 02-01-2024.
        assertEquals("02-01-2024", MediaUtils.formatDate(new GregorianCalendar(2024, 0, 2).getTimeInMillis()));

        Uri known = Uri.parse("file:///sdcard/known.mp4");
        // Registers a 125000 ms duration for this URI with the media player shadow, and 125 s is 2
        // min 5 s. An unregistered URI gives zeros instead of an error.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, known), new ShadowMediaPlayer.MediaInfo(125000, 0));
        assertEquals("2 min, 5 sec", MediaUtils.getVideoDuration(context, known.toString()));
        assertEquals("0 min, 0 sec", MediaUtils.getVideoDuration(context, "file:///sdcard/unknown.mp4"));
    }

    @Test
    public void videoInfoSurvivesAParcel() {
        VideoInfo info = new VideoInfo("/sdcard/a.mp4", "a.mp4");
        info.setThumbnail("video/mp4");
        info.setArtist("02-01-2024");
        info.setEncoding("3Mb");
        info.selected = true;
        info.index = 4;
        info.enabled = true;
        info.rating = 5;
        info.description = "d";
        info.position = 6;
        info.duration = 7;
        info.count = 8;
        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Rewinds so the creator reads what was just written.
        parcel.setDataPosition(0);

        VideoInfo copy = VideoInfo.CREATOR.createFromParcel(parcel);

        // All thirteen fields are joined into one string, so a field written or read out of order
        // fails here.
        assertEquals("/sdcard/a.mp4|a.mp4|video/mp4|02-01-2024|3Mb|true|4|true|5|d|6|7|8",
                copy.getTitle() + "|" + copy.getPath() + "|" + copy.getThumbnail() + "|" + copy.getArtist() + "|"
                        + copy.getEncoding() + "|" + copy.selected + "|" + copy.index + "|" + copy.enabled + "|"
                        + copy.rating + "|" + copy.description + "|" + copy.position + "|" + copy.duration + "|" + copy.count);
    }
}
