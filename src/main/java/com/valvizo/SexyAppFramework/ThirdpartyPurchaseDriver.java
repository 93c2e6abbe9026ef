/*
 * An abstract base for billing drivers that keeps only the pointer it was built with. The pointer
 * is public and never changed here, so a subclass can hand it back unchanged with each report to
 * the engine.
 */
package com.valvizo.SexyAppFramework;

/**
 * A billing driver that the native engine creates with its own driver pointer and calls; the
 * driver reports back through its Native_… methods with that pointer.
 */
public abstract class ThirdpartyPurchaseDriver {

	//这里来自Native 的对象指针，用于回调给Native
	public long mNativeDriverPtr;

	public ThirdpartyPurchaseDriver(long nativeDriverPtr)
	{
		mNativeDriverPtr = nativeDriverPtr;
	}

	public abstract void InitializeSDK(String appid);

	public abstract void OnExit();

	public abstract void QueryOrder(String code);

	public abstract void RequestPay(String code);

	public abstract void RequestValidationPay(String code, String orderId, String userId);

	public abstract String GetDeclare();

	public abstract boolean NeedPurchaseWhite();

	public abstract String GetChannelID();
}
