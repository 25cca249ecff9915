/*
 * Feeds a list of VideoResolution choices to an AdapterView as one text row per choice. getCount
 * reports 0 for a null list. getView inflates a row only when no recycled view is passed in, then
 * fills the row's text view.
 */
package com.elredex.video.downloader.forall.free.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elredex.video.downloader.forall.free.R;

import java.util.ArrayList;

public class FastQualityAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VideoResolution> quality_list;

	public FastQualityAdapter(Context mcontext, ArrayList<VideoResolution> resolutions) {
		this.context = mcontext;
		quality_list = resolutions;
	}

	public int getCount() {
		if (quality_list != null)
			return quality_list.size();
		else
			return 0;
	}

	public Object getItem(int position) {
		if (quality_list != null)
			return quality_list.get(position);
		return 0;
	}

	public long getItemId(int position) {
		// The id is simply the position.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.qualityresolution_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.videoqualityresolution);
		// A non-null video name wins, otherwise the resolution string is shown. If both are null
		// the text is not set, so a recycled row keeps the label it had before.
		if (quality_list.get(position).getNameVideo() != null) {
			textView.setText(quality_list.get(position).getNameVideo());
		} else if (quality_list.get(position).getResolution() != null) {
			textView.setText(quality_list.get(position).getResolution());
		}
		return convertView;
	}

}
