/*
 * Full-screen lamp activity that lights a view in the chosen colour and can blink it. onCreate
 * picks a brightness implementation, preferring BrightnessNew, then BrightnessOld, then the base
 * Brightness. It also builds a UI-thread handler that paints the bulb in the colour or in black
 * according to the ACTION flag in each message. Tapping the bulb toggles blinking when activePref
 * is on. onResume reloads the colour, lights the bulb, takes the wake lock and sets maximum
 * brightness; onPause stops blinking, releases the lock and restores default brightness. Choosing
 * any menu item stops blinking first.
 */
package welladex.lux;

import welladex.lux.blinker.Blinker;
import welladex.lux.blinker.SOSBlinker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * <P>
 * ランプを光らせるためのActivityクラス。
 * </P>
 */
public class Lux extends Activity {

	/** ロギングの為のタグ名 */
	private final String TAG = this.getClass().getSimpleName();

	/** ランプの点滅に使用する点滅クラスの格納 */
	private Blinker blinker;

	/** ランプを包むViewの格納 */
	private View view;

	/** ランプの光らせる色の設定 */
	private int color;

	/** 古いSDKのクラスを使用できるかどうか */
	private static boolean oldClassAvailable;

	/** 新しいSDKのクラスを使用できるかどうか */
	private static boolean newClassAvailable;

	/** 画面明るさ処理クラス */
	private Brightness brightness;

	/** スリープを解除させないためのWakeLockオブジェクト */
	private WakeLock wakeLock;

	/** 画面明るさ設定フラグ */
	private boolean wakeLockLocked = false;

	/** 各Blinkerクラスからのメッセージを画面側（UIスレッド）に移譲するためのHandler */
	private Handler handler;

	/** 点滅中かどうか */
	private boolean isBlinking;

	/** 最大 1.0 */
	private final float MAX_BRIGHTNESS = 1f;

	/** デフォルトは、-1 */
	private final float DEFAULT_BRIGHTNESS = -1f;

	/** RGBの最大値を定義 */
	private final int RGB_MAX = 255;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		//タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//フルスクリーン
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// SDKクラス判定（クラスが読み込めない場合に備えてtry/catchで囲む）
		try {
			// Throwable is caught so that a class that fails to load or link leaves the flag false
			// instead of crashing the activity.
			BrightnessOld.getInstance().setActivity(this);
			oldClassAvailable = BrightnessOld.getInstance().checkAvailable();
		} catch (Throwable e) {
			oldClassAvailable = false;
		}
		try {
			BrightnessNew.getInstance().setActivity(this);
			newClassAvailable = BrightnessNew.getInstance().checkAvailable();
		} catch (Throwable e) {
			newClassAvailable = false;
		}

		// SDKのクラス判定
		Brightness.getInstance().setActivity(this);
		// The order sets the preference: the reflective 0.0 to 1.0 implementation wins whenever
		// both are available.
		if (newClassAvailable) {
			brightness = BrightnessNew.getInstance();
		} else if (oldClassAvailable) {
			brightness = BrightnessOld.getInstance();
		} else {
			brightness = Brightness.getInstance();
		}

		setContentView(R.layout.lux);

		view = findViewById(R.id.lux_bulb);

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				Bundle msgData = msg.getData();
				// Blinker threads send ACTION true for lit and false for dark; a missing key reads
				// as false and paints black.
				boolean action = msgData.getBoolean(Blinker.ACTION);

				int bgColor = getResources().getColor(R.color.black);
				if (action) {
					bgColor = color;
				}

				view.setBackgroundColor(bgColor);
			}
		};

		isBlinking = false;
		view.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
						getApplicationContext());

				// When activePref is off, taps are ignored entirely.
				if (prefs.getBoolean("activePref", true)) {
					if (isBlinking) {
						stopBlink();
						Toast.makeText(getApplicationContext(), R.string.stop, Toast.LENGTH_SHORT).show();
					}
					else {
						Resources resources = getResources();

						String[] blinkTimeValues = resources.getStringArray(
								R.array.blink_listValues);
						String[] blinkTimeMessages = resources.getStringArray(
								R.array.blink_listElement);

						// 時間の取得
						String time = prefs.getString("timePref", blinkTimeValues[2]);
						// Used if the stored time is not an integer. In that case time is reset to
						// the third list value so a label is found, while the interval stays at
						// 200.
						int intervalTime = 200;
						String startMessage = resources.getString(R.string.start);

						try {
							// 検証をインテガーに任せる

							intervalTime = Integer.parseInt(time);
						} catch (NumberFormatException e) {
							time = blinkTimeValues[2];
						}

						// Picks the label shown in the toast. A value matching none of the first
						// six entries keeps index 2, and both arrays must hold at least six
						// entries.
						int itemNo = 2;
						if (time.equals(blinkTimeValues[0])) {
							itemNo = 0;
						} else if (time.equals(blinkTimeValues[1])) {
							itemNo = 1;
						} else if (time.equals(blinkTimeValues[2])) {
							itemNo = 2;
						} else if (time.equals(blinkTimeValues[3])) {
							itemNo = 3;
						} else if (time.equals(blinkTimeValues[4])) {
							itemNo = 4;
						} else if (time.equals(blinkTimeValues[5])) {
							itemNo = 5;
						}

						startMessage = resources.getString(
								R.string.start_toast,
								blinkTimeMessages[itemNo]);

						// A negative stored interval selects the SOS blinker in startBlink.
						startBlink(intervalTime);
						Toast.makeText(getApplicationContext(), startMessage, Toast.LENGTH_SHORT).show();
					}
				}
			}
	    });

		// WakeLockを取得
		PowerManager pmManager = (PowerManager) getSystemService(POWER_SERVICE);
		// SCREEN_BRIGHT keeps the screen fully on, ACQUIRE_CAUSES_WAKEUP turns it on when
		// acquired, and ON_AFTER_RELEASE resets the activity timer on release so the screen stays
		// on briefly afterwards.
		wakeLock = pmManager.newWakeLock(
				PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE, TAG);

		// 光の色の初期値は白
		color = android.graphics.Color.rgb(RGB_MAX, RGB_MAX, RGB_MAX);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onResume() {
		super.onResume();

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext());

		int red = prefs.getInt("redColorPref", RGB_MAX);
		int green = prefs.getInt("greenColorPref", RGB_MAX);
		int blue = prefs.getInt("blueColorPref", RGB_MAX);

		// Same clamp as the colour screen, so a bad stored value cannot leave the 0 to 255 range.
		red = Math.max(Math.min(red, RGB_MAX), 0);
		green = Math.max(Math.min(green, RGB_MAX), 0);
		blue = Math.max(Math.min(blue, RGB_MAX), 0);

		// 選択した設定値から光の色の取得
		color = android.graphics.Color.rgb(red, green, blue);
		// Sends a lit message so the bulb shows the possibly changed colour at once, even when not
		// blinking.
		Message message = handler.obtainMessage();

		Bundle paras = new Bundle();
		paras.putBoolean(Blinker.ACTION, true);
		message.setData(paras);
		handler.sendMessage(message);

		wakeLock();
	}

	/**
	 * {@inheritDoc}
	 */
	protected void onPause() {
		super.onPause();

		stopBlink();
		wakeUnlock();
	}

	/**
	 * <P>
	 * wakelockをロックするためのメソッド
	 * </P>
	 */
	private void wakeLock() {

		// The flag pairs each acquire with exactly one release, so repeated resume or pause calls
		// neither stack locks nor release an unheld one.
		if (!wakeLockLocked) {
			// wakelockをロックして、画面の明るさをマックスに
			wakeLock.acquire();
			wakeLockLocked = true;
			brightness.setBrightness(MAX_BRIGHTNESS);
		}
	}

	/**
	 * <P>
	 * wakelockをアンロックするためのメソッド
	 * </P>
	 */
	private void wakeUnlock() {

		if (wakeLockLocked) {
			// wakelockのアンロックをし、画面の明るさをデフォルトに
			wakeLock.release();
			wakeLockLocked = false;
			// -1 passed to BrightnessNew becomes screenBrightness -1, which lets the window follow
			// the system brightness. BrightnessOld treats a negative value as a request to restore
			// the saved user setting.
			brightness.setBrightness(DEFAULT_BRIGHTNESS);
		}
	}

	/**
	 * <P>
	 * ランプが点滅を開始するために使用するメソッド。
	 * </P>
	 *
	 * @param interval 点滅の間隔
	 */
	private final void startBlink(int interval) {

		// A Java Thread can be started only once, so a stopped blinker is replaced below rather
		// than restarted.
		if (blinker == null) {

			if (interval < 0)
				blinker = new SOSBlinker(handler, interval);
			else
				blinker = new Blinker(handler, interval);

			blinker.setRunning(true);
			blinker.start();
		} else {

			// An already running blinker is kept as is, and the new interval is not applied to it.
			if (blinker.isRunning()) {

				blinker.setRunning(true);
			} else {

				blinker = null;

				if (interval < 0)
					blinker = new SOSBlinker(handler, interval);
				else
					blinker = new Blinker(handler, interval);

				blinker.setRunning(true);
				blinker.start();
			}
		}

		isBlinking = true;
	}

	/**
	 * <P>
	 * ランプが点滅を停止するために使用するメソッド。
	 * </P>
	 */
	private final void stopBlink() {

		// Clearing the running flag and then joining blocks the UI thread until the blinker thread
		// finishes.
		if (blinker != null) {
			if (blinker.isRunning())
				blinker.setRunning(false);

			try {
				blinker.join();
			} catch (InterruptedException e) {
				// ignore
			}
			blinker = null;
		}

		isBlinking = false;

		Message msg = handler.obtainMessage();
		Bundle paras = new Bundle();
		
		paras.putBoolean(Blinker.ACTION, true);
		msg.setData(paras);
		
		// The 100 ms delay queues this lit message behind any messages the blinker posted before
		// it ended, so the bulb ends lit rather than possibly dark.
		handler.sendMessageDelayed(msg, 100);
	}
	
	
	/**
	 * メニューのボタンを押したとき
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.lux, menu);

		return true;
	}
	
	/**
	 * メニューの設定ボタンを押したとき
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed = false;
		
		// Blinking stops on any menu selection, including items handled by the superclass.
		stopBlink();
		
		int id = item.getItemId();
		
		switch (id) {
		
		case R.id.lux_setting:
			Intent intent = new Intent(this, LuxPreferences.class);
			startActivity(intent);
			consumed = true;
			break;

		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}
		
		return consumed;
		
    }
}
