/*
 * Reuses IOrderMGCommonFragmentView unchanged, giving this list a distinct type.
 */
package com.garterex.toafrica.view;

public interface IOrderMGWaitingPaidListFragmentView extends IOrderMGCommonFragmentView {
}
