/*
 * Wraps a native MPO object held by the handle mMpo: Init creates it from a first MStream's native
 * handle, AddJpgtoMPO appends further streams and Destroy releases it. Init must run first.
 */
package evmetia.utils;

public final class MMPO {

	//This field represents the handle of the native object.
	private long mMpo;
	/*************************************
	JNI Interface
	*************************************/
	private native long native_MPOCreate(long jpg);

	private native int native_MPOAdd(long mpo, long Jpg);

	private native int native_MPODestroy(long mpo);

	public int AddJpgtoMPO(MStream input) {

		long input_long = input.getNativeHandle();

		return native_MPOAdd(mMpo, input_long);
	}

	public int Destroy() {
		return native_MPODestroy(mMpo);
	}

	public boolean Init(MStream jpgFile) {
		mMpo = native_MPOCreate(jpgFile.getNativeHandle());
		// A zero handle means native creation failed.
		return mMpo != 0;
	}
}
