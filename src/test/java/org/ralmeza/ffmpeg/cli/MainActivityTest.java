/*
 * Starts MainActivity under Robolectric and checks its two lists. On first start the history is
 * empty and only the default preset is listed. After two commands are inserted and a new activity
 * is started, the history has two rows, newest first.
 */
package org.ralmeza.ffmpeg.cli;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralmeza.data.Record;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Reads the adapter behind the list with the given id.
	 */
	private static ListAdapter list(MainActivity activity, int id) {
		return ((ListView) activity.findViewById(id)).getAdapter();
	}

	@Test
	public void startListsHistoryAndPresets() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, list(activity, R.id.lvHistory).getCount());
		assertEquals(1, list(activity, R.id.lvPreset).getCount());
		assertEquals("Convert to WebM(VP9)", ((Record) list(activity, R.id.lvPreset).getItem(0)).getString("name"));

		CommandDao.initialize(RuntimeEnvironment.getApplication());
		CommandDao.insertCommand("first");
		Thread.sleep(5);
		CommandDao.insertCommand("second");
		// A new activity is built because the adapters get their data only once, in onCreate.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListAdapter history = list(activity, R.id.lvHistory);
		assertEquals(2, history.getCount());
		assertEquals("second", ((Record) history.getItem(0)).getString("cmd"));
	}

}
