// Stand-in for the device's old hardware service, which Android no longer has: just the members
// that BrightnessOld calls, so that it compiles. It drives no backlight.
package android.os;

public interface IHardwareService extends IInterface {

    void setScreenBacklight(int brightness) throws RemoteException;

    abstract class Stub {

        /** The service behind the binder, or null where the binder holds none. */
        public static IHardwareService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("android.os.IHardwareService");
            // A remote binder gives null here; AIDL stubs give a proxy.
            return local instanceof IHardwareService ? (IHardwareService) local : null;
        }
    }
}
