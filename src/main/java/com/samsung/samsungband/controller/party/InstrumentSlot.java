package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.controller.fragment.BaseInstrumentFragment;

/**
 * Record for the instrument view cache.
 *
 */
class InstrumentSlot {
    /**
     * findInstrument matches on this index; it equals the slot's position in the array.
     */
    int index;
    BaseInstrumentFragment instrument;

    InstrumentSlot(int index, BaseInstrumentFragment instrument) {
        this.index = index;
        this.instrument = instrument;
    }
}
