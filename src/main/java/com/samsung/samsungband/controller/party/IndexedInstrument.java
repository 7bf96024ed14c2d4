package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.controller.fragment.BaseInstrumentFragment;

/**
 * Pairs a slot index with the instrument fragment shown there.
 */
class IndexedInstrument {
    int index;
    BaseInstrumentFragment instrument;

    IndexedInstrument(int index, BaseInstrumentFragment instrument) {
        this.index = index;
        this.instrument = instrument;
    }
}
