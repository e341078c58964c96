/*
 * Builds a list of video files from the media store. loadVideos queries the external video table
 * for the DATA column and keeps each path whose file exists, is readable and not hidden, and whose
 * parent folder makes MediaUtils.scanFolder return false; each kept path is wrapped in a
 * VideoInfo. It also adds up file sizes into internal and external totals, split by
 * MediaUtils.isOnExternalStorage. Each call resets the list, the totals and the folder map, so
 * only the latest scan is held.
 */
package com.talsatra.playertube.videoplayer;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoScanner {

    private Context context;
    private List<VideoInfo> videos;
    private Map<String, List<VideoInfo>> videosByFolder = new HashMap<>();
    /**
     * Byte totals of the kept files, split by MediaUtils.isOnExternalStorage and zeroed at the
     * start of each loadVideos.
     */
    private long internalSize = 0;
    private long externalSize = 0;

    public VideoScanner(Context context) {
        this.context = context;
        this.videos = new ArrayList<>();
    }

    public List<VideoInfo> loadVideos(){
        Cursor cursor = null;
        try{
            videosByFolder = new HashMap<>();
            videos = new ArrayList<>();
            internalSize = 0;
            externalSize = 0;
            String absolutePathOfVideo = null;
            Uri uriExternal = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = { MediaStore.Video.Media.DATA };
            cursor = context.getContentResolver().query(uriExternal, projection, null, null, null);
            if (cursor != null) {
                // On an empty cursor, getString throws; the catch below then returns the
                // still-empty list.
                cursor.moveToFirst();

                // Both lists live for one scan and are passed to every scanFolder call in it.
                final ArrayList<String> mediaDirs = new ArrayList<>();
                final ArrayList<String> nonMediaDirs = new ArrayList<>();

                do {
                    absolutePathOfVideo = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    // In a do-while, continue jumps to the moveToNext test, so a row with a null
                    // path is skipped.
                    if (absolutePathOfVideo == null) continue;
                    File   file = new File(absolutePathOfVideo);
                    boolean external = MediaUtils.isOnExternalStorage(context, absolutePathOfVideo);
                    if (file.exists()&&file.canRead() && !file.isHidden()&&!MediaUtils.scanFolder(file.getParentFile(), mediaDirs, nonMediaDirs)){
                        // The setters store the full path as the title and the file name as the
                        // path, the date as the artist, the MIME type as the thumbnail and the
                        // byte length as the position. VideoPlayerActivity parses getTitle as the
                        // link and shows getPath as the title.
                        VideoInfo videoInfo = new VideoInfo(file.getPath(),file.getName());
                        videoInfo.selected = false;
                        videoInfo.position = file.length();
                        videoInfo.setTitle(file.getPath());
                        videoInfo.setPath(file.getName());
                        videoInfo.setArtist(MediaUtils.formatDate(file.lastModified()));

                        videoInfo.setThumbnail(MediaUtils.getMimeType(file));
                        // Integer division, so a 5500000-byte file shows 5Mb.
                        videoInfo.setEncoding(file.length()/(1024 * 1024)+"Mb");
                        videos.add(videoInfo);

                        if (external)
                            externalSize += file.length();
                        else internalSize += file.length();
                    }

                } while (cursor.moveToNext());
            }
        }catch (Exception ignored){
        } finally {
            // The cursor is closed on both the normal and the failed path; after a failure, the
            // rows added so far are still returned.
            if (cursor != null) cursor.close();
        }
        return videos;
    }
}
