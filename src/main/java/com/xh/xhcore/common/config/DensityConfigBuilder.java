/*
 * Fluent settings: each setter stores its value and returns this, so calls chain. Before any
 * setter runs, the mode is width, font scaling is allowed and the custom density is 0f.
 */
package com.xh.xhcore.common.config;

/**
 * Density adaptation settings: the density the screens are laid out with and whether the
 * system font size may scale text.
 */
public class DensityConfigBuilder {

    private DensityAdaptationMode densityAdaptationMode = DensityAdaptationMode.ADAPTATION_MODE_WIDTH;
    private boolean forbidFontSizeChangeBySystem;
    /**
     * Stays 0f until set; no range is checked.
     */
    private float customDensity;

    /**
     * Takes null too and hands it back from the getter as it is.
     */
    public DensityConfigBuilder setDensityAdaptationMode(DensityAdaptationMode mode) {
        densityAdaptationMode = mode;
        return this;
    }

    public DensityConfigBuilder setIsForbidFontSizeChangeBySystem(boolean forbid) {
        forbidFontSizeChangeBySystem = forbid;
        return this;
    }

    public DensityConfigBuilder setCustomDensity(float density) {
        customDensity = density;
        return this;
    }

    public DensityAdaptationMode getDensityAdaptationMode() {
        return densityAdaptationMode;
    }

    public boolean isForbidFontSizeChangeBySystem() {
        return forbidFontSizeChangeBySystem;
    }

    public float getCustomDensity() {
        return customDensity;
    }
}
