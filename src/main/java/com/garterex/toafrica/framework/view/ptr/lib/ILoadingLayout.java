package com.garterex.toafrica.framework.view.ptr.lib;

/**
 * The text of the pull-to-refresh indicators.
 */
public interface ILoadingLayout {

    /**
     * The second line under the pull hint, e.g. the time of the last refresh; empty hides it.
     */
    void setLastUpdatedLabel(CharSequence label);
}
