package com.samsung.samsungband.controller.remote;

/**
 * Contract for device reply callbacks: onError takes a reason code, and onResult takes an id, an
 * ack flag and the reply values.
 */
public abstract interface ResponseCallback
{
  public abstract void onError(int reason);

  public abstract void onResult(int id, boolean ack, Object... values);
}
