// A small stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description: only
// whether the chart description is shown.
package com.github.mikephil.charting.components;

public class Description {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
