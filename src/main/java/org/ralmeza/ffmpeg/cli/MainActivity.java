/*
 * Launcher screen that opens the command store, then fills the history list and the preset list
 * from it once, at creation.
 */
package org.ralmeza.ffmpeg.cli;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import org.ralmeza.ffmpeg.cli.adapter.HistoryAdapter;
import org.ralmeza.ffmpeg.cli.adapter.PresetAdapter;

/**
 * Launcher activity: opens the store and lists the command history and the presets.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must come before the two queries below, which read through the store it opens; its
		// boolean result isn't checked here.
		CommandDao.initialize(this);
		((ListView) findViewById(R.id.lvHistory)).setAdapter(new HistoryAdapter(this, CommandDao.getCommands()));
		((ListView) findViewById(R.id.lvPreset)).setAdapter(new PresetAdapter(this, CommandDao.getPresetCommands()));
	}

}
