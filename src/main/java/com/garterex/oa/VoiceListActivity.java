/*
 * Lists the choosable sounds: the system default from VoiceService first, then every notification
 * sound RingtoneManager reports. The voices index, the adapter row and the click position all
 * refer to the same entry, because names is built from voices in order. The stored choice is
 * matched by URL to pick the checked row.
 */
package com.garterex.oa;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garterex.oa.im.imconnectionservice.VoiceService;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the sound of new-message notices among the device's notification sounds; the current
 * choice is checked, and a tap stores the new one.
 */
public class VoiceListActivity extends BaseActivity {

	/**
	 * A notification sound: its title and content URI.
	 */
	public static class ImVoice {
		private String name;
		private String url;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.im_voice_list_title);
		final List<ImVoice> voices = new ArrayList<ImVoice>();
		final VoiceService voiceService = VoiceService.getInstance(this);
		// Index 0 is the system entry, so it stays checked when the stored URL matches no listed
		// sound.
		voices.add(voiceService.getSystemImVoice());
		try {
			RingtoneManager manager = new RingtoneManager(this);
			manager.setType(RingtoneManager.TYPE_NOTIFICATION);
			Cursor cursor = manager.getCursor();
			// A null cursor, or a RuntimeException from the ringtone query, leaves only the system
			// entry in the list.
			while (cursor != null && cursor.moveToNext()) {
				ImVoice voice = new ImVoice();
				voice.setName(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
				Uri uri = manager.getRingtoneUri(cursor.getPosition());
				// A sound without a URI is kept with an empty URL.
				voice.setUrl(uri == null ? "" : uri.toString());
				voices.add(voice);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		List<String> names = new ArrayList<String>();
		String current = voiceService.getSelcectImVoice().getUrl();
		int checked = 0;
		for (int i = 0; i < voices.size(); i++) {
			names.add(voices.get(i).getName());
			// When several entries share the stored URL, the last one is checked.
			if (current != null && current.equals(voices.get(i).getUrl())) {
				checked = i;
			}
		}
		ListView listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		listView.setItemChecked(checked, true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap saves the choice at once; there is no confirm step and the screen stays
				// open.
				voiceService.saveSecectVoiceFileId(voices.get(position));
			}
		});
		setContentView(listView);
	}
}
