/*
 * Holds one instrument page with its position; createInstruments fills eight of these and
 * findInstrument matches on index.
 */
package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.controller.fragment.InstrumentFragment;

/**
 * Record for the instrument view cache.
 *
 */
class InstrumentSlot {
    int index;
    InstrumentFragment instrument;

    InstrumentSlot(int index, InstrumentFragment instrument) {
        this.index = index;
        this.instrument = instrument;
    }
}
