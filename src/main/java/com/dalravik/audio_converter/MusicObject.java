/*
 * Holds one song's URI, name, artist, album and path, and works out its file size from the path at
 * construction. songUrl and folderPath stay empty because the constructor never sets them, and
 * toString shows only name, artist and album.
 */
package com.dalravik.audio_converter;

import android.net.Uri;

import net.video.trimmer.util.Utils;

public class MusicObject {
	public Uri songUri = null;
	public String songUrl = "";
	public String songName = "";
	public String songPath = "";
	public String artistName = "";
	public String albumName = "";
	public String folderPath = "";

	public long fileSize = 0l;


    public MusicObject(Uri songUri, String songName,String artistName, String albumName, String songPath) {

        this.songUri = songUri;
        this.songName = songName;
        this.artistName = artistName;
        this.albumName = albumName;
        this.songPath = songPath;
        fileSize=Utils.getFileSize(songPath);
    }

	@Override
	public String toString() {
		return "MusicObject [songName=" + songName + ", artistName=" + artistName + ", albumName=" + albumName + "]";
	}
}
