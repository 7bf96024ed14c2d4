package com.samsung.samsungband.controller.io;

import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.remote.CommandType;

/**
 * Static front for the current SocketOperator. Sends are silently dropped while none is set.
 */
public class SendCommandManager {
    private static SocketOperator socketOperator;

    public static void send(ResourceIds ids, Object... params) {
        if (null != socketOperator) {
            socketOperator.send(ids, params);
        }
    }

    public static void send(CommandType commandType, Object... params) {
        if (null != socketOperator) {
            socketOperator.send(commandType, params);
        }
    }

    /**
     * Replaces the operator. The previous one is not stopped here.
     */
    public static void setSocketOperator(SocketOperator socketOperator) {
        ConsoleLogger.info("SendComandManager", "setSocketOperator");
        SendCommandManager.socketOperator = socketOperator;
    }

}
