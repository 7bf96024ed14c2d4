/*
 * Pairs an instrument page with an integer index, using the same two fields as InstrumentSlot.
 */
package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.controller.fragment.InstrumentFragment;

class IndexedInstrument {
    int index;
    InstrumentFragment instrument;

    IndexedInstrument(int index, InstrumentFragment instrument) {
        this.index = index;
        this.instrument = instrument;
    }
}
