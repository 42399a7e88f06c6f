package com.rensalia.pflegepro.enums;

/** Value the <i>markedState</i> or <i>knownState</i> must have in a filter. */
public enum FilterState {

    /**
     * The codes are given explicitly, so reordering the constants does not change getState().
     */
    STATE_FALSE(0),
    STATE_TRUE(1),
    STATE_NOT_SET(2);

    private int state;

    private FilterState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return this.state;
    }
}
