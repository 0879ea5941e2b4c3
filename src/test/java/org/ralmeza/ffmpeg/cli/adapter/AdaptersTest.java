/*
 * Renders rows of HistoryAdapter and PresetAdapter from hand-built Records and checks the text in
 * each row's views.
 */
package org.ralmeza.ffmpeg.cli.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralmeza.data.Record;
import org.ralmeza.data.RecordList;
import org.ralmeza.ffmpeg.cli.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every record gets a creation time, one chosen column and the same command text.
	 */
	private static Record record(long createTime, String column, Object value) {
		Record record = new Record();
		record.replace("create_time", createTime);
		record.replace(column, value);
		record.replace("cmd", "-i a.mp4 b.webm");
		return record;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void historyRowsShowDuration() {
		RecordList records = new RecordList();
		// The first finish_time is an Integer; this still works because Record.getLong casts to
		// Number. A finish of 0 shows "Unfinished", 999 ms after creation shows "Immediate", and
		// 3723500 ms, which is 1 h 2 min 3.5 s, shows "01:02:03" with the half second dropped.
		records.add(record(1000000, "finish_time", 0));
		records.add(record(1000000, "finish_time", 1000999L));
		records.add(record(1000000, "finish_time", 1000000L + 3723500L));
		HistoryAdapter adapter = new HistoryAdapter(context, records);
		LinearLayout parent = new LinearLayout(context);

		View row = adapter.getView(0, null, parent);
		assertEquals("Unfinished", text(row, R.id.tvDuration));
		assertEquals("-i a.mp4 b.webm", text(row, R.id.tvCommand));
		// Only the length of the creation time text is checked.
		assertEquals(16, text(row, R.id.tvCreateTime).length());
		// The earlier row is passed back as the view to reuse, and it must show the new record's
		// duration.
		assertEquals("Immediate", text(adapter.getView(1, row, parent), R.id.tvDuration));
		assertEquals("01:02:03", text(adapter.getView(2, null, parent), R.id.tvDuration));
		assertEquals(3, adapter.getCount());
		// A position past the end gives null instead of an exception, unlike RecordList.get.
		assertNull(adapter.getItem(3));
	}

	@Test
	public void presetRowsShowNameAndCommand() {
		RecordList records = new RecordList();
		records.add(record(1000000, "name", "Convert"));
		PresetAdapter adapter = new PresetAdapter(context, records);

		View row = adapter.getView(0, null, new LinearLayout(context));
		assertEquals("Convert", text(row, R.id.tvName));
		assertEquals("-i a.mp4 b.webm", text(row, R.id.tvCommand));
		assertEquals(16, text(row, R.id.tvCreateTime).length());
		// A negative position also gives null.
		assertNull(adapter.getItem(-1));
	}

}
