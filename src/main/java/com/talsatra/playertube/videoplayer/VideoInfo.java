/*
 * Parcelable record of one video: title, path, thumbnail and artist sit behind accessors, and
 * playback and list state sit in public fields. writeToParcel and the Parcel constructor must
 * handle the fields in the same order and with the same types, because a Parcel carries no field
 * names. A field added to one must be added to the other at the same position.
 */
package com.talsatra.playertube.videoplayer;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {
	private String title;
	private String path;
	private String thumbnail;
	private String artist;
	public boolean selected;
	public int index;
	public String encoding;
	public boolean enabled;
	public int rating;
	public String description;
	public long position;
	public long duration;
	public int count;

	/**
	 * The same defaults are repeated in all three constructors; duration starts at -1 rather than
	 * 0.
	 */
	public VideoInfo() {
		selected = false;
		index = 0;
		enabled = false;
		rating = 0;
		position = 0;
		duration = -1;
		count = 0;
	}

	public VideoInfo(String title, String path) {
		selected = false;
		index = 0;
		enabled = false;
		rating = 0;
		position = 0;
		duration = -1;
		count = 0;

		this.title = title;
		this.path = path;
	}

	public void setEncoding(String encoding) { this.encoding = encoding; }

	public String getEncoding() { return encoding; }

	/**
	 * The defaults assigned first are all overwritten by the reads below; instances are built here
	 * through CREATOR.
	 */
	protected VideoInfo(Parcel in) {
		selected = false;
		index = 0;
		enabled = false;
		rating = 0;
		position = 0;
		duration = -1;
		count = 0;

		title = in.readString();
		path = in.readString();
		thumbnail = in.readString();
		artist = in.readString();

		// Booleans travel as one byte, 1 or 0, and any nonzero byte reads back as true.
		selected = in.readByte() != 0;
		index = in.readInt();
		encoding = in.readString();
		enabled = in.readByte() != 0;
		rating = in.readInt();
		description = in.readString();
		position = in.readLong();
		duration = in.readLong();
		count = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(path);
		dest.writeString(thumbnail);
		dest.writeString(artist);

		dest.writeByte((byte) (selected ? 1 : 0));
		dest.writeInt(index);
		dest.writeString(encoding);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeInt(rating);
		dest.writeString(description);
		dest.writeLong(position);
		dest.writeLong(duration);
		dest.writeInt(count);
	}

	/**
	 * Returning 0 declares that the flattened data holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild single instances and
	 * arrays from a Parcel.
	 */
	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
		@Override
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in);
		}

		@Override
		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
