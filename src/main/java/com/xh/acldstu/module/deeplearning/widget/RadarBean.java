/*
 * Plain holder for one labelled entry: a title, a percentage value and an id, set in the
 * constructor and changeable through the setters.
 */
package com.xh.acldstu.module.deeplearning.widget;

public class RadarBean {

    private String title;
    private float percentage;
    private String id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * All three fields are set here; there is no constructor without arguments.
     */
    public RadarBean(String title, float percentage, String id) {
        this.title = title;
        this.percentage = percentage;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public float getPercentage() {
        return percentage;
    }
}
