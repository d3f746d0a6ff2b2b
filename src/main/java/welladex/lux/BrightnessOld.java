/*
 * Maps a 0.0 to 1.0 brightness onto the 0 to 255 backlight scale of the hardware service. The
 * first non-negative call saves the user's system brightness setting, and a negative value later
 * restores it. The constructor probes for the hardware service classes but then forces available
 * to false, so checkAvailable returns false for every instance.
 */
package welladex.lux;

import android.os.IHardwareService;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;

/**
 * <P>
 * BrightnessOldクラス
 * </P>
 * <P>
 * 0～255で制御するための旧SDKを制御するクラス。
 * </P>
 */
class BrightnessOld extends Brightness {

	/** 無効な値 */
	private static final int NOT_VALID = -1;

	/** 使用できる場合はtrue, できない場合はfalse */
	private boolean available;

	/** インスタンス */
	private static BrightnessOld instance;

	/** 設定前のユーザー設定の明るさ */
	private static int mUserBrightness = NOT_VALID;

	/**
	 * <P>
	 * SDKを取得する制御クラスをセットするメソッド。
	 * </P>
	 * <P>
	 * 旧SDKではそのような処理は必要ないためなにもしない。
	 * </P>
	 * 
	 * @param div 未使用
	 */
	public static void setGlobalDiv(int div) {
	}

	/**
	 * <P>
	 * インスタンスを返すメソッド
	 * </P>
	 * 
	 * @return インスタンス
	 */
	public static BrightnessOld getInstance() {
		if (instance == null) {
			instance = new BrightnessOld();
		}
		return instance;
	}

	/**
	 * <P>
	 * コンストラクタ
	 * </P>
	 * <P>
	 * IHardwareServiceの参照可否を確認するが、最終的にavailableは常にfalseとなる。
	 * </P>
	 */
	private BrightnessOld() {
		// IHardwareServiceを参照するためのパッケージ参照チェック
		try {
			// Class.forName throws if either class cannot be loaded, which sends control to the
			// catch; the outer class and its nested Stub are both required.
			Class.forName("android.os.IHardwareService");
			Class.forName("android.os.IHardwareService$Stub");
			available = true;
		} catch (Exception e) {
			available = false;
		}
		
		// 旧SDKの処理を無効化する
		available = false;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean checkAvailable() {
		return available && getActivity() != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBrightness(float brightness) {
		if (brightness >= 0.0f) {
			// Scales to the 0 to 255 range by truncation: 1.0 gives 255 and 0.5 gives 127, because
			// 127.5 is cast down.
			int oldSdkValue = (int) (255 * brightness);
			// Clamps inputs above 1.0; for example 1.2 gives 306, which is cut to 255.
			oldSdkValue = Math.min(255, oldSdkValue);
			// The user value is captured only once, so repeated non-negative calls keep the
			// original setting rather than a value this class wrote. If the setting is missing,
			// getInt returns NOT_VALID and nothing is saved.
			if (mUserBrightness == NOT_VALID) { // ユーザー設定値を取得する
				mUserBrightness = Settings.System.getInt(
						super.getActivity().getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, NOT_VALID);
			}
			setBrightnessOld(oldSdkValue);
		} else {
			// A negative brightness means restore. The saved value is applied once and then
			// cleared, so a second negative call does nothing.
			if (mUserBrightness != NOT_VALID) {
				setBrightnessOld(mUserBrightness);
				mUserBrightness = NOT_VALID;
			}
		}
	}

	/**
	 * <P>
	 * 画面の明るさを変更するためのメソッド。
	 * </P>
	 * 
	 * @param oldSdkValue 明るさ（0～255）
	 */
	private void setBrightnessOld(int oldSdkValue) {
		try {
			IHardwareService hardware = IHardwareService.Stub.asInterface(
					ServiceManager.getService("hardware"));
			// A null service leaves the backlight untouched, and a RemoteException is ignored
			// below.
			if (hardware != null) {
				hardware.setScreenBacklight(oldSdkValue);
			}
		} catch (RemoteException doe) {
		}
	}
}
