/*
 * Shows the downloaded videos as rows with a thumbnail, a name and a check box, backed by the
 * FastItemVideoFolder list it is given. Tapping a row starts FastVideoStream with the item's file
 * path as the video_url extra. Tapping the check box toggles both the widget and the item's check
 * field, so the owning fragment can later read which items are marked. The list reference is
 * stored as given, so the fragment's changes to it appear after notifyDataSetChanged.
 */
package com.elredex.video.downloader.forall.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elredex.video.downloader.forall.free.FastInitialActivity;
import com.elredex.video.downloader.forall.free.FastVideoStream;
import com.elredex.video.downloader.forall.free.R;

import java.util.ArrayList;

public class VideoFolderAdapter extends BaseAdapter {
	/**
	 * Menu item ids one and two past Menu.FIRST.
	 */
	final static public int SHARE_ID = Menu.FIRST + 1;
	final static public int DELETE_ID = Menu.FIRST + 2;
	private ArrayList<FastItemVideoFolder> dir_list;
	private Context mContext;
	/**
	 * The activity is used to start the player, while mContext is used only to inflate rows.
	 */
	private FastInitialActivity activity;

	public VideoFolderAdapter(FastInitialActivity mainActivity, Context context, ArrayList<FastItemVideoFolder> arrayList) {
		this.mContext = context;
		this.dir_list = arrayList;
		activity = mainActivity;

	}

	@Override
	public int getCount() {
		if (dir_list != null)
			return dir_list.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		if (dir_list != null)
			return dir_list.get(position);
		else
			return null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A holder is created once per inflated view and stored as its tag, so recycled views skip
		// the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.videofolder_item, null);
			holder = new ViewHolder();
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.videolayoutitem);
			holder.img = (ImageView) convertView.findViewById(R.id.foldertumbnail);
			holder.name = (TextView) convertView.findViewById(R.id.foldername);
			holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.foldercheckbox);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.img.setImageBitmap(dir_list.get(position).getBitmap());
		holder.name.setText(dir_list.get(position).getName());

		// Listeners are set again on every bind because a recycled view may have served another
		// position. Each new listener captures the current position.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(activity, FastVideoStream.class);
				i.putExtra("video_url", dir_list.get(position).getData());
				activity.startActivity(i);

			}
		});
		// The check state is restored from the model on every bind, so a recycled row never shows
		// the previous row's mark.
		if (dir_list.get(position).getCheck() == 1) {
			holder.checkedTextView.setChecked(true);
		} else {
			holder.checkedTextView.setChecked(false);
		}
		holder.checkedTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle reads the widget's state and keeps the model in step. Clicking an
				// unmarked box sets check to 1, and clicking again sets it back to 0.
				if (!holder.checkedTextView.isChecked()) {

					Log.e(FastInitialActivity.TAG, "CheckTextView");
					holder.checkedTextView.setChecked(true);

					dir_list.get(position).setCheck(1);
				} else {
					Log.e(FastInitialActivity.TAG, "CheckTextViewNot");
					holder.checkedTextView.setChecked(false);
					dir_list.get(position).setCheck(0);
				}
			}
		});
		return convertView;

	}

	static class ViewHolder {
		RelativeLayout itemLayout;
		ImageView img;
		CheckedTextView checkedTextView;
		TextView name;
	}

}
