/*
 * Stores ffmpeg command history, named preset commands and app settings through the static
 * ContentCenter store, and prepares that store when it is opened. initialize runs first: it
 * reopens the store, and its Synchronizer callback either builds both tables and seeds defaults,
 * or applies upgrade steps one version at a time up to CONTENT_VERSION. The other static methods
 * read and write rows in the command and preset_command tables and the max_screen_line, thread and
 * smart_arguments_insertion settings. The CPU core count is measured once at class load; it seeds
 * the thread setting and is the value resetThreadCount restores.
 */
package org.ralmeza.ffmpeg.cli;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

import org.ralmeza.content.center.ContentCenter;
import org.ralmeza.exception.MagicException;
import org.ralmeza.sync.Synchronizer;
import org.ralmeza.sql.ColumnType;
import org.ralmeza.sql.ComparisonOperator;
import org.ralmeza.sql.Condition;
import org.ralmeza.sql.OrderByTerm;
import org.ralmeza.sql.SortDirection;
import org.ralmeza.sql.Table;
import org.ralmeza.data.Record;
import org.ralmeza.data.RecordList;
import org.ralmeza.log.Logger;

public class CommandDao {
	/**
	 * Schema version kept in the version setting; when the store is available, any stored value
	 * below this is upgraded one step at a time.
	 */
	private static final int CONTENT_VERSION = 11;
	private static final String PRESET_COMMAND_DEFAULT_NAME = "Convert to WebM(VP9)";
	private static final String PRESET_COMMAND_DEFAULT_COMMAND = "-i INPUT_FILE -vcodec vp9 -crf 20 -acodec libvorbis -aq 4 OUTPUT_FILE";

	/**
	 * Counts entries under /sys/devices/system/cpu whose names are cpu followed by digits, so cpu0
	 * to cpu7 gives 8 while cpufreq or cpuidle are skipped. Any exception, such as a null listing,
	 * leaves the fallback of 1; a listing with no matching entries yields 0.
	 */
	private static int countCpuCores() {
		int threads = 1;
		try {
			File[] cpuInfos = new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
				@Override
				public boolean accept(File file) {
					return Pattern.matches("cpu[0-9]+", file.getName());
				}
			});
			threads = cpuInfos.length;
		} catch (Exception e) {
		}
		return threads;
	}

	/**
	 * Computed once when the class loads; createTables writes it to the thread setting, and
	 * getDefaultThreadCount and resetThreadCount return it.
	 */
	private static int threadCount = countCpuCores();

	/**
	 * Builds the command table, then preset_command, then writes the four initial settings and the
	 * default preset. Each step runs only if the one before it succeeded, and the && chain stops
	 * at the first failed write, so any failure returns false.
	 */
	private static boolean createTables() {
		Logger.debug("Content: -createTables-");

		boolean result = false;
		Table table = new Table();
		table.addColumn("id", ColumnType.INTEGER, false);
		table.addColumn("finish_time", ColumnType.INTEGER, false); // milliseconds
		table.addColumn("create_time", ColumnType.INTEGER, false); // milliseconds
		table.addColumn("cmd", ColumnType.TEXT, false); // 執行的指令字串
		table.setPrimaryKey("id");
		if (ContentCenter.createTable("command", table)) {
			table = new Table();
			table.addColumn("id", ColumnType.INTEGER, false);
			table.addColumn("create_time", ColumnType.INTEGER, false);
			table.addColumn("cmd", ColumnType.TEXT, false);
			table.addColumn("name", ColumnType.TEXT, false);
			table.setPrimaryKey("id");
			if (ContentCenter.createTable("preset_command", table)) {
				if (ContentCenter.setSetting("version", String.valueOf(CONTENT_VERSION)) && ContentCenter.setSetting("max_screen_line", "100")
						&& ContentCenter.setSetting("smart_arguments_insertion", "1")
						&& ContentCenter.setSetting("thread", String.valueOf(threadCount))
						&& insertDefaultPreset()) {
					result = true;
				}
			}
		}
		return result;
	}

	private static boolean insertDefaultPreset() {
		return insertPresetCommand(PRESET_COMMAND_DEFAULT_NAME, PRESET_COMMAND_DEFAULT_COMMAND);
	}

	/**
	 * Removes libffmpeg.so from the parent of the app's files directory if it exists; a failed
	 * delete is only logged and is not reported to the caller.
	 */
	private static void deleteCustomizedFfmpeg(Context context) {
		File rootDir = context.getFilesDir().getParentFile().getAbsoluteFile();
		File file = new File(rootDir, "libffmpeg.so");
		if (file.exists()) {
			Logger.debug("Content: Customized ffmpeg exists.");
			if (file.delete()) {
				Logger.debug("Content: Customized ffmpeg has been deleted.");
			} else {
				Logger.debug("Content: Customized ffmpeg can not be deleted.");
			}
		} else {
			Logger.debug("Content: Customized ffmpeg doesn't exist.");
		}
	}

	/**
	 * Closes any open store first so that open runs with this callback, then returns whatever
	 * ContentCenter.open reports. The callback answers INITIAL with the result of createTables and
	 * AVAILABLE with true unless an upgrade step failed. It answers false for every other state.
	 */
	public static boolean initialize(final Context context) {
		Logger.debug("Content: -initial-");
		if (ContentCenter.isOpen()) {
			Logger.debug("Content: Close ContentCenter first.");
			ContentCenter.close();
		}
		return ContentCenter.open(new File(context.getFilesDir().getAbsoluteFile(), "sampledata.jpg"),
				new Synchronizer() {
					@Override
					public boolean dispatch(SyncState syncState, SyncMode syncMode, MagicException exception) {
						boolean result = true;
						switch (syncState) {
							case INITIAL:
								Logger.debug("Content: Initial ContentCenter.");
								result = createTables();
								break;
							case AVAILABLE:
								Logger.debug("Content: Check ContentCenter if it is available.");
								// A null or non-numeric version fails to parse and leaves v at 0,
								// so every upgrade step from 1 upward runs.
								String version = ContentCenter.getSetting("version");
								int v = 0;
								try {
									v = Integer.parseInt(version);
								} catch (Exception e) {
								}
								// A stored version equal to or above CONTENT_VERSION is left
								// alone, including a newer one.
								if (CONTENT_VERSION <= v) {
									Logger.debug("Content: Don't need to update.");
								} else {
									Logger.debug("Content: Need to update.");
									// This runs on every version bump, before any upgrade step.
									deleteCustomizedFfmpeg(context);
									// apply each schema upgrade step in order
									upgrade: while (CONTENT_VERSION > v) {
										Logger.debug("Content: Content update to version " + (++v));
										switch (v) {
											case 10: {
												Table table = new Table();
												table.addColumn("id", ColumnType.INTEGER, false);
												table.addColumn("create_time", ColumnType.INTEGER, false);
												table.addColumn("cmd", ColumnType.TEXT, false);
												table.addColumn("name", ColumnType.TEXT, false);
												table.setPrimaryKey("id");
												if (ContentCenter.createTable("preset_command", table)) {
													if (!insertDefaultPreset()) {
														result = false;
														break upgrade;
													}
												} else {
													result = false;
													break upgrade;
												}
											}
											// Step 10 falls through into this empty default, which
											// does nothing more.
											default:
										}
									}
									// Only a run in which every step succeeded writes
									// CONTENT_VERSION to the store.
									if (result) {
										Logger.debug("Content: Content version is " + CONTENT_VERSION);
										ContentCenter.setSetting("version", String.valueOf(CONTENT_VERSION));
									}
								}
								break;
							default:
								result = false;
						}

						return result;
					}
				}, "sampledata");
	}

	/**
	 * Closes the store; initialize opens it again.
	 */
	public static void clearCache() {
		ContentCenter.close();
	}

	/**
	 * Integer.parseInt throws NumberFormatException when the stored text is null or not numeric.
	 */
	public static int getMaxScreenLine() {
		return Integer.parseInt(ContentCenter.getSetting("max_screen_line"));
	}

	public static boolean setMaxScreenLine(int maxScreenLine) {
		return ContentCenter.setSetting("max_screen_line", String.valueOf(maxScreenLine));
	}

	public static boolean setThreadCount(int threadCount) {
		return ContentCenter.setSetting("thread", String.valueOf(threadCount));
	}

	/**
	 * Same parse rule as getMaxScreenLine; the value is whatever createTables, setThreadCount or
	 * resetThreadCount last stored.
	 */
	public static int getThreadCount() {
		return Integer.parseInt(ContentCenter.getSetting("thread"));
	}

	/**
	 * Restores the core count measured at class load.
	 */
	public static boolean resetThreadCount() {
		return setThreadCount(threadCount);
	}

	public static int getDefaultThreadCount() {
		return threadCount;
	}

	/**
	 * A finish_time of 0 marks the command as still running; HistoryAdapter shows such rows as
	 * unfinished, and finishCommand later replaces the 0. No id is set here.
	 */
	public static boolean insertCommand(String commandString) {
		Record values = new Record();
		values.replace("finish_time", 0);
		values.replace("create_time", System.currentTimeMillis());
		values.replace("cmd", commandString);
		return ContentCenter.insert("command", values);
	}

	/**
	 * Writes only name, cmd and create_time; the default preset is inserted through this method as
	 * well.
	 */
	public static boolean insertPresetCommand(String name, String commandString) {
		Record values = new Record();
		values.replace("create_time", System.currentTimeMillis());
		values.replace("cmd", commandString);
		values.replace("name", name);
		return ContentCenter.insert("preset_command", values);
	}

	/**
	 * Stamps the current time into the caller's own record, then writes that whole record back to
	 * the row whose id matches. A null record returns false without touching the store.
	 */
	public static boolean finishCommand(Record commandRecord) {
		if (commandRecord == null) {
			return false;
		}

		commandRecord.replace("finish_time", System.currentTimeMillis());
		Condition condition = new Condition();
		condition.set("id", commandRecord.get("id"), ComparisonOperator.EQUAL);
		return ContentCenter.update("command", commandRecord, condition);
	}

	public static boolean setSmartArgumentsInsertion(boolean isSmartArgumentsInsertion) {
		return ContentCenter.setSetting("smart_arguments_insertion", isSmartArgumentsInsertion ? "1" : "0");
	}

	/**
	 * Only the exact text 1 counts as enabled; 0, null or any other value reads as off.
	 */
	public static boolean isSmartArgumentsInsertion() {
		return "1".equals(ContentCenter.getSetting("smart_arguments_insertion"));
	}

	public static boolean deleteCommand(int id) {
		Condition condition = new Condition();
		condition.set("id", id, ComparisonOperator.EQUAL);
		return ContentCenter.delete("command", condition);
	}

	public static boolean deletePresetCommand(int id) {
		Condition condition = new Condition();
		condition.set("id", id, ComparisonOperator.EQUAL);
		return ContentCenter.delete("preset_command", condition);
	}

	/**
	 * Queries for the row first, so an unknown id returns false without any update. Only cmd and
	 * name change; create_time keeps its first value.
	 */
	public static boolean updatePresetCommand(int id, String name, String commandString) {
		boolean result = false;
		Condition condition = new Condition();
		condition.set("id", id, ComparisonOperator.EQUAL);
		if (ContentCenter.query("preset_command", condition, 1, false).size() >= 1) {
			Record values = new Record();
			values.replace("cmd", commandString);
			values.replace("name", name);
			result = ContentCenter.update("preset_command", values, condition);
		}
		return result;
	}

	/**
	 * Sorts by create_time descending and takes at most one row, so it returns the newest command,
	 * or null when the table is empty.
	 */
	public static Record getLastCommand() {
		OrderByTerm order = new OrderByTerm();
		order.set("create_time", SortDirection.DESC);
		RecordList records = ContentCenter.querySorted("command", null, 1, false, new OrderByTerm[] {order});
		return records.size() > 0 ? records.get(0) : null;
	}

	/**
	 * Newest first, the same order getLastCommand uses.
	 */
	public static RecordList getCommands() {
		OrderByTerm order = new OrderByTerm();
		order.set("create_time", SortDirection.DESC);
		return ContentCenter.queryAll("command", order);
	}

	/**
	 * Newest first; a preset edited through updatePresetCommand keeps its place because its
	 * create_time does not change.
	 */
	public static RecordList getPresetCommands() {
		OrderByTerm order = new OrderByTerm();
		order.set("create_time", SortDirection.DESC);
		return ContentCenter.queryAll("preset_command", order);
	}

	public static boolean hasCommands() {
		return ContentCenter.hasRecords("command");
	}

}
