/*
 * Describes one selectable video source as a link plus either a quality label and id, or a display
 * name. The three-argument constructor leaves the name null, and the two-argument one leaves
 * quality and id null. FastQualityAdapter shows the name when present, otherwise the quality.
 */
package com.elredex.video.downloader.forall.free.adapter;

public class VideoResolution {
	private String fast_quality;
	private String fast_link;
	private String video_name;
	private String video_id;

	public VideoResolution(String mg_quality, String mg_url, String video_idd) {
		fast_quality = mg_quality;
		fast_link = mg_url;
		video_id = video_idd;
	}

	public VideoResolution(String mg_url, String mg_name) {
		fast_link = mg_url;
		video_name = mg_name;

	}

	public String getResolution() {
		return fast_quality;
	}

	public void setResolution(String resolution) {
		fast_quality = resolution;
	}

	public void setLink(String mg_url) {
		fast_link = mg_url;
	}

	public String getLink() {
		return fast_link;
	}

	public String getIdVideo() {
		return video_id;
	}

	public void setIdVideo(String videoId) {
		video_id = videoId;
	}
	public void setNameVideo(String nameVideo) {
		video_name= nameVideo;
	}
	public String getNameVideo() {
		return video_name;
	}
}
