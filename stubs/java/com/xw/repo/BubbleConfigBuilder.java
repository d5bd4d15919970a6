// Replacement for the BubbleSeekBar library's config builder (com.xw.repo.BubbleConfigBuilder): collects
// min, max, progress and the section-text position, and build() applies them to its BubbleSeekBar.
package com.xw.repo;

/**
 * Only min, max, progress and the text position are kept here; the library's builder also sets
 * colours, sizes and sections.
 */
public class BubbleConfigBuilder {

    private final BubbleSeekBar bubbleSeekBar;
    private float min;
    private float max;
    private float progress;
    private int sectionTextPosition;

    BubbleConfigBuilder(BubbleSeekBar bubbleSeekBar, float min, float max, float progress, int sectionTextPosition) {
        this.bubbleSeekBar = bubbleSeekBar;
        this.min = min;
        this.max = max;
        this.progress = progress;
        this.sectionTextPosition = sectionTextPosition;
    }

    public BubbleConfigBuilder min(float min) {
        this.min = min;
        return this;
    }

    public BubbleConfigBuilder max(float max) {
        this.max = max;
        return this;
    }

    public BubbleConfigBuilder progress(float progress) {
        this.progress = progress;
        return this;
    }

    public BubbleConfigBuilder sectionTextPosition(int sectionTextPosition) {
        this.sectionTextPosition = sectionTextPosition;
        return this;
    }

    public void build() {
        bubbleSeekBar.applyConfig(min, max, progress, sectionTextPosition);
    }
}
