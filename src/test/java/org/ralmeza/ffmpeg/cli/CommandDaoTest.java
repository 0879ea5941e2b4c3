/*
 * Robolectric tests for CommandDao and, through it, ContentCenter, run on the application's real
 * files directory. They cover store creation and reopening, upgrade from an older version, history
 * order, preset editing and stored settings. Each test calls CommandDao.initialize first, because
 * every DAO call goes through the one static database ContentCenter holds.
 */
package org.ralmeza.ffmpeg.cli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralmeza.content.center.ContentCenter;
import org.ralmeza.data.Record;
import org.ralmeza.data.RecordList;
import org.ralmeza.sql.ColumnType;
import org.ralmeza.sql.Table;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandDaoTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void freshStoreHasSettingsAndDefaultPresetAndReopenKeepsThem() {
		// A fresh store reports version "11" and its defaults: 100 screen lines, smart insertion
		// on, the default thread count, no commands and exactly one preset.
		assertTrue(CommandDao.initialize(context));
		assertEquals("11", ContentCenter.getSetting("version"));
		assertEquals(100, CommandDao.getMaxScreenLine());
		assertTrue(CommandDao.isSmartArgumentsInsertion());
		assertEquals(CommandDao.getDefaultThreadCount(), CommandDao.getThreadCount());
		assertFalse(CommandDao.hasCommands());
		RecordList presets = CommandDao.getPresetCommands();
		assertEquals(1, presets.size());
		assertEquals("Convert to WebM(VP9)", presets.get(0).getString("name"));

		assertTrue(CommandDao.insertCommand("-i a.mp4 b.webm"));
		// Initializing again reopens the same store: the inserted command survives and the default
		// preset is not added a second time.
		assertTrue(CommandDao.initialize(context));
		assertTrue(CommandDao.hasCommands());
		assertEquals(1, CommandDao.getPresetCommands().size());
	}

	@Test
	public void olderStoreIsUpgraded() throws Exception {
		// Builds an older store by hand, with a bare command table and version "9"; the test
		// expects CommandDao to open this same file and settings table name.
		File store = new File(context.getFilesDir().getAbsoluteFile(), "sampledata.jpg");
		assertTrue(ContentCenter.open(store, (state, mode, exception) -> {
			Table table = new Table();
			table.addColumn("id", ColumnType.INTEGER, false);
			table.setPrimaryKey("id");
			return ContentCenter.createTable("command", table) && ContentCenter.setSetting("version", "9");
		}, "sampledata"));
		ContentCenter.close();
		// An empty file in the parent of the files directory; the upgrade is expected to remove
		// it.
		File ffmpeg = new File(context.getFilesDir().getParentFile(), "libffmpeg.so");
		assertTrue(ffmpeg.createNewFile());

		assertTrue(CommandDao.initialize(context));
		assertEquals("11", ContentCenter.getSetting("version"));
		assertEquals(1, CommandDao.getPresetCommands().size());
		assertFalse(ffmpeg.exists());
	}

	@Test
	public void commandHistoryIsNewestFirst() throws Exception {
		CommandDao.initialize(context);
		assertNull(CommandDao.getLastCommand());
		CommandDao.insertCommand("first");
		// The pause gives the two commands different creation times, so the newest-first order
		// doesn't rest on a tie.
		Thread.sleep(5);
		CommandDao.insertCommand("second");
		Record last = CommandDao.getLastCommand();
		assertEquals("second", last.getString("cmd"));
		// An unfinished command keeps finish_time at 0.
		assertEquals(0, last.getLong("finish_time"));
		assertEquals("first", CommandDao.getCommands().get(1).getString("cmd"));

		assertTrue(CommandDao.finishCommand(last));
		assertTrue(CommandDao.getLastCommand().getLong("finish_time") >= last.getLong("create_time"));
		// A null record is refused with false.
		assertFalse(CommandDao.finishCommand(null));

		// The id is read as a long and narrowed to the int deleteCommand takes; one command is
		// left, and it becomes the last one.
		assertTrue(CommandDao.deleteCommand((int) last.getLong("id")));
		assertEquals(1, CommandDao.getCommands().size());
		assertEquals("first", CommandDao.getLastCommand().getString("cmd"));
	}

	@Test
	public void presetsAreInsertedUpdatedAndDeleted() {
		CommandDao.initialize(context);
		assertTrue(CommandDao.insertPresetCommand("Copy", "-i INPUT_FILE -c copy OUTPUT_FILE"));
		// The new preset's id is found by its name; -1 stays if no row matched.
		int id = -1;
		RecordList presets = CommandDao.getPresetCommands();
		for (int i = 0; i < presets.size(); i++) {
			if ("Copy".equals(presets.get(i).getString("name"))) {
				id = (int) presets.get(i).getLong("id");
			}
		}
		assertTrue(CommandDao.updatePresetCommand(id, "Copy all", "-i INPUT_FILE -map 0 -c copy OUTPUT_FILE"));
		// An id with no row gives false, while the real preset is still counted once.
		assertFalse(CommandDao.updatePresetCommand(id + 100, "None", "none"));
		assertEquals(2, CommandDao.getPresetCommands().size());

		assertTrue(CommandDao.deletePresetCommand(id));
		presets = CommandDao.getPresetCommands();
		assertEquals(1, presets.size());
		assertEquals("Convert to WebM(VP9)", presets.get(0).getString("name"));
	}

	@Test
	public void settingsAreStored() {
		CommandDao.initialize(context);
		assertTrue(CommandDao.setMaxScreenLine(50));
		assertEquals(50, CommandDao.getMaxScreenLine());
		assertTrue(CommandDao.setThreadCount(CommandDao.getDefaultThreadCount() + 3));
		assertEquals(CommandDao.getDefaultThreadCount() + 3, CommandDao.getThreadCount());
		// Resetting returns the count to the default.
		assertTrue(CommandDao.resetThreadCount());
		assertEquals(CommandDao.getDefaultThreadCount(), CommandDao.getThreadCount());
		assertTrue(CommandDao.setSmartArgumentsInsertion(false));
		assertFalse(CommandDao.isSmartArgumentsInsertion());
	}

	@Test
	public void existingTableIsNotCreatedAgain() {
		CommandDao.initialize(context);
		Table table = new Table();
		table.addColumn("id", ColumnType.INTEGER, false);
		// createTable fails for a name that already exists and for a table without columns.
		assertFalse(ContentCenter.createTable("command", table));
		assertFalse(ContentCenter.createTable("empty", new Table()));
	}

}
