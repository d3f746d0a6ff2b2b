package welladex.lux;

import android.app.Activity;

/**
 * <P>
 * Brightnessクラス
 * </P>
 * <P>
 * 画面の明るさを制御するクラスの基底クラス。
 * 新旧どちらのSDKも使用できない場合に使用され、明るさはなにも変更しない。
 * </P>
 */
public class Brightness {

	/** インスタンス */
	private static Brightness instance;

	/** 明るさを設定する画面 */
	private Activity activity;

	/**
	 * <P>
	 * インスタンスを返すメソッド
	 * </P>
	 * 
	 * @return インスタンス
	 */
	public static Brightness getInstance() {
		// Created on first call and kept for the process, so every caller shares one object and
		// the activity set on it.
		if (instance == null) {
			instance = new Brightness();
		}
		return instance;
	}

	/**
	 * <P>
	 * 明るさを設定する画面をセットするメソッド
	 * </P>
	 * 
	 * @param activity 画面
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * <P>
	 * 明るさを設定する画面を返すメソッド
	 * </P>
	 * 
	 * @return 画面
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * <P>
	 * 明るさを設定できるかどうかを返すメソッド。設定する手段がないためfalse。
	 * </P>
	 * 
	 * @return 使用できる場合はtrue, できない場合はfalse
	 */
	public boolean checkAvailable() {
		// Always false here, so a caller can tell that setBrightness will change nothing.
		return false;
	}

	/**
	 * <P>
	 * 画面の明るさを設定するメソッド。設定する手段がないためなにもしない。
	 * </P>
	 * 
	 * @param brightness 明るさ（0.0～1.0、-1はデフォルト）
	 */
	public void setBrightness(float brightness) {
	}
}
