/*
 * Defines a binder interface with seven calls for a background notification service, covering
 * notifications, coin values, version, last user operation and stopping. Stub is the service side:
 * onTransact reads each incoming parcel and dispatches to the abstract methods an implementation
 * supplies. Proxy is the caller side: each method writes its arguments into a parcel and sends it
 * under the same transaction code. asInterface chooses between the local object and a Proxy. Both
 * sides must agree on DESCRIPTOR, on every transaction code, and on the order and type of each
 * argument and result.
 */
package com.valvizo.util;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteService extends IInterface {
	/**
	 * Returns the implementation's boolean, which travels across the binder as the int 1 or 0.
	 */
	public boolean sendNotification(int skuId,int alarm)
			throws RemoteException;

	public boolean setCoinReamins(int notificationId,int coinRemains) throws RemoteException;

	public boolean setCoinSettings(int notificationId, int coinMax,
			int coinRate) throws RemoteException;
	/**
	 * The result crosses the binder as a float, written with writeFloat and read with readFloat.
	 */
	public float GetServiceVerion()
			      throws RemoteException;
	public void SetUserLastOpt() throws RemoteException;
	public void SetSkuUserLastOpt(String Skuid) throws RemoteException;
	public void StopService() throws RemoteException;
	
	/**
	 * Implementations extend Stub and provide the seven methods; onTransact then calls them for
	 * requests from other processes.
	 */
	public abstract static class Stub extends Binder implements
			IRemoteService {
		/**
		 * Proxy writes this token at the head of every call and onTransact checks it with
		 * enforceInterface, so both sides must use the identical string or calls are rejected.
		 */
		private static final String DESCRIPTOR = "com.valvizo.util.IRemoteService";

		/**
		 * Codes are consecutive offsets from FIRST_CALL_TRANSACTION and are shared by onTransact
		 * and Proxy; renumbering one side alone would route calls to the wrong method.
		 */
		static final int TRANSACTION_sendNotification = (IBinder.FIRST_CALL_TRANSACTION + 0);

		static final int TRANSACTION_setCoinReamins = (IBinder.FIRST_CALL_TRANSACTION + 1);

		static final int TRANSACTION_setCoinSettings = (IBinder.FIRST_CALL_TRANSACTION + 2);
		
		static final int TRANSACTION_GetServiceVerion = (IBinder.FIRST_CALL_TRANSACTION + 3);
		
		static final int TRANSACTION_SetUserLastOpt = (IBinder.FIRST_CALL_TRANSACTION + 4);
		
		static final int TRANSACTION_SetSkuUserLastOpt = (IBinder.FIRST_CALL_TRANSACTION + 5);
		
		static final int TRANSACTION_StopService = (IBinder.FIRST_CALL_TRANSACTION + 6);
		
		public Stub() {
			// Registering the descriptor here lets queryLocalInterface in asInterface return this
			// object to callers in the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null. A binder from the same process yields the Stub itself, so
		 * calls run directly without parcels. Any other binder is wrapped in a new Proxy.
		 */
		public static IRemoteService asInterface(
				IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemoteService))) {
				return ((IRemoteService) iin);
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case checks the interface token, reads arguments in the order Proxy wrote them,
		 * calls the implementation, then writes the no-exception header followed by any result.
		 */
		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the standard descriptor query without a token check, because the caller has
			// not sent one.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_sendNotification: {
				data.enforceInterface(DESCRIPTOR);
				int skuId = data.readInt();
				int alarm = data.readInt();
				boolean result = this.sendNotification(skuId, alarm);
				reply.writeNoException();
				// Encodes the boolean as 1 for true and 0 for false; Proxy treats any non-zero
				// value as true.
				reply.writeInt((result ? 1 : 0));
				return true;
			}
			case TRANSACTION_setCoinReamins: {
				data.enforceInterface(DESCRIPTOR);
				int notificationId = data.readInt();
				int coinRemains=data.readInt();
				boolean result = this.setCoinReamins(notificationId,coinRemains);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				return true;
			}
			case TRANSACTION_setCoinSettings: {
				data.enforceInterface(DESCRIPTOR);
				int notificationId = data.readInt();
				int coinMax = data.readInt();
				int coinRate = data.readInt();
				boolean result = this.setCoinSettings(notificationId, coinMax,
						coinRate);
				reply.writeNoException();
				reply.writeInt((result ? 1 : 0));
				return true;
			}
			case TRANSACTION_GetServiceVerion:
			{
				data.enforceInterface(DESCRIPTOR);
				float verion = this.GetServiceVerion();
				reply.writeNoException();
				reply.writeFloat(verion);
				return true;
			}
			// Void calls write only the no-exception header, and Proxy reads nothing after it.
			case TRANSACTION_SetUserLastOpt:
				data.enforceInterface(DESCRIPTOR);
				this.SetUserLastOpt();
				reply.writeNoException();
				return true;
			case TRANSACTION_SetSkuUserLastOpt:
			{
				data.enforceInterface(DESCRIPTOR);
				String skuid = data.readString();
				this.SetSkuUserLastOpt(skuid);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_StopService:
			{
				data.enforceInterface(DESCRIPTOR);
				this.StopService();
				reply.writeNoException();
				return true;
			}
			}
			// Codes not listed above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client-side marshaller. Every method obtains two pooled parcels, writes the token and
		 * arguments, makes a blocking transact call, rethrows any remote exception, reads the
		 * result and recycles both parcels.
		 */
		private static class Proxy implements IRemoteService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			/**
			 * Not part of IRemoteService; it returns the same DESCRIPTOR that the calls write as
			 * their token.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public boolean sendNotification(int skuId,int alarm)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(skuId);
					_data.writeInt(alarm);
					// Flags of 0 make this a two-way call, so the thread waits until the service
					// has filled _reply.
					mRemote.transact(Stub.TRANSACTION_sendNotification, _data,
							_reply, 0);
					// Rethrows an exception reported by the remote side before the result is read.
					// That works because the service writes the exception header first.
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					// Recycling in finally returns both parcels to the pool even when transact or
					// readException throws.
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean setCoinReamins(int notificationId,int coinRemains) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(notificationId);
					_data.writeInt(coinRemains);
					mRemote.transact(Stub.TRANSACTION_setCoinReamins, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean setCoinSettings(int notificationId,int coinMax,int coinRate) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(notificationId);
					_data.writeInt(coinMax);
					_data.writeInt(coinRate);
					mRemote.transact(Stub.TRANSACTION_setCoinSettings, _data,
							_reply, 0);
					_reply.readException();
					_result = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public float GetServiceVerion() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				float _result;
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_GetServiceVerion, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readFloat();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override
			public void SetUserLastOpt() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_SetUserLastOpt, _data,
							_reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void SetSkuUserLastOpt(String SkuId) throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					// The SKU string is written as-is, and onTransact reads it back with
					// readString in the same position.
					_data.writeString(SkuId);
					mRemote.transact(Stub.TRANSACTION_SetSkuUserLastOpt, _data,
							_reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
				
			}

			@Override
			public void StopService() throws RemoteException
			{
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try
				{
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_StopService, _data,
							_reply, 0);
					_reply.readException();
				}
				finally
				{
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

}
