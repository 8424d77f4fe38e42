/*
 * Runs the game screen: it wires the score labels, buttons, square game view, animation layer and
 * ads. The constructor stores the instance in a static field so other code can reach it through
 * getMainActivity. Score changes go through addScore, clearScore or showScore, which also keep the
 * stored best score for the current grid size up to date. The board is saved on every pause, the
 * sound flag is re-read on every resume, and the interstitial reloads after each close.
 */
package com.game.a2048;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.a2048.tools.Configuration;
import com.game.a2048.tools.DataUtil;
import com.game.a2048.tools.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.itwonder.game2048new.R;

import java.util.Random;

public class MainActivity extends Activity {
	
	/**
	 * Holds the most recently constructed instance.
	 */
	private static MainActivity mainActivity = null;
	private TextView tvBestScore , tvScore;
	private LinearLayout root = null;
	
	private Button btnNewGame,rateButton,undoButton,soundButton;
	private InterstitialAd interstitial;
	
	private TextView jifenText;
	private LinearLayout jifenLLayout;
	AdView mAdView;
	private int iPx;
	
	private int score = 0;
	/**
	 * 动画层
	 */
	private AnimLayer animLayer = null;
	
	private int displayPointsText;
	private GameView gameView;
	
	final Handler mHandler = new Handler();
	
	//刷新积分文本
	final Runnable mUpdateResults = new Runnable() {
		@Override
		public void run() {
			// The null check covers a run before onCreate has looked up the view.
			if (jifenText != null) {
				jifenText.setText(Utils.TYPE);
			}
		}
	};
	
	public MainActivity() {
		mainActivity = this;
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        //将20dp转换为px值，保证尺寸大小不变
        float fPx=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        // 20 dp rounded to whole pixels; at a density of 2.0 this gives 40.
        iPx=Math.round(fPx);
        //背景
        root = findViewById(R.id.container);
        root.setBackgroundColor(0xFFFAF8EF);
        
        //各种控件的初始化
        soundButton=findViewById(R.id.main_soundButton);
        tvScore = findViewById(R.id.tvScore);
        tvBestScore = findViewById(R.id.tvBestScore);
        jifenText=findViewById(R.id.main_jifenText);
        jifenLLayout=findViewById(R.id.main_jifenLLayout);
        rateButton=findViewById(R.id.main_backButton); 
        btnNewGame = findViewById(R.id.btnNewGame);
        undoButton=findViewById(R.id.main_feedbackButton);
        gameView = findViewById(R.id.gameView);
        
        int windowWidth=Utils.getWindowWidth(this);
        //方格尺寸动态调整
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(windowWidth-iPx,windowWidth-iPx);
        gameView.setLayoutParams(params);
        gameView.initGameView();
        //声音的点击监听
 		soundButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 0 means sound on and 1 means off. The value is saved at once, so the settings
				// screen and onResume read the same flag.
				if (Configuration.sound==0) {
					Configuration.sound=1;
					soundButton.setBackgroundResource(R.drawable.sound_off);
				}else if (Configuration.sound==1) {
					Configuration.sound=0;
					soundButton.setBackgroundResource(R.drawable.sound_on);
				}
				DataUtil.saveSound(MainActivity.this, Configuration.sound);
			}
		});
 		
 		//撤销按钮的点击监听
 		undoButton.setOnClickListener(new View.OnClickListener() {
 			@Override
 			public void onClick(View v) {
 				//在history 中取得到值就返回
 				if (gameView.historys.size()>0) {
 					gameView.undo();
 				}else {
 					new AlertDialog.Builder(MainActivity.this)
 					.setTitle(R.string.cannot)
 					.setNeutralButton(R.string.yes, null)
 					.setPositiveButton(R.string.cancel, null)
 					.show();
				}
 				// nextInt(3) returns 0, 1 or 2, so an ad is attempted on about one click in three,
 				// whether or not the undo ran.
 				Random random = new Random();
 				if (random.nextInt(3)==2) {
 					showInterstitialAd();
				}
 			}
 		});
 		
 		//新游戏按钮的点击监听
        btnNewGame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the neutral button clears and restarts the game; the positive button just
				// closes the dialog. The ad call below runs as soon as the dialog appears,
				// whatever the player later picks.
				new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.newgame)
				.setView(null)
				.setNeutralButton(R.string.newgame, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gameView.clearData();
						gameView.startGame();
					}
				})
				.setPositiveButton(R.string.cancel, null)
				.show();
				showInterstitialAd();
			}
		});
		
		//打开应用市场详情页
		rateButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// If no app handles the market: link, startActivity throws and the error is only
				// printed.
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id="
							+ getPackageName()));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		animLayer=findViewById(R.id.animLayer);
		jifenText.setText(Utils.TYPE);
		
		showBannerAD();
		
		// Must be created before loadInterstitialAd runs, because that method uses the field
		// without a null check. Reloading on close means a new ad is ready for the next show.
		interstitial = new InterstitialAd(MainActivity.this);
		interstitial.setAdUnitId(getString(R.string.ad_unit_id));
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		});
		
		loadInterstitialAd();
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(R.string.set);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The only item opens the settings screen.
		startActivity(new Intent(this, SetActivity.class));
		return true;
	}
    
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch on the activity is passed to the board first, then to the default handling.
		gameView.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
	}
	
	public void clearScore(){
		score = 0;
		showScore();
	}
	
	public void showScore(){
		tvScore.setText(score+"");
		// The best score is kept per grid size. For example, a score of 120 against a stored 100
		// saves 120 and shows 120 as best.
		if (score > DataUtil.loadTopScore(this, Utils.LINES)) {
			DataUtil.saveTopScore(this, score, Utils.LINES);
		}
		tvBestScore.setText(DataUtil.loadTopScore(this, Utils.LINES)+"");
	}
	
	/**
	 * Replaces the score outright instead of adding to it; otherwise it follows the same
	 * best-score steps.
	 */
	public void showScore(int score){
		this.score = score;
		tvScore.setText(score+"");
		if (this.score > DataUtil.loadTopScore(this, Utils.LINES)) {
			DataUtil.saveTopScore(this, score, Utils.LINES);
		}
		tvBestScore.setText(DataUtil.loadTopScore(this, Utils.LINES)+"");
	}
	
	public int getScore() {
		return score;
	}

	public void addScore(int s){
		this.score+=s;
		showScore();
	}
	
	public AnimLayer getAnimLayer() {
		return animLayer;
	}
	
	public void setCardWidth(int cardWidth) {
		animLayer.setCardWidth(cardWidth);
	}
	
	public static MainActivity getMainActivity() {
		return mainActivity;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//音效: read again on every resume, so a change made on the settings screen shows here too
		Configuration.sound=DataUtil.loadSound(this);
		// Syncs the icon with the reloaded flag: sound_on for 0, sound_off for 1.
		if (Configuration.sound==0) {
			soundButton.setBackgroundResource(R.drawable.sound_on);
		}else if (Configuration.sound==1) {
			soundButton.setBackgroundResource(R.drawable.sound_off);
		}
		if (mAdView != null) {
			mAdView.resume();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Saves the board on each pause, so it survives the activity being stopped or killed.
		gameView.saveMap();
		if (mAdView != null) {
			mAdView.pause();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void showBannerAD() {
		mAdView = findViewById(R.id.adView1);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}
	
	public void showInterstitialAd() {
		// If no ad is ready, this only starts a load, so an early click shows nothing.
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}else {
			loadInterstitialAd();
		}
	}

	/**
	 * Makes sure an interstitial is loaded or loading.
	 */
	private void loadInterstitialAd() {
		// Skips a new request while a loaded ad is still waiting to be shown.
		if (!interstitial.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}
}
