/*
 * Settings screen that shows and toggles the same stored sound flag as the game screen, and offers
 * a share chooser with text taken from resources. The flag is read from storage when the screen is
 * created and saved again on each toggle. Because the game screen re-reads it in onResume, a
 * change made here shows there on return.
 */
package com.game.a2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.itwonder.game2048new.R;

public class SetActivity extends Activity {
	
	private Button soundButton, shareButton, updateButton, animButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		
		soundButton = findViewById(R.id.set_soundButton);
		shareButton = findViewById(R.id.set_shareButton);
		updateButton = findViewById(R.id.set_updateButton);
		animButton = findViewById(R.id.set_animButton);
		
		//配置音效
		Configuration.sound=DataUtil.loadSound(this);
		if (Configuration.sound==0) {
			soundButton.setText("音效：开");
		}else if (Configuration.sound==1) {
			soundButton.setText("音效：关");
		}
		
		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between 0 (on) and 1 (off), updates the label and toast, then saves. Any
				// other stored value leaves the flag unchanged but is still saved.
				if (Configuration.sound==0) {
					Configuration.sound=1;
					soundButton.setText("音效：关");
					Toast.makeText(SetActivity.this,"音效关",Toast.LENGTH_SHORT).show();
				}else if (Configuration.sound==1) {
					Configuration.sound=0;
					soundButton.setText("音效：开");
					Toast.makeText(SetActivity.this,"音效开",Toast.LENGTH_SHORT).show();
				}
				DataUtil.saveSound(SetActivity.this, Configuration.sound);
			}
		});
		
		animButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		updateButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plain-text ACTION_SEND shown through a chooser, so the user picks the target
				// app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.main_share_body));
				startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_share)));
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
}
