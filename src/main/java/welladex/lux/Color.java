/*
 * Activity that lets the user choose the lamp colour with three red, green and blue seek bars,
 * previews it, and returns the choice to its caller. onCreate loads the saved components, clamps
 * them to 0 to 255 and sets the bars before registering listeners. Each later bar movement posts a
 * message to a UI-thread handler, which updates the matching component and repaints the preview.
 * OK returns the three bar positions as extras under the preference keys; cancel returns
 * RESULT_CANCELED. The values are stored by the caller.
 */
package welladex.lux;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;

/**
 * <P>
 * ランプの色を選択するためのActivityクラス。
 * </P>
 */
public class Color extends Activity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	/** 赤色のシークバー */
	private SeekBar red;

	/** 緑色のシークバー */
	private SeekBar green;

	/** 青色のシークバー */
	private SeekBar blue;

	/** ランプの色設定の表示用 View */
	private View color;

	/** 下画面に表示されているokボタン */
	private Button ok;

	/** 下画面に表示されているcancelボタン */
	private Button cancel;

	/** スレッド間の通信のハンドラー */
	private Handler handler;

	/** シークバーの値を渡すためのBundle用KEY */
	private final String COLOR_VALUE = "COLOR_VALUE";

	/** color用の色セット用KEY */
	private final String COLOR_NAME = "COLOR_NAME";

	/** RGBの最大値を定義 */
	private final int RGB_MAX = 255;

	/** RED_COLOR=1 */
	private final int RED_COLOR = 1;

	/** GREEN_COLOR=2 */
	private final int GREEN_COLOR = 2;

	/** BLUE_COLOR=3 */
	private final int BLUE_COLOR = 3;

	/** 赤の値 */
	private int redValue;

	/** 緑の値 */
	private int greenValue;

	/** 青の値 */
	private int blueValue;

	/**
	 * 表示時の処理
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.color);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.color);
		getWindow().setLayout(android.view.WindowManager.LayoutParams.FILL_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext());

		// 設定値を読み込む
		redValue = prefs.getInt("redColorPref", RGB_MAX);
		greenValue = prefs.getInt("greenColorPref", RGB_MAX);
		blueValue = prefs.getInt("blueColorPref", RGB_MAX);

		// Keeps stored values inside Color.rgb's range: a stored 300 becomes 255 and a stored -5
		// becomes 0.
		redValue = Math.max(Math.min(redValue, RGB_MAX), 0);
		greenValue = Math.max(Math.min(greenValue, RGB_MAX), 0);
		blueValue = Math.max(Math.min(blueValue, RGB_MAX), 0);

		red = findViewById(R.id.red);
		// Progress is set before the listeners are attached at 316, so these initial values raise
		// no callbacks while handler is still null.
		red.setProgress(redValue);

		green = findViewById(R.id.green);
		green.setProgress(greenValue);

		blue = findViewById(R.id.blue);
		blue.setProgress(blueValue);

		red.setOnSeekBarChangeListener(this);
		green.setOnSeekBarChangeListener(this);
		blue.setOnSeekBarChangeListener(this);

		color = findViewById(R.id.display_color);

		// The handler is created on the UI thread in onCreate, so handleMessage runs there and may
		// touch the preview view.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				Bundle param = msg.getData();

				int newVal = param.getInt(COLOR_VALUE);
				// 受け取った値から、色を分ける。
				int color = param.getInt(COLOR_NAME);
				// An unrecognised colour code changes no component, but the preview is still
				// repainted with the current values.
				switch (color) {
				case RED_COLOR:
					redValue = newVal;
					break;
				case GREEN_COLOR:
					greenValue = newVal;
					break;
				case BLUE_COLOR:
					blueValue = newVal;
					break;
				}
				// 表示色を再設定
				Color.this.color.setBackgroundColor(android.graphics.Color
						.rgb(redValue, greenValue, blueValue));
			}
		};

		// Paints the preview once directly, since no progress message has been sent yet.
		color.setBackgroundColor(android.graphics.Color
				.rgb(redValue, greenValue, blueValue));

		// 下画面のokボタンとcancelボタンを表示する処理
		ok = findViewById(R.id.ok);
		cancel = findViewById(R.id.cancel);

		ok.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for both user and programmatic changes, because fromUser is not checked; each call
		// creates its own message and bundle.
		Message message = handler.obtainMessage();
		Bundle bundle = new Bundle();

		switch (seekBar.getId()) {
		case R.id.red:
			bundle.putInt(COLOR_NAME, RED_COLOR);
			bundle.putInt(COLOR_VALUE, progress);
			message.setData(bundle);
			handler.sendMessage(message);
			break;

		case R.id.green:
			bundle.putInt(COLOR_NAME, GREEN_COLOR);
			bundle.putInt(COLOR_VALUE, progress);
			message.setData(bundle);
			handler.sendMessage(message);
			break;

		case R.id.blue:
			bundle.putInt(COLOR_NAME, BLUE_COLOR);
			bundle.putInt(COLOR_VALUE, progress);
			message.setData(bundle);
			handler.sendMessage(message);
			break;

		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View v) {

		Intent intent;
		Bundle bundle;

		switch (v.getId()) {
		case R.id.ok:
			intent = new Intent();
			bundle = new Bundle();
			// Reads the bars rather than the red, green and blue fields, so the result matches the
			// bars even if a progress message is still queued.
			bundle.putInt("redColorPref", red.getProgress());
			bundle.putInt("greenColorPref", green.getProgress());
			bundle.putInt("blueColorPref", blue.getProgress());
			intent.putExtras(bundle);

			setResult(RESULT_OK, intent);
			finish();
			break;

		case R.id.cancel:
			// No extras are sent; the caller stores nothing for this result code.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
