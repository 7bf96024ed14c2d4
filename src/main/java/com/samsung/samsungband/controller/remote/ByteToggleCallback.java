/*
 * Relays a device's boolean reply to the owning command's callback after writing the flag into
 * that command's bytes and refreshing their checksum; a reply that is not a Boolean is reported as
 * an error.
 */
package com.samsung.samsungband.controller.remote;

class ByteToggleCallback
  implements ResponseCallback
{
  private CommandType owner;
  private byte[] frame;

  ByteToggleCallback(CommandType type, byte[] frame)
  {
    this.owner = type;
    this.frame = frame;
  }

  @Override
  public void onError(int reason)
  {
    // The reason is dropped; the owner's command id is reported instead.
    this.owner.callback.onError(this.owner.commandId);
  }

  @Override
  public void onResult(int id, boolean ack, Object... value)
  {
    try {
    byte enabled = ((Boolean)value[0]).booleanValue() ? (byte)1 : (byte)0;
    this.owner.commandBytes[4] = enabled;
    // The checksum covers frame bytes 2, 3 and 5, with the new flag standing in for byte 4; the
    // result goes into byte 6.
    byte payload[] = {this.frame[2], frame[3], enabled, frame[5]};
    this.owner.commandBytes[6] = CommandType.checksum(payload);
    this.owner.callback.onResult(this.owner.commandId, ack, enabled);
    return;
    } catch (ClassCastException e)
    {
    this.owner.callback.onError(this.owner.commandId);
    }
  }
}
