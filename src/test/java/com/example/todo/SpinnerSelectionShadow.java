package com.example.todo;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow calls the item-selected listener on every setSelection, so a
 * listener that selects its own position recurses without end. This shadow leaves AbsSpinner's
 * real code in place, which tells the listener on layout and only when the selection changed, as a
 * device does. Named in robolectric.properties.
 */
@Implements(AbsSpinner.class)
public class SpinnerSelectionShadow extends ShadowAdapterView {
}
