package com.samsung.samsungband.controller.io;

/**
 * Abstract base with no members, extended by BluetoothAudioOperator.
 */
abstract public class IoBase {
}
