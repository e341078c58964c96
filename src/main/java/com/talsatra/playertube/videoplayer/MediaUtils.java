/*
 * Media helpers for a video player: a duration string read through a temporary MediaPlayer, date
 * and MIME formatting, and detection of removable storage. getExternalStoragePath first asks
 * getSecondaryStoragePath for an environment or known mount path, then falls back to the app's
 * extra external files directories. isOnExternalStorage compares paths against that result.
 * scanFolder sorts directories into two caller-owned lists using findMediaRootFolder, which walks
 * up parent folders with hasNoMediaFile.
 */
package com.talsatra.playertube.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.webkit.MimeTypeMap;

import com.common.AppLogger;
import com.common.DeviceInfo;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MediaUtils {
	public static String dateFormatPattern = "dd-MM-yyyy";
    /**
     * Built once from dateFormatPattern when the class loads, so assigning dateFormatPattern later
     * does not change what formatDate produces.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat(dateFormatPattern);

    public static String getVideoDuration(Context context, String path) {
        int duration = 0;
        // The player is created only to read the length and is released at once; if creation fails
        // the result is "0 min, 0 sec".
        MediaPlayer player = MediaPlayer.create(context, Uri.parse(path));
        if (player != null) {
            duration = player.getDuration();
            player.release();
        }

        // Seconds are the remainder after whole minutes, e.g. 125000 ms gives 2 minutes and 125 -
        // 120 = 5 seconds.
        return String.format("%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    /**
     * A null timestamp throws when unboxed.
     */
    public static String formatDate(Long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return dateFormatter.format(calendar.getTime());
    }

    public static String getMimeType(File file) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // With no dot, lastIndexOf gives -1, so pos is 0 and the whole name is looked up;
        // "clip.MP4" gives pos 5 and extension "mp4".
        int pos = file.getName().lastIndexOf('.') + 1;
        return mimeTypeMap.getMimeTypeFromExtension(
                file.getName().substring(pos).toLowerCase());
    }
	
    public static boolean isOnExternalStorage(Context context, String path) {
    	String externalStoragePath = getExternalStoragePath(context);
    	// Plain prefix match; false whenever no external path is found.
    	return (externalStoragePath!=null && !externalStoragePath.isEmpty() && path.startsWith(externalStoragePath));
    }
	    
    public static String getExternalStoragePath(Context context) {
    	String result;
    	try {
    		// Any exception, including one from the substring steps below, yields null.
    		result = getSecondaryStoragePath(context);
    		if (result.isEmpty()) {
		    	// no secondary storage found, derive it from the app's external files dirs
		    	File[] externalDirs = ContextCompat.getExternalFilesDirs(context, null);
		    	
		    	// Index 0 of getExternalFilesDirs is the primary storage, so at least two entries
		    	// are needed to find another volume.
		    	if (externalDirs==null || externalDirs.length<2) {
		    		return null;
		    	} 
		    	
		    	for (int i=1; i<externalDirs.length; i++) {
		    		if (externalDirs[i]!=null) {
		    			String externalPath = externalDirs[i].getPath();
		    			// Cuts the path at "/Android/data/", e.g.
		    			// "/storage/card/Android/data/app/files" becomes "/storage/card"; if the
		    			// marker is absent, substring receives -1 and throws, which the outer
		    			// catch turns into null.
		    			String externalStoragePath = externalPath.substring(0,externalPath.indexOf("/Android/data/"));

		    			// A missing path skips this volume.
		    			if (!new File(externalStoragePath).exists()) 
		    				continue;

		    			return externalPath.substring(0,externalPath.indexOf("/Android/data/"));
		    		}
		    	}
		    	return null;
    		}
    		// A missing path is rejected and null is returned.
    		if (!new File(result).exists()) return null;
    	} catch(Exception e){
    		return null;
    	}
    	
    	return result;
    }
    
	/**
	 * Returns "" rather than null when nothing is found, which getExternalStoragePath tests with
	 * isEmpty.
	 */
	private static String getSecondaryStoragePath(Context context) {
		String secondaryStoragePath = "";
		try {
			String secondaryStorage = (System.getenv("SECONDARY_STORAGE")==null) ? "":System.getenv("SECONDARY_STORAGE");
			File envSecondaryStorage = new File(secondaryStorage);
			if (envSecondaryStorage.exists()) {
				secondaryStoragePath = envSecondaryStorage.getAbsolutePath();
			} else {
				// Candidates are checked in order and the first existing one wins.
				final String[] possibleSecondaryStoragePaths = new String[] {
					"/storage/sdcard1",
					"/storage/extsdcard",
					"/storage/sdcard0/external_sdcard",
					"/mnt/extsdcard",
					"/mnt/sdcard/external_sd",
					"/mnt/external_sd",
					"/mnt/media_rw/sdcard1",
					"/removable/microsd",
					"/mnt/emmc",
					"/storage/external_SD",
					"/storage/ext_sd",
					"/storage/removable/sdcard1",
					"/data/sdext",
					"/data/sdext2",
					"/data/sdext3",
					"/data/sdext4",
					"/sdcard1",
					"/sdcard2",
					"/storage/microsd",
				};

				for (String path : possibleSecondaryStoragePaths) {
					try {
						File possibleSecondaryStoragePath = new File(path);
						if (possibleSecondaryStoragePath.exists()) {
							// On the device model matched here, "/storage/sdcard1" is passed over
							// and the scan continues with later candidates.
							if (!DeviceInfo.getDeviceModel(context).contains("P01Y") || !possibleSecondaryStoragePath.getPath().contains("/storage/sdcard1")) {
								secondaryStoragePath = possibleSecondaryStoragePath.getAbsolutePath();
								break;
							}
						}
					} catch (Exception e) { }
				}
			}
		} catch (Exception e) { }

		return secondaryStoragePath;
	}
	
    /**
     * Returns false for a directory already in noMedia or newly added to it, and true for one
     * already in foldersPath without touching the filesystem. Otherwise the folder found by
     * findMediaRootFolder, not the directory itself, is appended to foldersPath with no duplicate
     * check.
     */
    public static boolean scanFolder(File directory,List<String> foldersPath,List<String> noMedia) {
	    boolean folderAllowed = true;
	    if (noMedia.contains(directory.getAbsolutePath())) {
	    	folderAllowed = false;
	    } else if (foldersPath.contains(directory.getAbsolutePath())) {
	    	// already known
	    } else {
	    	String mediaPath = MediaUtils.findMediaRootFolder(directory.getAbsolutePath());
	    	if (mediaPath!=null) {
	    		foldersPath.add(mediaPath);
	    	}else {
	    		noMedia.add(directory.getAbsolutePath());
	    		folderAllowed = false;
	    	}
	    }
	    
	    return folderAllowed;
	}
	
	public static String findMediaRootFolder(String directory) {
    	try {
	    	// A hidden path segment returns the prefix through its slash, e.g. "/a/.b/c" gives
	    	// "/a/".
	    	if (directory.contains("/."))
	    		return directory.substring(0,directory.indexOf("/.")+1);
	    	
	    	// check nomedia...
	    	File file = new File(directory);
	    	if (MediaUtils.hasNoMediaFile(file))
	    		return directory;
	    	
	    	// Climbs to the filesystem root, returning the nearest ancestor that holds a nomedia
	    	// entry, or null when none does.
	    	while (file.getParentFile()!=null) {
	    		file = file.getParentFile();
	    		if (MediaUtils.hasNoMediaFile(file))
	    			return file.getAbsolutePath();
	    	}
	    	
	    	return null;
    	} catch (Exception e) { AppLogger.logException(e); }
    	
    	return null;
    }
	
    public static boolean hasNoMediaFile(File folder) {
    	boolean hasNoMediaFile = false;
    	File[] noMediaFiles = folder.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Prefix match, so a name such as ".nomedia2" also counts.
				return name.startsWith(".nomedia");
			}
    	});
		
		// listFiles gives null for a non-directory or a read error, which counts as no file.
		if (noMediaFiles!=null && noMediaFiles.length>0) {
			AppLogger.log("\n**********\n"+"Folder contains nomedia file: \n"+folder.getAbsolutePath()+"\n**********");
			hasNoMediaFile = true;
		}
		
    	return hasNoMediaFile;
    }

}
