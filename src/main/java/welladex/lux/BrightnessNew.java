/*
 * Sets screen brightness on a 0.0 to 1.0 scale by writing the window's screenBrightness layout
 * field through reflection. The lazily created singleton looks the field up once, in its
 * constructor. It counts as available only when that lookup succeeded and an activity has been set
 * on the base class. setBrightness reads the current window attributes, writes the float and hands
 * the attributes back, so the window applies the change.
 */
package welladex.lux;

import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * <P>
 * BrightnessNew
 * </P>
 * <P>
 * 0.0～1.0で制御するための新SDKを制御するクラス。
 * </P>
 */
public class BrightnessNew extends Brightness {

	/** レイアウトパラメータのクラスのScreenBrightnessプロパティ */
	private static Field fieldScreenBrightness;

	/** インスタンス */
	public static BrightnessNew instance;

	/** 利用可能かどうか */
	private boolean available;

	/**
	 * <P>
	 * コンストラクタ
	 * </P>
	 * <P>
	 * SDKからリフレクションを使用しScreenBrightnessプロパティの取得に成功した場合はavailableがtrueとなる。
	 * 取得に失敗した場合 Exceptionが発生しavailableがfalseとなる。
	 * </P>
	 */
	private BrightnessNew() {
		try {
			fieldScreenBrightness = WindowManager.LayoutParams.class.getField(
					"screenBrightness");
			available = true;
		} catch (Exception e) {
			available = false;
		}
	}

	/**
	 * <P>
	 * インスタンスを返すメソッド
	 * </P>
	 * 
	 * @return インスタンス
	 */
	public static BrightnessNew getInstance() {
		if (instance == null) {
			instance = new BrightnessNew();
		}
		return instance;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean checkAvailable() {
		// Both conditions matter: setBrightness dereferences the activity without a null check.
		return available && getActivity() != null;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setBrightness(float brightness) {

		// LayoutParamsの生成
		WindowManager.LayoutParams layoutParams = super.getActivity().getWindow().getAttributes();

		try {
			// If the write is refused, the exception is swallowed and the unchanged attributes are
			// still set back on the window.
			fieldScreenBrightness.setFloat(layoutParams, brightness);
		} catch (IllegalAccessException e) {
			// ignore
		}

		// LayoutParamsのセット
		super.getActivity().getWindow().setAttributes(layoutParams);
	}
}
