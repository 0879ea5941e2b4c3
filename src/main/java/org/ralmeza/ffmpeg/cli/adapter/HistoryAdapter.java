/*
 * Adapts a RecordList of run commands into list rows showing start time, run duration and command
 * text. Row views are inflated once and then reused through a tagged ViewHolder. Durations come
 * from finish_time minus create_time, with 0 treated as not yet finished.
 */
package org.ralmeza.ffmpeg.cli.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.ralmeza.data.Record;
import org.ralmeza.data.RecordException;
import org.ralmeza.data.RecordList;
import org.ralmeza.ffmpeg.cli.R;

public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private RecordList records;
	private LayoutInflater inflater;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm",
			Locale.getDefault());

	public HistoryAdapter(Context context, RecordList records) {
		this.context = context;
		this.records = records;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns null instead of throwing when the record list raises RecordException for the
	 * position.
	 */
	public Record getRecord(int position) {
		Record commandRecord = null;
		try {
			commandRecord = this.records.get(position);
		} catch (RecordException e) {
		}
		return commandRecord;
	}

	@Override
	public int getCount() {
		return this.records.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecord(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.list_history, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.createTime = convertView.findViewById(R.id.tvCreateTime);
			viewHolder.duration = convertView.findViewById(R.id.tvDuration);
			viewHolder.command = convertView.findViewById(R.id.tvCommand);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Record commandRecord = getRecord(position);

		long createTime = commandRecord.getLong("create_time");
		long finishTime = commandRecord.getLong("finish_time");
		String cmd = commandRecord.getString("cmd");

		viewHolder.createTime.setText(dateFormat.format(new Date(createTime)));

		// A finish_time of 0 is the unfinished marker that CommandDao.insertCommand writes.
		if (finishTime == 0) {
			viewHolder.duration.setText(R.string.tv_duration_unfinished);
		} else {
			long duration = finishTime - createTime;
			if (duration < 1000) {
				//小於一秒
				viewHolder.duration.setText(R.string.tv_duration_immediate);
			} else {
				viewHolder.duration.setText(formatDuration(duration));
			}
		}

		viewHolder.command.setText(cmd);
		return convertView;
	}

	/**
	 * Drops the sub-second milliseconds, then removes whole hours and minutes. For example,
	 * 3725500 ms becomes 3725 s, which is 1 h with 125 s left, then 2 min and 5 s, giving
	 * 01:02:05. Hours are padded to two digits but not capped, so 100 hours prints as 100.
	 */
	private static String formatDuration(long duration) {
		duration /= 1000;

		int h = 0, m = 0, s = 0;

		while (duration >= 3600) {
			duration -= 3600;
			h++;
		}

		while (duration >= 60) {
			duration -= 60;
			m++;
		}

		s = (int) duration;
		return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
	}

	private static class ViewHolder {
		TextView createTime, duration, command;
	}

}
