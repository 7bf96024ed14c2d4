package com.samsung.samsungband.controller.remote;

/**
 * Reports a device ack to the owner's callback under the first entry of its commandIds, ignoring
 * any reply values; an exception thrown while reporting becomes an error for the same id.
 */
class ToggleCallback
  implements ResponseCallback
{
  private CommandType owner;

  ToggleCallback(CommandType type)
  {
    this.owner = type;
  }

  @Override
  public void onError(int reason)
  {
    // The reason is dropped, and the error uses commandId rather than commandIds[0].
    this.owner.callback.onError(this.owner.commandId);
  }

  @Override
  public void onResult(int id, boolean ack, Object... value)
  {
	  try {
		this.owner.callback.onResult(this.owner.commandIds[0], ack);
	  } catch (Exception e) {
		  this.owner.callback.onError(this.owner.commandIds[0]);
	  }
  }
}
