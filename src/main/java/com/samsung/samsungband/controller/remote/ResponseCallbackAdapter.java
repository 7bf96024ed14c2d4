package com.samsung.samsungband.controller.remote;

/**
 * A do-nothing ResponseCallback, so callers override only the method they need.
 */
public class ResponseCallbackAdapter
  implements ResponseCallback
{
  @Override
  public void onError(int reason)
  {
  }

  @Override
  public void onResult(int id, boolean ack, Object... value)
  {
  }
}
