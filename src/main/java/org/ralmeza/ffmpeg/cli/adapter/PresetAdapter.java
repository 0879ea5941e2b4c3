/*
 * Adapts a RecordList of preset commands into list rows showing creation time, preset name and
 * command text. It follows the same recycled-view and ViewHolder pattern as the history list,
 * reading the list it was given on each call.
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

public class PresetAdapter extends BaseAdapter {

	private Context context;
	private RecordList records;
	private LayoutInflater inflater;
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm",
			Locale.getDefault());

	public PresetAdapter(Context context, RecordList records) {
		this.context = context;
		this.records = records;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Yields null when the record list throws RecordException for the position.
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
			convertView = this.inflater.inflate(R.layout.list_preset, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.createTime = convertView.findViewById(R.id.tvCreateTime);
			viewHolder.name = convertView.findViewById(R.id.tvName);
			viewHolder.command = convertView.findViewById(R.id.tvCommand);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Record commandRecord = getRecord(position);

		long createTime = commandRecord.getLong("create_time");
		String name = commandRecord.getString("name");
		String cmd = commandRecord.getString("cmd");

		// create_time is stored in milliseconds, which Date takes directly, and the shared format
		// renders it as yyyy/MM/dd HH:mm.
		viewHolder.createTime.setText(dateFormat.format(new Date(createTime)));
		viewHolder.name.setText(name);

		viewHolder.command.setText(cmd);
		return convertView;
	}

	private static class ViewHolder {
		TextView createTime, name, command;
	}

}
