/*
 * Shows a Dailymotion web video view that browses Vimeo, spots when the page URL turns into a
 * Vimeo video page, and fetches that video's player config off the UI thread to list its
 * progressive download files. findView must run after onInflateLayout, because setUpWebView looks
 * the view up in rootView. Each page load or search installs the same kind of WebViewClient, whose
 * onLoadResource takes the numeric id from the URL and starts getLinkVideo. The results go to the
 * host FastInitialActivity, which also gets the loading-dialog calls and the web view itself
 * through a static field.
 */
package com.elredex.video.downloader.forall.free.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dailymotion.websdk.DMWebVideoView;
import com.elredex.video.downloader.forall.free.FastInitialActivity;
import com.elredex.video.downloader.forall.free.R;
import com.elredex.video.downloader.forall.free.adapter.VideoResolution;
import com.elredex.video.downloader.forall.free.constutils.FastICloudMediaPlayerConstantUtils;
import com.elredex.video.downloader.forall.free.task.FurkiJVKey;
import com.elredex.video.downloader.forall.free.task.JsonVimeoParserClass;
import com.elredex.video.downloader.forall.free.task.TaskLoadItem;
import com.ypyproductions.abtractclass.fragment.DBFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FastSearchFragment extends DBFragment implements
  FastICloudMediaPlayerConstantUtils {

 private View        rootView;
 private WebSettings webSetting;
 private String      curUrl;
 private String      oldUrl;
 /**
  * Capture stage: 1 until the first video page is seen and 2 from then on, so later captures only
  * happen when the URL differs from oldUrl.
  */
 private int         count = 1;
 private String      videoId;
 private String      urlConfig;
 private String      jsonText;
 private JSONObject  jsonObject;
 /**
  * Static, so it is shared by every instance of this fragment and is overwritten by each fetch.
  */
 private static ArrayList<HashMap<String, String>> arrayList;
 private JsonVimeoParserClass jsonVimeoParser;
 ArrayList<VideoResolution>   resolutionArray;
 private FastInitialActivity  context;
 private DMWebVideoView       dmWebView;
 private Activity             activity;

 @Override
 public View onInflateLayout(LayoutInflater inflater, ViewGroup container,
   Bundle savedInstanceState) {
  rootView = inflater.inflate(R.layout.fastsearch_fragment, container, false);
  activity = getActivity();
  return rootView;
 }

 @Override
 public void findView() {
  // The cast throws ClassCastException if any other activity hosts this fragment.
  context = (FastInitialActivity) getActivity();
  setUpWebView();
  // Runs after setUpWebView so the activity gets the assigned view rather than null.
  FastInitialActivity.dmWebView = dmWebView;
 }

 public void setUpWebView() {
  dmWebView = (DMWebVideoView) rootView.findViewById(R.id.dmwebview);
  webSetting = dmWebView.getSettings();
  dmWebView.setWebChromeClient(new WebChromeClient());
  webSetting.setJavaScriptEnabled(true);
  dmWebView.loadUrl(default_url);
  getIdVideo();
 }

 public void searchViaVimeo(String text) {
  // The query is URL-encoded before it is appended, so "cat videos" becomes "cat%20videos".
  dmWebView
    .loadUrl(url_vimeo_search + Uri.encode(text));
  // Installs a new client, but the capture state in oldUrl and count is kept, not reset.
  getIdVideo();
  context.hiddenVirtualKeyBoard();
 }

 /**
  * Watches the pages loaded in the web view and takes the video id from
  * a vimeo video page url (https://vimeo.com/[id]).
  */

 public void getIdVideo() {
  dmWebView.setWebViewClient(new WebViewClient() {
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.loadUrl(url);
    return false;
   }

   @Override
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
    context.setUpLoadingDialog();
    super.onPageStarted(view, url, favicon);
   }

   @Override
   public void onLoadResource(final WebView view, String url) {
    // Checks the page URL, not the resource url, so every resource of a video page repeats the
    // check; oldUrl keeps that from starting another fetch for the same page.
    if (view.getUrl() != null) {

     if (view.getUrl().matches("https://vimeo.com/([0-9]+)")) {
      curUrl = view.getUrl();
      if (oldUrl == null && count == 1) {
       oldUrl = curUrl;
       int pos = oldUrl.lastIndexOf("/");
       if (pos != -1) {
        videoId = oldUrl.substring(pos + 1);
        getLinkVideo();
        count++;
       }
      } else if (!oldUrl.equals(curUrl) && count == 2) {
       oldUrl = curUrl;
       int pos = oldUrl.lastIndexOf("/");
       if (pos != -1) {
        videoId = oldUrl.substring(pos + 1);
        getLinkVideo();
       }
      }
     }
    }
    super.onLoadResource(view, url);
   }

   @Override
   public void onPageFinished(WebView view, String url) {
    context.setUpDismissLoading();
    super.onPageFinished(view, url);
   }
  });
 }

 /*
  * get link video to download
  */
 public void getLinkVideo() {
  new AsyncTask<Void, Void, ArrayList<VideoResolution>>() {
   @Override
   protected ArrayList<VideoResolution> doInBackground(Void... params) {
    // A failed fetch leaves null, so no earlier video's choices are offered for this page.
    resolutionArray = null;
    urlConfig = "https://player.vimeo.com/video/" + videoId + "/config";
    TaskLoadItem taskLoadData = new TaskLoadItem();
    // Blocking HTTP GET, allowed here because doInBackground runs off the UI thread; a null reply
    // skips parsing and null is returned.
    jsonText = taskLoadData.makeServiceCall(urlConfig, TaskLoadItem.GET);
    if (jsonText != null) {
     try {
      jsonObject = new JSONObject(jsonText);
      JsonVimeoParserClass.prepare(jsonObject);
      // Throws IllegalAccessError when prepare has just failed; the catch below then leaves
      // resolutionArray null.
      jsonVimeoParser = JsonVimeoParserClass.getInstance();
      arrayList = jsonVimeoParser.getAllVideo();
      // Created only once the parser is ready, so a config with no usable progressive files gives
      // an empty list, not null, and the toast still shows.
      resolutionArray = new ArrayList<VideoResolution>();
      if (arrayList != null) {
       for (
         int i = 0;
         i < arrayList.size();
         i++) {
        String width = arrayList.get(i).get(FurkiJVKey.Request.Files.Progressive.WIDTH);
        String height = arrayList.get(i).get(FurkiJVKey.Request.Files.Progressive.HEIGHT);
        // Height comes first: height "720" and width "1280" give "720x1280".
        String resolution = height + "x" + width;
        String url = arrayList.get(i).get(FurkiJVKey.Request.Files.Progressive.URL);
        resolutionArray.add(new VideoResolution(resolution, url,  videoId));
       }
      }
     } catch (JSONException | IllegalAccessError e) {
      e.printStackTrace();
     }
    }
    return resolutionArray;
   }

   @Override
   protected void onPostExecute(ArrayList<VideoResolution> result) {
    // Runs on the UI thread; the field holds the same list as result, or null after a failure.
    context.setUpButtonDownload(resolutionArray);
    if (resolutionArray != null) {
     Toast.makeText(context.getApplicationContext(),
       "Link captured please press download button to download file.", Toast.LENGTH_SHORT).show();
    }
    super.onPostExecute(result);

   }
  }.execute(null, null, null);
 }
}
