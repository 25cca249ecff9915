/*
 * Holds the JSON key names of a Vimeo player config, nested so each class path mirrors the JSON
 * path, for example Request.Files.Progressive.URL names the url field of an entry in
 * request.files.progressive.
 */
package com.elredex.video.downloader.forall.free.task;

public class FurkiJVKey {
	
	public static final String REQUESTKEY="request";
	public class Request{
		public static final String FILEKEY="files";
		public class Files{
			public static final String PROGRESSIVE="progressive";
			public class Progressive{
				public static final String URL="url";
				public static final String HEIGHT="height";
				public static final String WIDTH="width";
			}
			/**
			 * The h264 object holds one object per quality under mobile, sd and hd, each with the
			 * same url, width and height keys.
			 */
			public static final String H264KEY="h264";
			public class H264{
				public static final String MOBILEKEY="mobile";
				public static final String SDKEY="sd";
				public static final String HDKEY="hd";
				public class  Mobile{
					public static final String URLKEY="url";
					public static final String WIDTHKEY="width";
					public static final String HEIGHTKEY="height";
				}
				public class Sd{
					public static final String URLKEY="url";
					public static final String WIDTHKEY="width";
					public static final String HEIGHTKEY="height";
				}
				public class Hd{
					public static final String URLKEY="url";
					public static final String WIDTHKEY="width";
					public static final String HEIGHTKEY="height";
				}
			}
		}
	}

}
